package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

import java.util.List;

/**
 * Hands a loaded page of luck draws to the list screen.
 */
public class LuckDrawListCallback implements BaseTxmDataService.ListCallback<TXMLuckDrawItemModel> {

    private final TXMLuckDrawListActivity activity;

    public LuckDrawListCallback(TXMLuckDrawListActivity activity) {
        this.activity = activity;
    }

    public void onList(ApiError result, List<TXMLuckDrawItemModel> models, Object tag) {
        onResult(result, models, tag);
    }

    public void onResult(ApiError result, List<TXMLuckDrawItemModel> models, Object tag) {
        if (!activity.isFinishing()) {
            activity.onPageLoaded(result, models);
        }
    }
}
