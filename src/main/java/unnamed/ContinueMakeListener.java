package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMakingActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceListActivity;

/**
 * "Continue" in the introduce draft dialog: goes on with the saved draft.
 */
public class ContinueMakeListener implements View.OnClickListener {

    private final TXMIntroduceListActivity activity;
    private final Dialog dialog;

    public ContinueMakeListener(TXMIntroduceListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TXMIntroduceMakingActivity.startFromDraft(activity);
    }
}
