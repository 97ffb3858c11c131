package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * 吐司简单封装，保证只同时存在一个吐司
 */
public class ToastHelper {

    /**
     * 复用的吐司
     */
    private Toast toast = null;
    /**
     * 同步锁
     */
    private Object lock = new Object();

    /**
     * Private constructor. The holder class creates the single instance on the first getInstance
     * call.
     */
    private ToastHelper() {
    }

    static class ToastHolder {
        public static final ToastHelper INSTANCE = new ToastHelper();
    }

    private static ToastHelper getInstance() {
        return ToastHolder.INSTANCE;
    }

    /**
     * 显示吐司
     *
     * @param msg 需要显示的内容
     */
    public static void showText(String msg) {
        ToastHelper.showTextWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司
     *
     * @param msg 需要显示的内容
     */
    public static void showText(Context context, String msg) {
        ToastHelper.showTextWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司
     *
     * @param msgId 需要显示的内容的字符串id
     */
    public static void showResId(Context context, int msgId) {
        ToastHelper.showToast(context, msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 展示长吐司
     *
     * @param msg the message to show
     * @deprecated
     */
    @Deprecated
    public static void showLongText(Context context, String msg) {
        ToastHelper.showTextWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 吐司展示的方法
     *
     * @param context  上下文
     * @param msgId    需要显示的内容的字符串id
     * @param duration the time to show toast
     */
    private static void showToast(Context context, int msgId, int duration) {
        getInstance().showToastInternal(msgId, duration);
    }

    private void showToastInternal(int msgId, int duration) {
        // One Toast object is reused under the lock, so a new message replaces the visible text
        // instead of queuing another toast.
        synchronized (lock) {
            if (toast != null) {
                toast.setText(msgId);
                toast.setDuration(duration);
            } else {
                // Always built on the application context from AppContextHolder.
                toast = Toast.makeText(AppContextHolder.getInstance().getAppContext(), msgId, duration);
            }
            toast.show();
        }
    }

    /**
     * 显示吐司
     *
     * @param msg 需要显示的内容
     */
    private static void showTextWithDuration(String msg, int duration) {
        getInstance().showTextInternal(msg, duration);
    }

    /**
     * 显示吐司
     *
     * @param context  上下文
     * @param msg      需要显示的内容
     * @param duration the time to show toast
     */
    private static void showTextWithDuration(Context context, String msg, int duration) {
        getInstance().showTextInternal(msg, duration);
    }

    private void showTextInternal(final String msg, int duration) {
        synchronized (lock) {
            if (toast != null) {
                toast.setText(msg);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(AppContextHolder.getInstance().getAppContext(), msg, duration);
            }
            toast.show();
        }
    }

    /**
     * Toast dismiss
     */
    public interface OnToastDismissListener {
        void onDismiss();
    }

    /**
     * Show text with a toast dismiss callback
     *
     * @param context  the context of application or activity
     * @param msg      the content
     * @param listener callback for toast dismiss
     */
    public static void showTextWithCallback(Context context, String msg, OnToastDismissListener listener) {
        getInstance().showTextInternalWithCallback(msg, listener);
    }

    /**
     * Show text with a toast dismiss callback
     *
     * @param msg      the content to show
     * @param listener callback for toast dismiss
     */
    private void showTextInternalWithCallback(final String msg, final OnToastDismissListener listener) {
        synchronized (lock) {
            if (toast != null) {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(AppContextHolder.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
            }
            toast.show();
            // The callback runs on a fixed 2000 ms timer, not when the toast actually hides. Each
            // call starts its own timer, so rapid calls each fire once even after the text was
            // replaced.
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }.start();
        }
    }

}
