package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.ui.TXARetrievePasswordActivity;

/**
 * The toolbar's back button of the password retrieval: goes one step back.
 */
public class ToolbarBackListener implements View.OnClickListener {

    private final TXARetrievePasswordActivity activity;

    public ToolbarBackListener(TXARetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previousStep();
    }
}
