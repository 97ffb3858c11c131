package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * "Close" in the weixin helper dialog of the vote list.
 */
public class WeixinHelperCloseClick implements View.OnClickListener {

    private final TXMVoteListActivity activity;
    private final Dialog dialog;

    public WeixinHelperCloseClick(TXMVoteListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
