/*
 * Second step of password recovery. When first shown it requests an SMS code for the mobile number
 * in the arguments, and a successful send starts a 60-second countdown that keeps the resend
 * button disabled. Submitting checks that the code and the new password are non-empty, then sends
 * both with the stored number. On success, a hosting activity that implements VarargsCallback is
 * called back. The countdown is stopped on pause and destroy and restarted on resume according to
 * the counting flag.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.account.sdk.R;

public class RetrievePasswordSecondFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = RetrievePasswordSecondFragment.class.getSimpleName();

    private EditText smsCodeEt;
    private TextView getSmsCodeTv;
    private EditText newPasswordEt;
    private TextView completeTv;
    private TextView voiceCodeTv;

    private String mobile;

    /**
     * The countdown ends when remainingSeconds drops to minSeconds, and remainingSeconds is then
     * reset to totalSeconds for the next send.
     */
    private int minSeconds = 0;
    private int totalSeconds = 60;
    private int remainingSeconds = totalSeconds;
    private int intervalMillis = 1000;
    /**
     * True while a countdown is pending, so onResume can restart it after onPause has removed the
     * task.
     */
    private boolean counting;

    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Stops once the fragment is detached, because getResources and getString need an
            // attached fragment; the task is then not reposted.
            if (!isAdded()) {
                return;
            }

            // Decrements before displaying, so the first tick shows 59 and the last shows 1 before
            // the button re-enables at 0.
            remainingSeconds--;
            if (remainingSeconds <= minSeconds) {
                counting = false;
                remainingSeconds = totalSeconds;

                getSmsCodeTv.setEnabled(true);
                getSmsCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tx_text_size_28));
                getSmsCodeTv.setText(getString(R.string.txa_reacquire));
            } else {
                counting = true;
                getSmsCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tx_text_size_28));
                getSmsCodeTv.setEnabled(false);
                getSmsCodeTv.setText(String.format(getString(R.string.txa_reacquire_x), remainingSeconds));
                // Reposts itself one interval later until the count ends or the task is removed.
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txa_fragment_retrieve_password_second, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        smsCodeEt = (EditText) getView().findViewById(R.id.retrieve_password_sms_code_et);
        getSmsCodeTv = (TextView) getView().findViewById(R.id.retrieve_password_get_sms_code_tv);
        newPasswordEt = (EditText) getView().findViewById(R.id.retrieve_password_new_password_et);
        completeTv = (TextView) getView().findViewById(R.id.retrieve_password_complete);
        voiceCodeTv = (TextView) getView().findViewById(R.id.retrieve_password_get_voice_code);

        getSmsCodeTv.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        voiceCodeTv.setOnClickListener(this);
        // Requests a code as soon as the views are bound.
        requestSmsCode();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (counting) {
            // Restarts immediately with a decrement, so time spent paused is not counted and each
            // resume takes off one second.
            handler.post(countdownTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retrieve_password_get_sms_code_tv) {
            requestSmsCode();
        } else if (v.getId() == R.id.retrieve_password_complete) {
            resetPassword();
        } else if (v.getId() == R.id.retrieve_password_get_voice_code) {
        }
    }

    private void requestSmsCode() {
        // Re-read from the arguments on every request; resetPassword later sends whatever the last
        // request found.
        mobile = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobile = bundle.getString("intent.data");
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showText(getContext(), getString(R.string.txa_please_input_mobile));
        } else {
            LoadingDialog.show(getActivity());
            AppServices.getInstance().getRoomService().sendSmsCode(this, mobile, new BaseDataService2.DataCallback() {
                @Override
                public void onResult(ApiResult result, Object data) {
                    // Responses that arrive after the fragment is no longer active are ignored.
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (result.code == 0) {
                            // The countdown starts only after the server confirms the send; on
                            // failure the server message is shown.
                            handler.post(countdownTask);
                        } else {
                            ToastHelper.showText(getActivity(), result.msg);
                        }
                    }
                }
            });
        }
    }

    private void resetPassword() {
        String smsCode = smsCodeEt.getText().toString().trim();
        String newPassword = newPasswordEt.getText().toString().trim();
        // The code is checked before the password, so only the first missing field is reported.
        if (TextUtils.isEmpty(smsCode)) {
            ToastHelper.showText(getContext(), getString(R.string.txa_please_input_verify_code));
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showText(getContext(), getString(R.string.txa_retrieve_password_new_password_hint));
        } else {
            InputMethodUtils.hideSoftInput(getActivity());
            LoadingDialog.show(getActivity());
            AppServices.getInstance().getRoomService().resetPassword(this, mobile, newPassword, smsCode, new BaseDataService2.DataCallback() {
                @Override
                public void onResult(ApiResult result, Object data) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (result.code == 0) {
                            // The success toast and the callback both require an activity that
                            // implements VarargsCallback.
                            if (getActivity() != null && getActivity() instanceof VarargsCallback) {
                                ToastHelper.showText(getActivity(), getString(R.string.txa_retrieve_password_reset_password_success));
                                ((VarargsCallback) getActivity()).call();
                            }
                        } else {
                            ToastHelper.showText(getActivity(), result.msg);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks so the task does not run after the fragment is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
