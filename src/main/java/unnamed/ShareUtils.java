/*
 * Passes the context, share platform and result to ShareResultToast, which shows the outcome.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

public class ShareUtils {

    public static void share(Context activity, TXSharePlatform platform, ApiResult error) {
        ShareResultToast.showResultToast(activity, platform, error);
    }
}
