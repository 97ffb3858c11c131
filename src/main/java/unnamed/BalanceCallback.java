package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.MyMoneyActivity;
import com.dralania.org.sdk.api.model.BalanceInfoModel;

/**
 * Answer of the balance request: cached and shown.
 */
public class BalanceCallback implements ApiClient.Callback<BalanceInfoModel> {

    private final MyMoneyActivity activity;

    public BalanceCallback(MyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BalanceInfoModel model) {
        DiskCache.put(MyMoneyActivity.getBalanceCacheKey(activity), JsonUtils.toString(model));
        if (!activity.isFinishing()) {
            MyMoneyActivity.showBalance(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
