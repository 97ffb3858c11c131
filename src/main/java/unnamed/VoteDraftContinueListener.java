package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * "Continue" in the vote draft dialog: goes on with the saved draft.
 */
public class VoteDraftContinueListener implements View.OnClickListener {

    private final TXMVoteListActivity activity;
    private final Dialog dialog;

    public VoteDraftContinueListener(TXMVoteListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TXMVoteMakingActivity.startFromDraft(activity);
    }
}
