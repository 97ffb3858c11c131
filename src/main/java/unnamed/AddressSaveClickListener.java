package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * "Save" on the address map: returns the picked address.
 */
public class AddressSaveClickListener implements View.OnClickListener {

    private final TXMAddressMapActivity activity;

    public AddressSaveClickListener(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAddress();
    }
}
