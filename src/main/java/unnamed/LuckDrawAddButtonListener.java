package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * The add button of the empty luck draw list: making a luck draw needs a bound weixin account, so the
 * binding is checked first.
 */
public class LuckDrawAddButtonListener implements View.OnClickListener {

    private final TXMLuckDrawListActivity activity;

    public LuckDrawAddButtonListener(TXMLuckDrawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkWeixinBinding();
    }
}
