/*
 * Wraps an AppCompat AlertDialog.Builder to make quick title/message, confirm/cancel and list
 * dialogs. The static factories build an instance, fill it through the private setters and call
 * show. show displays the dialog only while the context is a live activity, then attaches handlers
 * directly to the shown buttons. Every listener receives the returned DialogBuilder, so callers
 * close the dialog through its dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.view.View;

/**
 * 业务相关的快捷对话框Builder
 */
public class DialogBuilder {

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Button callbacks are held until show, because the buttons can only take their own click
     * handlers once the dialog exists.
     */
    private OnButtonClickListener positiveListener;
    private OnButtonClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * 各个参数的Set方法
     */
    private DialogBuilder setTitle(String text) {
        if (text != null) {
            builder.setTitle(text);
        }
        return this;
    }

    private DialogBuilder setMessage(String text) {
        if (text != null) {
            builder.setMessage(text);
        }
        return this;
    }

    /**
     * Each row tap passes this builder and the row's zero-based index to the listener; a null
     * listener is ignored.
     */
    private DialogBuilder setItems(final CharSequence[] items, final OnItemSelectListener listener) {
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemSelected(DialogBuilder.this, which);
                }
            }
        });
        return this;
    }

    private DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * A null text adds no button and drops the listener. The button is registered with a null
     * handler here so that show can install its own.
     */
    private DialogBuilder setNegativeButton(String text, OnButtonClickListener listener) {
        if (text != null) {
            builder.setNegativeButton(text, null);
            negativeListener = listener;
        }
        return this;
    }

    private DialogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
        if (text != null) {
            builder.setPositiveButton(text, null);
            positiveListener = listener;
        }
        return this;
    }

    /**
     * show the dialog
     */
    private void show() {
        // When the context is not a live activity nothing is shown and dialog stays null.
        if (isActivityAlive(context)) {
            dialog = builder.show();
            // Setting a View.OnClickListener on a shown button replaces AlertDialog's own handler.
            // A button with a listener therefore no longer closes the dialog by itself, and the
            // listener must call dismiss. Buttons without a listener keep the default
            // close-on-click.
            if (negativeListener != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onButtonClick(DialogBuilder.this);
                        }
                    }
                });
            }

            if (positiveListener != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onButtonClick(DialogBuilder.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * dismiss this dialog
     */
    public void dismiss() {
        // Only dismisses while the activity is alive; once it is finishing this does nothing.
        if (isActivityAlive(context)) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true for a BaseActivity that reports isAlive, or for any other Activity that is not
     * finishing. A TintContextWrapper is first unwrapped to its base context. If that base is not
     * alive, the wrapper itself is checked, which fails unless it is an activity. Application and
     * service contexts give false.
     */
    private boolean isActivityAlive(Context context) {
        boolean flag = false;
        if (context != null) {
            if (context instanceof TintContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof BaseActivity) {
                    flag = ((BaseActivity) baseContext).isAlive();
                } else if (baseContext instanceof Activity) {
                    flag = !((Activity) baseContext).isFinishing();
                }
                if (flag) return true;
            }
            if (context instanceof BaseActivity) {
                flag = ((BaseActivity) context).isAlive();
            } else if (context instanceof Activity) {
                flag = !((Activity) context).isFinishing();
            }
        }
        return flag;
    }

    /**
     * 快捷设置方法
     */
    public static DialogBuilder showSimpleDialog(Context context, String title, String message, String confirmd, OnButtonClickListener positiveListener) {
        // Only a confirm button, no cancel button; as in createDialog, the dialog cannot be
        // cancelled.
        return createDialog(context, title, message, null, null, confirmd, positiveListener);
    }

    /**
     * Returns null for a null context. The dialog is not cancelable, so the back key and outside
     * touches don't close it; only a button or dismiss does. Null strings leave out the title,
     * message or that button.
     */
    public static DialogBuilder createDialog(Context context, String title, String message, String cancelString, OnButtonClickListener negativeListener, String confirmString, OnButtonClickListener positiveListener) {
        if (context == null) {
            return null;
        }
        DialogBuilder dialog = new DialogBuilder(context);
        dialog.setTitle(title).setMessage(message);
        dialog.setNegativeButton(cancelString, negativeListener);
        dialog.setPositiveButton(confirmString, positiveListener);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Same layout as createDialog but cancelable. The builder is not returned, so a listener's
     * argument is the only handle for dismissing it.
     */
    public static void showConfirmDialog(Context context, String title, String message, String cancelString, OnButtonClickListener cancelListener, String confirmString, OnButtonClickListener confirmListener) {
        if (context == null) {
            return;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.setTitle(title).setMessage(message);
        dialogBuilder.setNegativeButton(cancelString, cancelListener);
        dialogBuilder.setPositiveButton(confirmString, confirmListener);
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    /**
     * Returns null for a null context; a null or empty title shows the list with no title.
     */
    public static DialogBuilder showListDialog(Context context, String title, CharSequence[] items, OnItemSelectListener listener) {
        if (context == null) {
            return null;
        }
        DialogBuilder dialog = new DialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setItems(items, listener);
        dialog.show();

        return dialog;
    }

    /**
     * 对话框Button点击事件监听器
     */
    public interface OnButtonClickListener {
        void onButtonClick(DialogBuilder builder);
    }

    /**
     * 对话框列表点击监听器
     */
    public interface OnItemSelectListener {
        void onItemSelected(DialogBuilder builder, int position);
    }

}
