/*
 * Runs the two-step password recovery inside fragment_container, using currentStep as the index of
 * the step on screen. goNext and goBack move the index by one. An index outside 0..1 finishes the
 * activity, and finishing forward also calls LoginActivity.postLoginEvent. The back key and the
 * title-bar back listener both end in goBack, and currentStep is saved across recreation so the
 * index matches the fragment that the fragment manager restores.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.RetrievePasswordBackListener;
import unnamed.BaseFragment;
import unnamed.RetrievePasswordStepOneFragment;
import unnamed.RetrievePasswordStepTwoFragment;
import unnamed.OnStepListener;

/**
 * 忘记密码页
 */
public class RetrievePasswordActivity extends BaseActivity implements OnStepListener {

    private int currentStep = 0;
    /**
     * Its entries are never filled; only its length is used, as the number of steps.
     */
    private Fragment[] steps = new Fragment[2];

    public static void start(Context context) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start shows step 0; showing it again after recreation would replace the
        // restored fragment.
        if (savedInstanceState == null) {
            initViews();
        } else {
            // The fragment manager restores the shown step fragment itself.
            currentStep = savedInstanceState.getInt("currentStep", 0);
            setupToolbar();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentStep", currentStep);
    }

    private void initViews() {
        setupToolbar();
        showStep(0);
    }

    private void setupToolbar() {
        setBackListener(new RetrievePasswordBackListener(this));
        setTitleText(getString(R.string.retrieve_password));
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goNext(Object... args) {
        // Example: from step 1 the index becomes 2, which is out of range, so recovery is finished
        // and the login event is posted.
        currentStep++;
        if (currentStep >= 0 && currentStep < steps.length) {
            showStep(currentStep);
        } else {
            this.finish();
            LoginActivity.postLoginEvent(RetrievePasswordActivity.this);
        }
    }

    public void goBack() {
        // Example: from step 0 the index becomes -1, so the activity closes without posting any
        // event.
        currentStep--;
        if (currentStep >= 0 && currentStep < steps.length) {
            showStep(currentStep);
        } else {
            this.finish();
        }
    }

    private void showStep(int step) {
        BaseFragment newFragment = null;
        switch (step) {
            case 0:
                newFragment = new RetrievePasswordStepOneFragment();
                break;
            case 1:
                newFragment = new RetrievePasswordStepTwoFragment();
                break;
        }

        if (newFragment != null) {
            // replace() is called without a back stack, so going back is done only by goBack
            // recreating the earlier step, with fresh fields.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).commit();
        }
    }

}
