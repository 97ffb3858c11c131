package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SelectStudentActivity;

import java.util.List;

/**
 * "确定" of the student picker: hands the checked students' ids and names to the screen, which
 * asks for the send confirmation.
 */
public class SelectStudentConfirmListener implements View.OnClickListener {

    private final SelectStudentActivity activity;

    public SelectStudentConfirmListener(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<ContactSelectPresenter.Contact> selected = SelectStudentActivity.getPresenter(activity).getSelected();
        if (selected.isEmpty()) {
            return;
        }
        long[] ids = new long[selected.size()];
        String[] names = new String[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i).id;
            names[i] = selected.get(i).name;
        }
        activity.onCallback(ids, names);
    }
}
