package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * The add button of the vote list: making a vote needs a bound weixin account, so the
 * binding is checked first.
 */
public class WeixinBindListener implements View.OnClickListener {

    private final TXMVoteListActivity activity;

    public WeixinBindListener(TXMVoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkWeixinBinding();
    }
}
