package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * The add icon of the vote list: making a vote needs a bound weixin account, so the
 * binding is checked first.
 */
public class VoteCreateListener implements View.OnClickListener {

    private final TXMVoteListActivity activity;

    public VoteCreateListener(TXMVoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkWeixinBinding();
    }
}
