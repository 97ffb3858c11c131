package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * "Bind" in the weixin helper dialog of the luck draw list: opens the weixin helper page.
 */
public class GotoBindClickListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;
    private final Dialog dialog;

    public GotoBindClickListener(TXMLuckDrawListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PageRouter.getInstance().open(activity, "crm_weixin_helper", "", new HashMap<String, Object>());
    }
}
