package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dralania.common.api.model.BaseResultModel;

/**
 * Base of the org money screens that ask for an SMS code: the "获取验证码" view sends the code to
 * the account's phone and then counts down 60 seconds before it can be tapped again.
 */
public class BaseActivity3 extends BaseActivity {

    private static final int COUNTDOWN_SECONDS = 60;

    private final Handler codeHandler = new Handler(Looper.getMainLooper());
    private int codeSecondsLeft;

    /** 1 shows the title bar's back button; 0 leaves the title bar as it is. */
    protected int getTitleMode() {
        return 0;
    }

    /** Options menu resource of the screen; 0 is none. */
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getTitleMode() == 1) {
            showBackButton();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (getMenuId() != 0) {
            getMenuInflater().inflate(getMenuId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Sends the SMS code and starts the countdown on codeView. */
    protected void handleGetCode(final TextView codeView) {
        codeView.setEnabled(false);
        ApiClient.sendVerifyCode(this, AccountManager2.getInstance().getAuthToken(), AccountManager2.getInstance().getPhone(),
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        if (isFinishing()) {
                            return;
                        }
                        codeSecondsLeft = COUNTDOWN_SECONDS;
                        tick(codeView);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        codeView.setEnabled(true);
                        ToastHelper.showText(BaseActivity3.this, msg);
                    }
                });
    }

    protected void sendVerifyCode(TextView codeView) {
        handleGetCode(codeView);
    }

    private void tick(final TextView codeView) {
        if (isFinishing()) {
            return;
        }
        if (codeSecondsLeft <= 0) {
            codeView.setEnabled(true);
            codeView.setText("重新获取");
            return;
        }
        codeView.setText(codeSecondsLeft + "秒");
        codeSecondsLeft--;
        codeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(codeView);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        codeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
