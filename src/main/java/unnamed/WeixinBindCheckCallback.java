package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * Answer of the weixin binding check before a luck draw is made. Without a binding the weixin
 * helper dialog is offered; with one, a saved draft is offered first, else the templates open.
 */
public class WeixinBindCheckCallback implements BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel> {

    private final TXMLuckDrawListActivity activity;

    public WeixinBindCheckCallback(TXMLuckDrawListActivity activity) {
        this.activity = activity;
    }

    public void onModel(ApiError result, TXMWeixinBindInfoModel model, Object tag) {
        onResult(result, model, tag);
    }

    public void onResult(ApiError result, TXMWeixinBindInfoModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.code != 0) {
            ToastHelper.showText(activity, result.msg);
        } else if (model == null || !model.isBind()) {
            activity.showWeixinHelperDialog();
        } else if (ManagerHolder.getInstance().getPartyManager().hasDraft()) {
            activity.showDraftDialog();
        } else {
            TXMLuckDrawTemplateListActivity.start(activity);
        }
    }
}
