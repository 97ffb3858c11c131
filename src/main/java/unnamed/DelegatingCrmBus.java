package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * 把所有调用转发给实际实现；实现为空时只打日志，不做任何事
 */
public class DelegatingCrmBus implements WeixinBindChecker {

    /**
     * May be null; every forwarded call then does nothing and only logs.
     */
    private WeixinBindChecker delegate;

    /**
     * A null delegate is accepted here and handled on each call.
     */
    public DelegatingCrmBus(WeixinBindChecker delegate) {
        this.delegate = delegate;
    }

    @Override
    public void forwardWithIds(Context context, long id, int order, int way) {
        if (!isDelegateMissing()) {
            delegate.forwardWithIds(context, id, order, way);
        }
    }

    @Override
    public void forwardWithId(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.forwardWithId(context, id);
        }
    }

    @Override
    public void forwardWithIdB(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.forwardWithIdB(context, id);
        }
    }

    @Override
    public void forwardActivity(Activity activity, int requestCode) {
        if (!isDelegateMissing()) {
            delegate.forwardActivity(activity, requestCode);
        }
    }

    @Override
    public void forwardContext(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContext(context);
        }
    }

    @Override
    public void forwardContextB(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextB(context);
        }
    }

    @Override
    public void forwardWithIdC(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.forwardWithIdC(context, id);
        }
    }

    @Override
    public void forwardWithCode(Context context, int code) {
        if (!isDelegateMissing()) {
            delegate.forwardWithCode(context, code);
        }
    }

    @Override
    public void forwardContextC(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextC(context);
        }
    }

    @Override
    public void forwardContextD(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextD(context);
        }
    }

    @Override
    public void forwardContextE(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextE(context);
        }
    }

    @Override
    public void forwardFragment(FragmentActivity context, long id, String title, String desc) {
        if (!isDelegateMissing()) {
            delegate.forwardFragment(context, id, title, desc);
        }
    }

    @Override
    public void forwardContextF(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextF(context);
        }
    }

    @Override
    public void forwardContextG(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextG(context);
        }
    }

    @Override
    public void forwardContextH(Context context) {
        if (!isDelegateMissing()) {
            delegate.forwardContextH(context);
        }
    }

    @Override
    public void forwardVoid() {
        if (!isDelegateMissing()) {
            delegate.forwardVoid();
        }
    }

    @Override
    public void forwardWithText(Context context, String text) {
        if (!isDelegateMissing()) {
            delegate.forwardWithText(context, text);
        }
    }

    /**
     * With no delegate the listener is never stored or called, so a caller waiting on it gets no
     * answer.
     */
    @Override
    public void forwardListener(WeixinBindChecker.BindCheckCallback listener) {
        if (!isDelegateMissing()) {
            delegate.forwardListener(listener);
        }
    }

    /**
     * Checked on every call rather than once, so each dropped call writes its own log line.
     */
    private boolean isDelegateMissing() {
        boolean flag = delegate == null;
        if (flag) {
            // Logged at debug level under the tag TXBusCrmProxy; the call is then skipped.
            Log.d("TXBusCrmProxy", "TXBusCrmProxy crmBusImpl is null");
        }
        return flag;
    }
}
