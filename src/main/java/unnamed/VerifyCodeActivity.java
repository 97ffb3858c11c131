/*
 * Base screen behavior for requesting a finance verification code, with a 60-second countdown on
 * the request button. The button's tag selects the channel: with no tag, or any value other than
 * 1, the code is requested directly, while 1 means a voice code that needs confirmation in a
 * dialog first. onGetCodeClick builds a fresh timer, sends the request through requestVerifyCode
 * and starts the countdown. When the countdown ends, the button turns into a voice-code button
 * tagged 1. A failed request cancels the countdown and re-enables the button, and onDestroy
 * cancels any running timer.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 * Description : 获取验证码
 */
public abstract class VerifyCodeActivity extends BaseActivity {

    private static final String TAG = VerifyCodeActivity.class.getSimpleName();
    /**
     * Replaced on every onGetCodeClick; only the latest timer can be cancelled by onDestroy or by
     * a failed request.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends the code request. A result code of 0L counts as success; any other code is logged,
     * stops the countdown and re-enables the button with its label so the user can ask again.
     */
    private void requestVerifyCode(final TextView codeButton, final int type, FinanceRepository
            repository) {

        repository.requestFinanceByType(this, type, new DataCallbacks.ResultCallback() {
            @Override
            public void onResult(ApiResult result, Object data) {
                if (result.code == 0L) {

                    // Type 0 confirms that an SMS code was sent; any other type is reported as a
                    // voice code.
                    if (type == 0) {
                        ToastHelper.showText(VerifyCodeActivity.this, getString(R.string
                                .txe_finance_sent_sms_code));
                    } else {
                        ToastHelper.showText(VerifyCodeActivity.this, getString(R.string
                                .txe_finance_sent_voice_code));
                    }
                } else {
                    ChunkedLogger.warn(TAG, "Can not receive the code from server. error code:" +
                            result.code);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    codeButton.setText(type == 0 ? R.string.txe_finance_get_verify_code
                            : R.string.txe_finance_voice_code);
                    codeButton.setEnabled(true);
                }
            }
        });
    }

    public void onGetCodeClick(final TextView codeButton, final FinanceRepository repository) {
        // The new timer of 60 000 ms, ticking every 1 000 ms, is built before the channel is
        // known. Even a cancelled voice dialog therefore replaces the previous timer reference.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000, codeButton);
        // A missing tag counts as 0; when set, the tag must be an Integer for the cast.
        int type = codeButton.getTag() == null ? 0 : (Integer) codeButton.getTag();
        if (type == 1) {
            // Copied into a final local so the dialog callback can capture it; its value is always
            // 1 here.
            final int voiceType = type;
            DialogBuilder.createDialog(VerifyCodeActivity.this,
                    null, getString(R.string.txe_finance_alert_voice_tips),
                    getString(R.string.txe_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder confirmDialog) {
                            // Cancelling the voice prompt turns the button back into its SMS form:
                            // blue background, SMS label and tag 0. The next tap then requests an
                            // SMS code without the dialog.
                            codeButton.setBackgroundResource(R.drawable
                                    .txe_selector_small_blue_btn_bg);
                            codeButton.setText(getString(R.string.txe_finance_get_verify_code));
                            codeButton.setTag(0);
                            confirmDialog.dismiss();
                        }
                    }, getString(R.string.txe_finance_alert_get_code),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder confirmDialog) {

                            // The countdown starts right after the request is sent, not after it
                            // succeeds; the failure callback cancels it again.
                            requestVerifyCode(codeButton, voiceType, repository);
                            countDownTimer.start();
                            confirmDialog.dismiss();
                        }
                    });
        } else {
            requestVerifyCode(codeButton, type, repository);
            countDownTimer.start();
        }
    }

    /**
     * Inner class so it can call the activity's getString; it updates only the button it was
     * given.
     */
    class CodeCountDownTimer extends CountDownTimer {
        private final TextView codeButton;

        private CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView codeButton) {
            super(millisInFuture, countDownInterval);
            this.codeButton = codeButton;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick; onFinish or a failed request enables it again.
            codeButton.setEnabled(false);
            // Integer division floors the seconds, so 59 400 ms left shows 59.
            codeButton.setText(String.format(getString(R.string.txe_finance_get_code_format),
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // After the countdown the button switches to the voice-code form with tag 1, so the
            // next onGetCodeClick shows the voice confirmation dialog.
            codeButton.setBackgroundResource(R.drawable.txe_selector_small_green_btn_bg);
            codeButton.setText(R.string.txe_finance_voice_code);
            codeButton.setTag(1);
            codeButton.setEnabled(true);

        }
    }

}
