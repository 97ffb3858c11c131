package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * Answer of the weixin binding check before a vote is made. Without a binding the weixin
 * helper dialog is offered; with one, a saved draft is offered first, else the templates open.
 */
public class WeixinStatusCallback implements BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel> {

    private final TXMVoteListActivity activity;

    public WeixinStatusCallback(TXMVoteListActivity activity) {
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
        } else if (ManagerHolder.getInstance().getShareManager().hasDraft()) {
            activity.showMakeDialog();
        } else {
            TXMVoteTemplateListActivity.start(activity);
        }
    }
}
