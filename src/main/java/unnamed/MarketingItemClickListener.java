package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMMainItemData;
import com.baijiahulian.tianxiao.marketing.sdk.ui.TXMSecondaryPageActivity;
import com.baijiahulian.tianxiao.marketing.sdk.uikit.TXMMarketingMainView;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

/**
 * A tapped entry of the marketing page: an entry with sub-entries opens them on a secondary page;
 * otherwise its url is opened, as an app scheme when one handles it, else in the web view.
 */
public class MarketingItemClickListener implements View.OnClickListener {

    private final TXMMarketingMainView mainView;
    private final TXMMainItemData item;

    public MarketingItemClickListener(TXMMarketingMainView mainView, TXMMainItemData item) {
        this.mainView = mainView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = mainView.getContext();
        if (item.subList != null && !item.subList.isEmpty()) {
            TXMSecondaryPageActivity.start(context, item);
        } else if (!TextUtils.isEmpty(item.pageUrl)) {
            if (!SchemeRouter.getInstance().openUrl(context, item.pageUrl)) {
                TXWebViewFragment.launch(context, item.pageUrl);
            }
        }
    }
}
