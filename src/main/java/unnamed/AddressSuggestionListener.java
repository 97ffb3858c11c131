package unnamed;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * Hands address suggestions to the address map.
 */
public class AddressSuggestionListener implements OnGetSuggestionResultListener {

    private final TXMAddressMapActivity activity;

    public AddressSuggestionListener(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (!activity.isFinishing()) {
            activity.showSuggestions(result);
        }
    }
}
