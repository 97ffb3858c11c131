package unnamed;

import android.widget.CompoundButton;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Check box of a room in the transfer list filter: keeps the row's checked position and the room
 * id (the name view's tag) in the screen's selection.
 */
public class RoomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TXCourseStudentTransferListActivity.RoomFilterAdapter.RoomViewHolder holder;
    private final TXCourseStudentTransferListActivity.RoomFilterAdapter adapter;

    public RoomCheckedListener(TXCourseStudentTransferListActivity.RoomFilterAdapter.RoomViewHolder holder,
                               TXCourseStudentTransferListActivity.RoomFilterAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object position = buttonView.getTag();
        Object roomId = holder.nameView.getTag();
        if (!(position instanceof Integer) || !(roomId instanceof Long)) {
            return;
        }
        TXCourseStudentTransferListActivity activity = (TXCourseStudentTransferListActivity) holder.itemView.getContext();
        if (isChecked) {
            adapter.getCheckedPositions(adapter).add(position);
            activity.selectedRoomIds.add((Long) roomId);
        } else {
            adapter.getCheckedPositions(adapter).remove(position);
            activity.selectedRoomIds.remove(roomId);
        }
    }
}
