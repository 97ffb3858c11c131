package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * Each edit of the address field asks the map for suggestions.
 */
public class AddressSearchWatcher implements TextWatcher {

    private final TXMAddressMapActivity activity;

    public AddressSearchWatcher(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onSearchTextChanged(s.toString().trim());
    }
}
