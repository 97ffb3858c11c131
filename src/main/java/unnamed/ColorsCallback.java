package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseColorModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSelectCourseColorActivity;

import java.util.Arrays;

/**
 * The colours a course can take: shown in the grid, or the error.
 */
public class ColorsCallback implements ServiceDataHelper.ModelCallback<TXCourseColorModel> {
    private final TXSelectCourseColorActivity activity;

    public ColorsCallback(TXSelectCourseColorActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onModelResult(ApiResult result, TXCourseColorModel model, Object tag) {
        if (result.code == 0L && model != null && model.list != null) {
            TXSelectCourseColorActivity.getListAdapter(activity).setAllData(Arrays.asList(model.list));
        } else if (result.code != 0L) {
            ToastHelper.showText(activity, result.msg);
        }
        activity.onLoadComplete();
    }
}
