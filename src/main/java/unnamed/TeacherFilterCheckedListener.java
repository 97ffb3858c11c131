package unnamed;

import android.widget.CompoundButton;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Check box of a teacher in the transfer list filter: keeps the row's checked position and the
 * teacher id (the name view's tag) in the screen's selection.
 */
public class TeacherFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TXCourseStudentTransferListActivity.TeacherFilterAdapter.TeacherViewHolder holder;
    private final TXCourseStudentTransferListActivity.TeacherFilterAdapter adapter;

    public TeacherFilterCheckedListener(TXCourseStudentTransferListActivity.TeacherFilterAdapter.TeacherViewHolder holder,
                                        TXCourseStudentTransferListActivity.TeacherFilterAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object position = buttonView.getTag();
        Object teacherId = holder.nameView.getTag();
        if (!(position instanceof Integer) || !(teacherId instanceof Long)) {
            return;
        }
        TXCourseStudentTransferListActivity activity = (TXCourseStudentTransferListActivity) holder.itemView.getContext();
        if (isChecked) {
            adapter.getCheckedPositions(adapter).add(position);
            activity.selectedTeacherIds.add((Long) teacherId);
        } else {
            adapter.getCheckedPositions(adapter).remove(position);
            activity.selectedTeacherIds.remove(teacherId);
        }
    }
}
