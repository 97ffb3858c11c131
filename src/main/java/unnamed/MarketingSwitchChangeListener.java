package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXMarketingModelActivity;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

public class MarketingSwitchChangeListener implements FakeSwitchButton.OnChangeListener {
    private final TXMarketingModelActivity activity;

    public MarketingSwitchChangeListener(TXMarketingModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
        activity.updateMarketingStatus(isOpen);
    }
}
