/*
 * Runs a two-step flow by swapping two fragments in one container. Step 0 shows the first
 * fragment, seeded with a phone number. Step 1 shows the second fragment with the string that was
 * handed to call when advancing. call moves forward, and back presses (hardware or toolbar) move
 * back, closing the screen when leaving step 0. Advancing past step 1 saves the verified string as
 * the stored mobile number, logs out or opens login, and finishes.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;

import unnamed.AccountManager;
import unnamed.AppServices;
import unnamed.BaseActivity;
import unnamed.VarargsCallback;
import unnamed.RetrievePasswordFirstFragment;
import unnamed.RetrievePasswordSecondFragment;

public class TXARetrievePasswordActivity extends BaseActivity implements VarargsCallback {
    /**
     * While a fragment is shown the step is 0 or 1, and any other value means the flow is leaving.
     */
    private int step = 0;
    private Fragment firstFragment;
    private Fragment secondFragment;
    private String title;
    private String verifiedData;

    /**
     * This entry point marks intent.from as 1, so showStep never falls back to the stored mobile
     * number, even when phone is empty.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, TXARetrievePasswordActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("intent.data", phone);
        }

        intent.putExtra("intent.from", 1);
        // 在非Activity的Context跳转时， 我们需要给Intent加上一个FLAG：FLAG_ACTIVITY_NEW_TASK
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * This entry point sets a custom title and no intent.from, so that flag reads 0 and an empty
     * phone falls back to the stored mobile number.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TXARetrievePasswordActivity.class);
        intent.putExtra("intent.title", context.getString(R.string.txa_modify_password));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txa_activity_forget_password);
        return true;
    }

    private void init() {
        initToolbar();
        showStep(0);
    }

    /**
     * The toolbar back button steps back through the flow instead of closing it.
     */
    protected void initToolbar() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousStep();
            }
        });
        // When the caller gave no title, the retrieve-password string is used. The value is kept
        // for re-showing step 0.
        title = getIntent().getStringExtra("intent.title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.txa_retrieve_password);
        }
        setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        previousStep();
    }

    @Override
    public void call(Object... args) {
        step++;
        if (step < 0 || step >= 2) {
            // In the final branch args are not read, so the value saved is the one stored when
            // moving from step 0 to step 1.
            AppServices.getInstance().getRoomService().saveMobile(verifiedData);
            if (AccountManager.getInstance().isLoggedIn()) {
                // The logout callback is empty, and finish runs right after logout starts.
                AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                    @Override
                    public void onLogout() {

                    }
                });
            } else {
                TXALoginActivity.start(TXARetrievePasswordActivity.this);
            }
            finish();
        } else {
            if (args != null) {
                verifiedData = (String) args[0];
            }
            showStep(step);
        }
    }

    /**
     * From step 0 the step becomes -1 and the activity finishes. From step 1 it becomes 0 and the
     * cached first fragment is shown again.
     */
    public void previousStep() {
        step--;
        if (step < 0 || step >= 2) {
            finish();
        } else {
            showStep(step);
        }
    }

    private void showStep(int step) {
        Fragment toShow = null;
        switch (step) {
            case 0:
                setTitleText(title);
                // The first fragment and its arguments are built only once. Its phone comes from
                // the intent, or from the stored mobile number when empty and not launched with
                // the phone entry point.
                if (firstFragment == null) {
                    firstFragment = new RetrievePasswordFirstFragment();
                    String data = getIntent().getStringExtra("intent.data");
                    int from = getIntent().getIntExtra("intent.from", 0);
                    if (TextUtils.isEmpty(data) && from != 1) {
                        data = AppServices.getInstance().getRoomService().getMobile();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("intent.data", data);
                    firstFragment.setArguments(bundle);
                }
                toShow = firstFragment;
                break;
            case 1:
                setTitleText(getString(R.string.txa_set_pay_password));
                if (secondFragment == null) {
                    secondFragment = new RetrievePasswordSecondFragment();
                }

                // Unlike step 0, the arguments here are rebuilt on every visit, so they carry the
                // latest verifiedData.
                Bundle bundle = new Bundle();
                bundle.putString("intent.data", verifiedData);
                secondFragment.setArguments(bundle);
                toShow = secondFragment;
                break;
            default:
                break;
        }

        if (toShow != null) {
            // replace swaps out whichever step fragment is in the container, and
            // commitAllowingStateLoss lets this run even after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, toShow).commitAllowingStateLoss();
        }
    }
}
