package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXDialActivity;

/**
 * The dial icon starts dialing the number in the input.
 */
public class DialActionClickListener implements View.OnClickListener {
    private final TXDialActivity activity;

    public DialActionClickListener(TXDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDial();
    }
}
