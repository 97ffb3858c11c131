/*
 * Implements LifecycleHandler by using each callback to open one marketing screen: onCreate the
 * batch article sender, onResume the batch article list, onPause the group SMS screen and
 * onDestroy the my-party screen. Each callback first checks the context and, when it is null, only
 * writes a debug log under the TXMBusImpl tag.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleSendArticleActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;

public class TXMBusImpl implements LifecycleHandler {
    @Override
    public void onCreate(Context context) {
        // Without a context nothing is started; only the debug line is written.
        if (context == null) {
            ChunkedLogger.debug("TXMBusImpl", "openBatchArticle context == null");
        } else {
            TXMBatchArticleSendArticleActivity.start(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXMBusImpl", "openArticleHome context == null");
        } else {
            TXMBatchArticleListActivity.start(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXMBusImpl", "openGroupSmsHome context == null");
        } else {
            TXMGroupSmsActivity.launch(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXMBusImpl", "openWePartyHome context == null");
        } else {
            TXMMyPartyActivity.start(context);
        }
    }

}
