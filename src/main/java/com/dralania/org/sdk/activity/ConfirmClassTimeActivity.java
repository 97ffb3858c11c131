/*
 * Runs a five-step flow in one container: choosing a teacher, choosing a class, then three
 * fragments built from the chosen order data. Each fragment reports through
 * StepHost.onStepCompleted, which stores that step's values in fields and advances. Later steps
 * receive those values as fragment arguments, and completing the last step closes the activity.
 * Back navigation returns one step, or finishes from the first step. The current step's
 * StepHandler can consume touch events before normal dispatch.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.ConfirmTimeOrderListModel;

import unnamed.BaseActivity;
import unnamed.ConfirmDetailFragment;
import unnamed.ConfirmTimeFragment;
import unnamed.OrderResultFragment;
import unnamed.SelectClassFragment;
import unnamed.SelectTeacherFragment;
import unnamed.StepHandler;
import unnamed.StepHost;
import unnamed.StepValidator;
import unnamed.TimeBackListener;

public class ConfirmClassTimeActivity extends BaseActivity implements StepHost {
    private static final String TAG = ConfirmClassTimeActivity.class.getSimpleName();

    private Fragment[] fragments;
    private StepValidator[] stepValidators;
    private StepHandler[] stepHandlers;
    private int step = 0;

    /**
     * Teacher id that the step-1 fragment was last built for; it is compared with teacherId to
     * decide whether that fragment can be reused.
     */
    private String selectedTeacherId; //上次选择的老师,变化时需要刷新
    private String teacherId;
    private String teacherName;
    private ConfirmTimeOrderListModel.Data orderData;
    private String imageUrl;
    private String subjectInfo;
    private String time;
    private String orderUrl;

    public static void goBack(ConfirmClassTimeActivity activity) {
        activity.goBackOneStep();
    }

    public static void start(Context context) {
        Intent intent =new Intent(context, ConfirmClassTimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_class_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackListener(new TimeBackListener(this));

        fragments = new Fragment[5];
        stepValidators = new StepValidator[5];
        stepHandlers = new StepHandler[5];

        showStep(step);
    }

    @Override
    public void onBackPressed() {
        goBackOneStep();
    }

    /**
     * Moves back only when the step has no validator or its validator returns false; from step 0
     * the activity finishes.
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
     * Steps 0 and 1 can reuse their fragment, while steps 2 to 4 always build a new one from the
     * current fields.
     */
    private void showStep(int step) {
        Fragment fragment;
        switch (step) {
            case 0:
                setActionBarTitle(getString(R.string.confirm_class_time_title_select_teacher));
                // The teacher fragment is created once and reused, so going back to step 0 shows
                // the same instance.
                if (fragments[step] == null) {
                    fragment = new SelectTeacherFragment();
                    fragments[step] = fragment;
                    stepHandlers[step] = (StepHandler) fragment;
                }
                replaceFragment(fragments[step]);
                break;
            case 1:
                setActionBarTitle(getString(R.string.confirm_class_time_title_select_class));
                // Rebuilds only when the teacher changed. For example, choosing "A", going back
                // and choosing "A" again reuses the fragment, while choosing "B" builds a new one
                // and records "B".
                if (TextUtils.isEmpty(selectedTeacherId) || !selectedTeacherId.equals(teacherId)) {
                    fragment = new SelectClassFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("teacher_id", teacherId);
                    bundle.putString("teacher_name", teacherName);
                    fragment.setArguments(bundle);
                    selectedTeacherId = teacherId;
                    fragments[step] = fragment;
                    stepHandlers[step] = (StepHandler) fragment;
                }
                replaceFragment(fragments[step]);
                break;
            case 2:
                setActionBarTitle(getString(R.string.confirm_class_time_title_confirm_time));
                // stepHandlers[2] and stepHandlers[4] are never filled, so on those steps touch
                // events go straight to normal dispatch.
                fragment = new ConfirmTimeFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("order", orderData);
                fragment.setArguments(bundle2);
                fragments[step] = fragment;
                replaceFragment(fragments[step]);
                break;
            case 3:
                setActionBarTitle(getString(R.string.confirm_class_time_title_confirm_time));
                fragment = new ConfirmDetailFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", imageUrl);
                bundle3.putString("subject_info", subjectInfo);
                bundle3.putString("time", time);
                bundle3.putSerializable("order", orderData);
                fragment.setArguments(bundle3);
                fragments[step] = fragment;
                stepHandlers[step] = (StepHandler) fragment;
                replaceFragment(fragments[step]);
                break;
            case 4:
                setActionBarTitle(getString(R.string.confirm_class_time_title_confirm_time));
                fragment = new OrderResultFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("order", orderData);
                bundle4.putString("time", time);
                bundle4.putString("order_url", orderUrl);
                bundle4.putString("teacher_id", teacherId);
                fragment.setArguments(bundle4);
                fragments[step] = fragment;
                replaceFragment(fragments[step]);
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss allows the swap even after state is saved, where commit
            // would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.confirm_class_time_fl, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStepCompleted(Object... objects) {

        switch (step) {
            case 0:
                teacherId = (String) objects[0];
                teacherName = (String) objects[1];
                break;
            case 1:
                orderData = (ConfirmTimeOrderListModel.Data) objects[0];
                break;
            case 2:
                imageUrl = (String) objects[0];
                subjectInfo = (String) objects[1];
                time = (String) objects[2];
                break;
            case 3:
                orderUrl = (String) objects[0];
                break;
        }

        // Completing step 4 (4 + 1 = 5) finishes the activity; every other completion shows the
        // next step.
        if (step + 1 >= 5) {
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
