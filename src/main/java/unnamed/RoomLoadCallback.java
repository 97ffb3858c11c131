package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Fills the 教室 options of the transfer list filter, or shows the error.
 */
public class RoomLoadCallback implements TXDataService.ModelCallback<TXOrgRoomListModel> {
    private final TXCourseStudentTransferListActivity activity;

    public RoomLoadCallback(TXCourseStudentTransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError error, TXOrgRoomListModel model, Object tag) {
        if (error.code == 0L) {
            activity.rooms.clear();
            if (model != null && model.list != null) {
                activity.rooms.addAll(model.list);
            }
            activity.roomAdapter.notifyDataSetChanged();
        } else {
            ToastHelper.showText(activity, error.msg);
        }
    }
}
