/*
 * Runs a two-step password-recovery flow inside one activity, showing each step as a fragment
 * swapped into the same container. The step counter starts at 0. nextStep, the StepListener
 * callback, moves forward; past the last step it opens the login screen and finishes. Back presses
 * go through previousStep, which moves back or, below step 0, closes the activity.
 */
package com.baijiahulian.tianxiao.account.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.account.sdk.R;

import unnamed.AppBaseActivity;
import unnamed.StepFragment;
import unnamed.StepListener;
import unnamed.ToolbarBackListener;
import unnamed.StepOneFragment;
import unnamed.StepTwoFragment;

/**
 * desc: 找回密码
 */

public class TXARetrievePasswordActivity extends AppBaseActivity implements StepListener {

    /**
     * Index of the shown step. Only 0 and 1 have pages; any other value makes nextStep or
     * previousStep leave the activity.
     */
    private int step = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, TXARetrievePasswordActivity.class);
        if (context instanceof Activity) {
            context.startActivity(starter);
        } else {
            // A non-activity context has no task to join, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initPages();
    }

    @Override
    protected boolean setupLayout() {
        setContentView(R.layout.txa_activity_forget_password);
        return true;
    }

    private void initPages() {
        setupToolbar();
        showStep(0);
    }

    private void setupToolbar() {
        setOnBackClickListener(new ToolbarBackListener(this));
        setTitleText(getString(R.string.txa_retrieve_password));
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back always goes through the step logic. From step 0 the
        // counter becomes -1 and the activity finishes.
        previousStep();
    }

    @Override
    public void nextStep(Object... params) {
        // Example: from step 1 the counter becomes 2, which is out of range, so the login screen
        // opens. params is never read.
        step++;
        if (step >= 0 && step < 2) {
            showStep(step);
        } else {
            TXALoginActivity.start((Context) this);
            finish();
        }
    }

    public void previousStep() {
        step--;
        if (step >= 0 && step < 2) {
            showStep(step);
        } else {
            finish();
        }
    }

    private void showStep(int step) {
        StepFragment fragment = null;
        switch (step) {
            case 0:
                fragment = new StepOneFragment();
                break;
            case 1:
                fragment = new StepTwoFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
