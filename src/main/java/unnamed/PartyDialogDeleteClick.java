package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyListActivity;

/**
 * "Make a new one" in the party draft dialog: drops the saved draft and opens the templates.
 */
public class PartyDialogDeleteClick implements View.OnClickListener {

    private final TXMPartyListActivity activity;
    private final Dialog dialog;

    public PartyDialogDeleteClick(TXMPartyListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ManagerHolder.getInstance().getUserManager().clearDraft();
        TXMPromotionTemplateListActivity.start(activity);
    }
}
