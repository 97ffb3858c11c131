package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSigninActivity;

/**
 * "Excel" of the sign-in list: exports the sign records of all courses by email.
 */
public class ExcelActionListener implements View.OnClickListener {
    private final TXSigninActivity activity;

    public ExcelActionListener(TXSigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecordExporter.export(activity, 0L, RecordExporter.COURSE_TYPE, activity.getString(R.string.sign_sign_title));
    }
}
