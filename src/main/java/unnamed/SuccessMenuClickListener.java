package unnamed;

import com.dralania.org.sdk.activity.TXEnrollChargeSuccessActivity;

/**
 * "完成" of the charge success screen: closes it.
 */
public class SuccessMenuClickListener implements BaseActivity.MenuClickListener {

    private final TXEnrollChargeSuccessActivity activity;

    public SuccessMenuClickListener(TXEnrollChargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        activity.finish();
    }
}
