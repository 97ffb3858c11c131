package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * One-time guide shown at the first sign-in on the message screen: what the CRM messages hold and
 * that new consults arrive there.
 */
public class HintDialogFragment extends DialogFragment {

    private static final String TAG = "txc.message.hint";

    public static HintDialogFragment newInstance() {
        return new HintDialogFragment();
    }

    public void showHint(Activity activity) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(this, TAG).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("消息")
                .setMessage("学员的咨询、微信消息和系统通知都会出现在这里，有新消息时会提醒你。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
