package unnamed;

import android.app.Dialog;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Reset button of the transfer list filter: clears the chosen teachers and rooms and their check
 * marks; the dialog stays open.
 */
public class FilterResetListener implements FilterDialogHelper.OnFilterButtonListener {
    private final TXCourseStudentTransferListActivity activity;

    public FilterResetListener(TXCourseStudentTransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        activity.selectedTeacherIds.clear();
        activity.selectedRoomIds.clear();
        activity.teacherAdapter.getCheckedPositions(activity.teacherAdapter).clear();
        activity.roomAdapter.getCheckedPositions(activity.roomAdapter).clear();
        activity.teacherAdapter.notifyDataSetChanged();
        activity.roomAdapter.notifyDataSetChanged();
    }
}
