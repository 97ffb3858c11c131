package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXESingleSelectChangeClassRoomActivity;

/**
 * The first lesson of the batch: its 教室 becomes the preselected one ("room_id" among the extras
 * handed to the picker), then the picker is shown. On an error the picker is shown without a
 * preselection.
 */
public class ClassRoomCallback implements ServiceDataHelper.ModelCallback<TXCourseLessonDetailModel> {
    private final TXESingleSelectChangeClassRoomActivity activity;

    public ClassRoomCallback(TXESingleSelectChangeClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelResult(ApiResult result, TXCourseLessonDetailModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.code == 0L && model != null) {
            activity.getIntent().putExtra("room_id", model.roomId);
        } else if (result.code != 0L) {
            ToastHelper.showText(activity, result.msg);
        }
        activity.addFragment();
    }
}
