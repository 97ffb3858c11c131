/*
 * Runs a two-step flow in one container, with one fragment per step: first a
 * ClassMoneyStepFragment, then a ClassMoneyConfirmFragment built from the values the first step
 * reports. Fragments report back through StepHost.onStepCompleted, which stores that step's data
 * and advances, finishing after the last step. Back navigation returns one step, or finishes from
 * the first step. The current step's StepHandler can consume touch events before normal dispatch.
 */
package com.dralania.org.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.ClassMoneyConfirmFragment;
import unnamed.ClassMoneyStepFragment;
import unnamed.MoneyBackListener;
import unnamed.StepHandler;
import unnamed.StepHost;
import unnamed.StepValidator;

public class ConfirmClassMoneyActivity extends BaseActivity implements StepHost {
    private static final String TAG = ConfirmClassMoneyActivity.class.getSimpleName();

    private Fragment[] fragments;
    private StepValidator[] stepValidators;
    private StepHandler[] stepHandlers;
    /**
     * Index of the visible step, 0 or 1; it indexes all three arrays.
     */
    private int step = 0;

    private String orderId;
    private String teacherAvatar;
    private String teacherName;
    private String subjectName;
    private String lessonWay;
    private float price;
    private String imageUrl;

    public static void goBack(ConfirmClassMoneyActivity activity) {
        activity.goBackOneStep();
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_class_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackListener(new MoneyBackListener(this));
        setActionBarTitle(getString(R.string.confirm_class_money_title));

        fragments = new Fragment[2];
        stepValidators = new StepValidator[2];
        stepHandlers = new StepHandler[2];

        showStep(step);
    }

    @Override
    public void onBackPressed() {
        goBackOneStep();
    }

    /**
     * Moves back only when the step has no validator or its validator returns false; a true result
     * keeps the current step. From step 0 the activity finishes.
     */
    private void goBackOneStep() {
        if (stepValidators[step] == null || !stepValidators[step].validate()) {
            Log.v(TAG, "back pressed, current step:" + step);
            if (step == 0) {
                finish();
            } else {
                step--;
                showStep(step);
            }
        }
    }

    /**
     * Each call builds a new fragment, so returning to step 0 starts it afresh. Step 1's arguments
     * come from the fields filled when step 0 completed.
     */
    private void showStep(int step) {
        Fragment fragment;
        switch (step) {
            case 0:
                fragment = new ClassMoneyStepFragment();
                fragment.setArguments(new Bundle());
                fragments[step] = fragment;
                stepHandlers[step] = (StepHandler) fragment;
                replaceFragment(fragments[step]);
                break;
            case 1:
                fragment = new ClassMoneyConfirmFragment();

                Bundle bundle = new Bundle();
                bundle.putString("url", imageUrl);
                bundle.putString("teacher_avatar", teacherAvatar);
                bundle.putString("teacher_name", teacherName);
                bundle.putString("subject_name", subjectName);
                bundle.putString("lesson_way", lessonWay);
                bundle.putFloat("price", price);
                fragment.setArguments(bundle);
                fragments[step] = fragment;
                stepHandlers[step] = (StepHandler) fragment;
                replaceFragment(fragments[step]);
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go ahead even after the activity's state is
            // saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.confirm_class_money_fl, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStepCompleted(Object... objects) {

        switch (step) {
            case 0:
                orderId = (String) objects[0];
                teacherAvatar = (String) objects[1];
                teacherName = (String) objects[2];
                subjectName = (String) objects[3];
                lessonWay = (String) objects[4];
                price = (Float) objects[5];
                imageUrl = (String) objects[6];
                break;
        }

        // With two steps, completing step 1 (1 + 1 = 2) finishes the activity, while completing
        // step 0 shows step 1.
        if (step + 1 >= 2) {
            finish();
        } else {
            step++;
            showStep(step);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A handler that returns true consumes the event, and it never reaches the views.
        if (stepHandlers[step] != null && stepHandlers[step].handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
