package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * Back on the address map: leaves without an address.
 */
public class AddressBackClickListener implements View.OnClickListener {

    private final TXMAddressMapActivity activity;

    public AddressBackClickListener(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
