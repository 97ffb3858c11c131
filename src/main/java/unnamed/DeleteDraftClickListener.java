package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * "Make a new one" in the luck draw draft dialog: drops the saved draft and opens the templates.
 */
public class DeleteDraftClickListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;
    private final Dialog dialog;

    public DeleteDraftClickListener(TXMLuckDrawListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ManagerHolder.getInstance().getPartyManager().clearDraft();
        TXMLuckDrawTemplateListActivity.start(activity);
    }
}
