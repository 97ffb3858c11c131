/*
 * Shows a modal loading indicator in one of two ways. The static show methods reuse one shared
 * instance that holds a plain AlertDialog tied to the caller's context. The instance show methods
 * display a LoadingFragment through a FragmentManager. Both share the static fragment field and
 * the static dismiss, so at most one fragment is tracked and dismiss closes whichever kind is up.
 * showProgress adds a LoadingDialogState that the fragment marks when the user cancels.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.TintContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public class LoadingDialog {

    /**
     * The one instance reused by the static show methods; it is created lazily and never cleared.
     */
    private static LoadingDialog instance;
    /**
     * Static, so a fragment shown from any instance is the one that isShowing reports and dismiss
     * removes.
     */
    private static LoadingFragment fragment;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private Context context;

    public static LoadingDialog show(Context context) {
        return show(context, context.getString(R.string.tx_data_loading));
    }

    public static LoadingDialog show(Context context, String message) {
        if (context == null || message == null) {
            return null;
        }
        if (instance == null) {
            instance = new LoadingDialog();
        }
        // attach closes the dialog from the previous context first, so repeated calls replace the
        // dialog rather than stack another one.
        instance.attach(context);
        instance.createDialog(message);

        return instance;
    }

    /** A loading dialog the org screens show through their FragmentManager. */
    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    public void show(FragmentManager manager, String tag) {
        show(manager, tag, null);
    }

    /** Shows the dialog as a fragment; a null message shows the default loading text. */
    public void show(FragmentManager manager, String tag, String message) {
        // Closes any dialog or fragment already up before showing the new one.
        dismiss();
        LoadingFragment shown = new LoadingFragment();
        shown.message = message;
        fragment = shown;
        shown.show(manager, tag);
    }

    /**
     * Shows a loading dialog the user may cancel with the back key; state then reads cancelled,
     * so the work behind it can drop its result.
     */
    public void showProgress(FragmentManager manager, String tag, String message, LoadingDialogState state) {
        dismiss();
        LoadingFragment shown = new LoadingFragment();
        shown.message = message;
        // The state is not reset here. A state left cancelled by an earlier dialog reads cancelled
        // at once unless the caller resets it.
        shown.state = state;
        fragment = shown;
        shown.show(manager, tag);
    }

    /** Whether the user cancelled the dialog of showProgress. */
    public static class LoadingDialogState {
        /**
         * volatile, so a value set on the UI thread by the dialog's cancel is visible to a reader
         * on any other thread.
         */
        private volatile boolean cancelled;

        public void reset() {
            cancelled = false;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    public boolean isShowing() {
        return (fragment != null && fragment.isAdded()) || (dialog != null && dialog.isShowing());
    }

    public static void dismiss() {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            fragment = null;
        }
        if (instance != null) {
            instance.dismissDialog();
            instance.reset();
        }
    }

    private void attach(Context context) {
        if (context != null) {
            // Must run before reset, because dismissDialog checks the old context and dialog,
            // which reset nulls.
            dismissDialog();
        }
        reset();
        this.context = context;
    }

    private void dismissDialog() {
        // Skipped once the old activity is gone; dismiss failures are logged, not thrown.
        if (isContextValid(context) && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                ChunkedLogger.error(e.getMessage());
            }
        }
    }

    /**
     * Same liveness test as DialogBuilder. Non-activity contexts give false, so the static show
     * methods show nothing for an application context.
     */
    private boolean isContextValid(Context context) {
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

    private void createDialog(String message) {
        if (isContextValid(context)) {
            builder = new AlertDialog.Builder(context);
            // Not cancelable, so only dismiss closes this dialog.
            builder.setCancelable(false);
            View v = LayoutInflater.from(context).inflate(R.layout.tx_layout_txloading_u2, null);
            TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
            tvMessage.setText(message);
            builder.setView(v);
            dialog = builder.create();
            dialog.show();
        }
    }

    private void reset() {
        dialog = null;
        builder = null;
        context = null;
    }

    /** The dialog of show(FragmentManager, ...): the same view; cancelable only when showProgress gave a state. */
    public static class LoadingFragment extends DialogFragment {
        String message;
        LoadingDialogState state;

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            super.onCancel(dialog);
            if (state != null) {
                state.cancel();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Cancelable only when showProgress set a state; a plain show blocks the back key
            // until dismissed.
            setCancelable(state != null);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tx_layout_txloading_u2, null);
            TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
            tvMessage.setText(message != null ? message : getString(R.string.tx_data_loading));
            return new AlertDialog.Builder(getActivity()).setView(v).create();
        }
    }
}
