/*
 * Wraps the feedback SDK. openFeedback attaches the account's mobile number and short name as
 * extra info, then opens the feedback screen only after the permission request emits true.
 * getUnreadCount forwards the SDK's unread count to a listener. Both methods log and return early
 * on null input. An SDK error on the count is only logged, so the listener is never called in that
 * case.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * <p>意见反馈工具类
 */
public class FeedbackUtil {

    public static void openFeedback(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXPFeedbackUtil", "openFeedback context == null");
            return;
        }

        String mobile = AccountManager.getInstance().getMobile();
        String orgName = AccountManager.getInstance().getShortName();

        // If putting either field throws, the object may be only partly filled, but it is still
        // handed to the SDK.
        JSONObject appExtInfo = new JSONObject();
        try {
            appExtInfo.put("mobile", mobile);
            appExtInfo.put("orgName", orgName);
        } catch (JSONException e) {
            ChunkedLogger.debug("TXPFeedbackUtil", "openFeedback JSONException");
        }

        FeedbackAPI.setAppExtInfo(appExtInfo);
        FeedbackAPI.setTranslucent(false);
        // Opening waits for the permission result; a false emission leaves the feedback screen
        // closed.
        PermissionHelper.requestFeedbackPermissions(context).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean selected) {
                openFeedbackIfAllowed(selected);
            }

            void openFeedbackIfAllowed(Boolean selected) {
                if (selected) {
                    FeedbackAPI.openFeedbackActivity();
                }
            }
        });

    }

    public static void getUnreadCount(final UnreadCountListener listener) {
        if (listener == null) {
            ChunkedLogger.debug("TXPFeedbackUtil", "getFeedbackUnreadNum IUnreadCountCallback == null");
            return;
        }
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                listener.onCount(count);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ChunkedLogger.debug("TXPFeedbackUtil", "getFeedbackUnreadNum onError code " + errorCode + ", message " + errorMessage);
            }
        });
    }

    /**
     * Callback for getUnreadCount; onCount runs only when the SDK reports success.
     */
    public interface UnreadCountListener {
        void onCount(int count);
    }
}
