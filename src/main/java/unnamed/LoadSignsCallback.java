package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXSignClassListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSigninActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puts a page of sign-in lessons into the list: the first load replaces the list, a head request
 * (startTime set) puts the newer lessons on top and a tail request (endTime set) appends the older
 * ones. The time bounds of the screen follow the first and last lesson received.
 */
public class LoadSignsCallback implements TXDataService.ModelCallback<TXSignClassListModel> {
    private final TXSigninActivity activity;
    private final long startTime;
    private final long endTime;

    public LoadSignsCallback(TXSigninActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiError error, TXSignClassListModel model, Object tag) {
        // The load has come back: the spinner stops and the list may load the next page again.
        activity.listView.loadComplete();
        if (error.code != 0L) {
            ToastHelper.showText(activity, error.msg);
            return;
        }
        if (model == null || model.list == null) {
            return;
        }
        List<TXSignClassListModel.TxTeacherSigninItemModel> items = Arrays.asList(model.getModels());
        if (startTime > 0) {
            List<TXSignClassListModel.TxTeacherSigninItemModel> all = new ArrayList<>(items);
            all.addAll(activity.adapter.getAllData());
            activity.adapter.setAllData(all);
        } else if (endTime > 0) {
            activity.adapter.addAll(items);
        } else {
            activity.adapter.setAllData(items);
        }
        if ((startTime > 0 || endTime == 0 || activity.startTime == 0) && model.firstLessonStartTime != null) {
            activity.startTime = model.firstLessonStartTime;
        }
        if ((startTime == 0 || activity.endTime == 0) && model.lastLessonStartTime != null) {
            activity.endTime = model.lastLessonStartTime;
        }
    }
}
