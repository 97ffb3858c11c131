package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseConsumeRuleModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * Defaults for a new course: closes the loading dialog and presets the org's default consume
 * rule, or shows the error.
 */
public class NewCourseCallback implements ServiceDataHelper.ModelCallback<TXECourseConsumeRuleModel> {
    private final TXAddCourseActivity activity;
    private final TXDialog dialog;

    public NewCourseCallback(TXAddCourseActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onModelResult(ApiResult result, TXECourseConsumeRuleModel model, Object tag) {
        dialog.dismiss();
        if (result.code == 0L && model != null && model.defaultConsumeRule != null) {
            activity.setConsumeRule(model.defaultConsumeRule.getValue());
        } else if (result.code != 0L) {
            ToastHelper.showText(activity, result.msg);
        }
    }
}
