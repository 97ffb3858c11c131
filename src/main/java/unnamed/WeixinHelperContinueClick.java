package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * "Bind" in the weixin helper dialog of the vote list: opens the weixin helper page.
 */
public class WeixinHelperContinueClick implements View.OnClickListener {

    private final TXMVoteListActivity activity;
    private final Dialog dialog;

    public WeixinHelperContinueClick(TXMVoteListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PageRouter.getInstance().open(activity, "crm_weixin_helper", "", new HashMap<String, Object>());
    }
}
