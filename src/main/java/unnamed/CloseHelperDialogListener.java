package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * "Close" in the weixin helper dialog of the luck draw list.
 */
public class CloseHelperDialogListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;
    private final Dialog dialog;

    public CloseHelperDialogListener(TXMLuckDrawListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
