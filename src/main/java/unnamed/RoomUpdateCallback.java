package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

/**
 * Result of moving the lesson to another room: on success the lesson and the screen show the new
 * room.
 */
public class RoomUpdateCallback implements TXDataService.ResultCallback {
    private final TXESignLessonRecordActivity activity;
    private final long roomId;
    private final String roomName;

    public RoomUpdateCallback(TXESignLessonRecordActivity activity, long roomId, String roomName) {
        this.activity = activity;
        this.roomId = roomId;
        this.roomName = roomName;
    }

    @Override
    public void onResult(ApiError error, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        activity.lessonData.roomId = roomId;
        activity.lessonData.roomName = roomName;
        activity.classroomView.setText(roomName);
    }
}
