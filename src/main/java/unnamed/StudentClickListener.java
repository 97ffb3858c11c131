package unnamed;

import android.view.View;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.ClassDetailsActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;

/**
 * Tap on a student of a class lesson: opens the web page of the student's purchase (the row's tag)
 * for the teacher (tagged under item_class_details_teacher_name).
 */
public class StudentClickListener implements View.OnClickListener {

    private final ClassDetailsActivity.StudentListAdapter adapter;

    public StudentClickListener(ClassDetailsActivity.StudentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object purchaseId = v.getTag();
        Object tid = v.getTag(R.id.item_class_details_teacher_name);
        if (purchaseId == null) {
            return;
        }
        String url = WebConfig.Entry.homeUrl + "order/detail?purchase_id=" + purchaseId + "&tid=" + tid;
        WebViewWithJockeyActivity.start(v.getContext(), url, "", null);
    }
}
