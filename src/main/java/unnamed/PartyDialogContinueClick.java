package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyListActivity;

/**
 * "Continue" in the party draft dialog: goes on with the saved draft.
 */
public class PartyDialogContinueClick implements View.OnClickListener {

    private final TXMPartyListActivity activity;
    private final Dialog dialog;

    public PartyDialogContinueClick(TXMPartyListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TXMPartyMakingActivity.startFromDraft(activity);
    }
}
