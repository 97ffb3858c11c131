package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXDialActivity;

public class DialBackClickListener implements View.OnClickListener {
    private final TXDialActivity activity;

    public DialBackClickListener(TXDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
