package unnamed;

import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTeacherListActivity;

public class TeacherListLoadHandler implements TXTeacherListActivity.TeacherLoadCallback {
    private final TXTeacherListActivity activity;

    public TeacherListLoadHandler(TXTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTeachersLoaded(User[] teachers) {
        if (activity.isFinishing()) {
            return;
        }
        activity.listAdapter.clearData();
        if (teachers == null || teachers.length == 0) {
            activity.listAdapter.noDataChanged();
        } else {
            activity.listAdapter.addAll(teachers);
        }
    }
}
