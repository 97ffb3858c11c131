package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * "Continue" in the luck draw draft dialog: goes on with the saved draft.
 */
public class ContinueDraftClickListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;
    private final Dialog dialog;

    public ContinueDraftClickListener(TXMLuckDrawListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TXMLuckDrawMakingActivity.startFromDraft(activity);
    }
}
