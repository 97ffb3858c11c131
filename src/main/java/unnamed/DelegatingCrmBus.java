/*
 * Forwards every navigation and CRM action to a delegate supplied at construction. When that
 * delegate is null, each call only writes a debug log and does nothing else. Every method follows
 * the same pattern: check through isDelegateMissing, then pass the arguments on unchanged. Callers
 * can hold this object even when no CRM implementation is present.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * 把所有调用转发给实际实现；实现为空时只打日志，不做任何事
 */
public class DelegatingCrmBus implements BusInterface {

    /**
     * Set only in the constructor and may be null; it is checked again on each call.
     */
    private BusInterface delegate;

    /**
     * Passing null is allowed and makes every method a logged no-op.
     */
    public DelegatingCrmBus(BusInterface delegate) {
        this.delegate = delegate;
    }

    /**
     * Forwards id, order and way unchanged.
     */
    @Override
    public void openChat(Context context, long id, int order, int way) {
        if (!isDelegateMissing()) {
            delegate.openChat(context, id, order, way);
        }
    }

    @Override
    public void openConsultDetail(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.openConsultDetail(context, id);
        }
    }

    @Override
    public void openStudentDetail(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.openStudentDetail(context, id);
        }
    }

    /**
     * Any result comes back to the activity with requestCode only if a delegate exists.
     */
    @Override
    public void openAddStudent(Activity activity, int requestCode) {
        if (!isDelegateMissing()) {
            delegate.openAddStudent(activity, requestCode);
        }
    }

    @Override
    public void openWeChatHelper(Context context) {
        if (!isDelegateMissing()) {
            delegate.openWeChatHelper(context);
        }
    }

    @Override
    public void openWeChatGroupMessage(Context context) {
        if (!isDelegateMissing()) {
            delegate.openWeChatGroupMessage(context);
        }
    }

    @Override
    public void openToDoDetail(Context context, long id) {
        if (!isDelegateMissing()) {
            delegate.openToDoDetail(context, id);
        }
    }

    @Override
    public void openConsultList(Context context, int code) {
        if (!isDelegateMissing()) {
            delegate.openConsultList(context, code);
        }
    }

    @Override
    public void openConsultHome(Context context) {
        if (!isDelegateMissing()) {
            delegate.openConsultHome(context);
        }
    }

    @Override
    public void openStudentHome(Context context) {
        if (!isDelegateMissing()) {
            delegate.openStudentHome(context);
        }
    }

    @Override
    public void openRecruitStudentHome(Context context) {
        if (!isDelegateMissing()) {
            delegate.openRecruitStudentHome(context);
        }
    }

    /**
     * Needs a FragmentActivity rather than a plain Context, unlike most other methods here.
     */
    @Override
    public void callPhone(FragmentActivity context, long id, String title, String desc) {
        if (!isDelegateMissing()) {
            delegate.callPhone(context, id, title, desc);
        }
    }

    @Override
    public void openToDoHome(Context context) {
        if (!isDelegateMissing()) {
            delegate.openToDoHome(context);
        }
    }

    @Override
    public void openAddToDo(Context context) {
        if (!isDelegateMissing()) {
            delegate.openAddToDo(context);
        }
    }

    @Override
    public void openAddFollowUpRecord(Context context) {
        if (!isDelegateMissing()) {
            delegate.openAddFollowUpRecord(context);
        }
    }

    /**
     * Like postCallEvent and loadWeixinBindInfo, this is not a screen opener, but it goes through
     * the same null check.
     */
    @Override
    public void loadRule() {
        if (!isDelegateMissing()) {
            delegate.loadRule();
        }
    }

    @Override
    public void postCallEvent(Context context, String text) {
        if (!isDelegateMissing()) {
            delegate.postCallEvent(context, text);
        }
    }

    /**
     * Without a delegate the listener is never called, so a caller waiting on completion gets no
     * callback.
     */
    @Override
    public void loadWeixinBindInfo(BusInterface.OnCompleteListener listener) {
        if (!isDelegateMissing()) {
            delegate.loadWeixinBindInfo(listener);
        }
    }

    /**
     * Logs once per skipped call under the fixed tag, so each dropped action appears in the log.
     */
    private boolean isDelegateMissing() {
        boolean flag = delegate == null;
        if (flag) {
            Log.d("TXBusCrmProxy", "TXBusCrmProxy crmBusImpl is null");
        }
        return flag;
    }
}
