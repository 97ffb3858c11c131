package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyListActivity;

/**
 * The create button of the empty party list: a saved party draft is offered first, else the templates open.
 */
public class PartyCreateListener implements View.OnClickListener {

    private final TXMPartyListActivity activity;

    public PartyCreateListener(TXMPartyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ManagerHolder.getInstance().getUserManager().hasDraft()) {
            activity.showMakeDialog();
        } else {
            TXMPromotionTemplateListActivity.start(activity);
        }
    }
}
