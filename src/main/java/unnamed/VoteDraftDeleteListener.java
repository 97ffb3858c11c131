package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteListActivity;

/**
 * "Make a new one" in the vote draft dialog: drops the saved draft and opens the templates.
 */
public class VoteDraftDeleteListener implements View.OnClickListener {

    private final TXMVoteListActivity activity;
    private final Dialog dialog;

    public VoteDraftDeleteListener(TXMVoteListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ManagerHolder.getInstance().getShareManager().clearDraft();
        TXMVoteTemplateListActivity.start(activity);
    }
}
