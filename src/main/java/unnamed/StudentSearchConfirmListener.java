package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgStudentListSearchActivity;

/**
 * "确定" of the student search: returns the ids of the students picked in the results
 * ("selected_ids", long[]) to the screen that opened the search.
 */
public class StudentSearchConfirmListener implements View.OnClickListener {
    private final TXOrgStudentListSearchActivity.StudentSearchFragment fragment;

    public StudentSearchConfirmListener(TXOrgStudentListSearchActivity.StudentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        TXOrgStudentListSearchActivity.StudentSelectAdapter adapter =
                (TXOrgStudentListSearchActivity.StudentSelectAdapter) TXOrgStudentListSearchActivity.StudentSearchFragment.getListAdapter(fragment);
        TXEOrgStudentModel[] items = adapter.getSelectedItems();
        long[] ids = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].studentId;
        }
        Intent data = new Intent();
        data.putExtra("selected_ids", ids);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
