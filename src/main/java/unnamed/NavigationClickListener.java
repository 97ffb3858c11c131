package unnamed;

import android.app.Activity;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMCitySelectListActivity;

/**
 * "Current address" on the city picker: leaves the picker without a pick, so the map keeps the
 * located address.
 */
public class NavigationClickListener implements View.OnClickListener {

    private final TXMCitySelectListActivity activity;

    public NavigationClickListener(TXMCitySelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
