package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * The add icon of the luck draw list: making a luck draw needs a bound weixin account, so the
 * binding is checked first.
 */
public class LuckDrawAddClickListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;

    public LuckDrawAddClickListener(TXMLuckDrawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkWeixinBinding();
    }
}
