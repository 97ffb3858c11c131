package unnamed;

import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.dralania.org.sdk.activity.MyMoneyActivity;

/**
 * "知道了" of the dialog telling an experience account it cannot withdraw: closes it.
 */
public class WithdrawConfirmListener implements View.OnClickListener {

    private final MyMoneyActivity activity;
    private final TXDialog dialog;

    public WithdrawConfirmListener(MyMoneyActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
