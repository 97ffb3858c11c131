package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignRecordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lessons of the course's sign record: fills the list; on reloads (not the first load) the count
 * of lessons with sign-ins is taken from the list again.
 */
public class CourseRecordCallback implements TXDataService.ModelCallback<TXESignSuccessListModel> {
    private final TXESignRecordActivity activity;
    private final boolean isFirst;

    public CourseRecordCallback(TXESignRecordActivity activity, boolean isFirst) {
        this.activity = activity;
        this.isFirst = isFirst;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError error, TXESignSuccessListModel model, Object tag) {
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        List<TXESignSuccessListModel.Data> lessons = model == null || model.list == null
                ? new ArrayList<TXESignSuccessListModel.Data>() : Arrays.asList(model.list);
        activity.adapter.setAllData(lessons);
        if (!isFirst && activity.courseInfo != null) {
            int signed = 0;
            for (TXESignSuccessListModel.Data lesson : lessons) {
                if (lesson.signCount > 0) {
                    signed++;
                }
            }
            activity.courseInfo.signCount = signed;
            activity.updateLessonCountText();
        }
    }
}
