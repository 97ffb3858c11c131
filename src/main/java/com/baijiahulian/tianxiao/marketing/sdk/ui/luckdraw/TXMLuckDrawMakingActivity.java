/*
 * Runs a four-step luck-draw editor, with one fragment per step swapped into a single container
 * and the draw's detail model held by the shared LuckDrawManager instance. At start-up the model
 * comes from saved state, from the party manager's draft, from a new model tagged with a template
 * id, or from a server fetch by luck-draw id. The current step is then shown. Step fragments move
 * the flow with nextStep and previousStep, and the back key asks the current fragment first. The
 * model is written to the saved state so a recreated activity resumes at the model's step.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BaseTxmDataService;
import unnamed.ChunkedLogger;
import unnamed.ApiError;
import unnamed.LoadingDialog;
import unnamed.LuckDrawManager;
import unnamed.LuckDrawMakingStepFourFragment;
import unnamed.LuckDrawMakingStepOneFragment;
import unnamed.LuckDrawMakingStepThreeFragment;
import unnamed.LuckDrawStepTwoFragment;
import unnamed.ManagerHolder;
import unnamed.ToastHelper;

/**
 * 抽奖流程activity
 */
public class TXMLuckDrawMakingActivity extends BaseActivity {

    private static final String TAG = "TXMLuckDrawMakingActivity";

    /**
     * The fragment now in the container; onBackPressed gives it the first chance to handle back.
     */
    private BaseFragment currentFragment;
    /**
     * Index of the step on screen, kept within 0 to 3 by showStep and the bounds checks in
     * nextStep and previousStep.
     */
    private int step = 0;
    /**
     * One slot per step, filled the first time a step is shown, so going back to a step reuses the
     * same fragment instance.
     */
    private BaseFragment[] fragments = new BaseFragment[4];


    /**
     * Opens an existing luck draw; onCreate treats a missing or 0 id as "no id" and takes the
     * draft or template path instead.
     */
    public static void startEdit(Context context, long id) {
        Intent i = new Intent(context, TXMLuckDrawMakingActivity.class);
        i.putExtra("luckdraw_id", id);
        context.startActivity(i);
    }


    /**
     * Starts a new draw from a template for a result; RESULT_OK is set only when nextStep passes
     * the last step.
     */
    public static void startFromTemplate(Activity activity, int requestCode, long templateId) {
        Intent i = new Intent(activity, TXMLuckDrawMakingActivity.class);
        i.putExtra("template_id", templateId);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Resumes the party manager's draft at the step stored in the draft model.
     */
    public static void startFromDraft(Context context) {
        Intent i = new Intent(context, TXMLuckDrawMakingActivity.class);
        i.putExtra("from_draft", true);
        context.startActivity(i);
    }


    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_making);
        return false;
    }

    /** Each step's layout brings its own title bar (back, the step's title, its action). */
    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent extras, so a recreated activity restores the
        // model stored by onSaveInstanceState instead of refetching or resetting it.
        if (savedInstanceState != null && savedInstanceState.getSerializable("save_model") != null) {
            ChunkedLogger.debug(TAG, "onCreate has savedInstanceState");
            TXMLuckDrawDetailModel model = (TXMLuckDrawDetailModel) savedInstanceState.getSerializable("save_model");
            LuckDrawManager.getInstance().setDetail(model);
            // The fragment cache is empty after recreation, so showStep builds a fresh fragment
            // for this step.
            step = model.step;
            showStep(step);

        } else {
            // A value of 0 selects the local draft or template path; any other value is fetched
            // from the server.
            long luckId = getIntent().getLongExtra("luckdraw_id", 0);
            if (luckId == 0) {
                TXMLuckDrawDetailModel model = null;
                boolean fromDraft = getIntent().getBooleanExtra("from_draft", false);
                if (fromDraft) {
                    model = ManagerHolder.getInstance().getPartyManager().getDraft();
                    step = model.step;
                } else {
                    model = new TXMLuckDrawDetailModel();
                    long templateId = getIntent().getLongExtra("template_id", 0);
                    TXMLuckDrawDetailModel template = new TXMLuckDrawDetailModel();
                    if (template != null) {
                        model.templateId = templateId;
                    }
                }

                // The model is registered before the first fragment is created, so that fragment
                // can find it.
                LuckDrawManager.getInstance().setDetail(model);
                showStep(step);

            } else {
                // The dialog stays up until the fetch callback dismisses it.
                LoadingDialog.show(this, getString(R.string.tx_loading));

                LuckDrawManager.getInstance().fetchDetail(this, luckId, new BaseTxmDataService.ModelCallback<TXMLuckDrawDetailModel>() {
                    @Override
                    public void onSuccess(ApiError error, TXMLuckDrawDetailModel data, Object obj) {

                        // The callback can arrive after the activity has gone, so all UI work is
                        // skipped then.
                        if (!isActive()) {
                            return;
                        }
                        LoadingDialog.dismiss();
                        // Code 0 means success; step is still 0 here, so a fetched draw always
                        // opens at the first step.
                        if (error.code == 0) {
                            LuckDrawManager.getInstance().setDetail(data);
                            showStep(step);

                        } else {
                            // With no model to edit, the screen shows the error and closes.
                            ToastHelper.showText(TXMLuckDrawMakingActivity.this, error.message);
                            finish();
                        }

                    }
                });
            }
        }

    }


    /**
     * 切换到指定步骤的页面（0~3）
     */
    private void showStep(int index) {

        // Indexes outside 0..3 are ignored, so nothing is shown and step is left unchanged.
        if (index < 0 || index >= 4) {
            return;
        }

        currentFragment = fragments[index];

        if (currentFragment != null) {
            // A cached fragment is swapped in only when it is not already the current step, so
            // showing the current step again does nothing.
            if (step != index) {
                step = index;
                LuckDrawManager.getInstance().setStep(step);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, currentFragment).commitAllowingStateLoss();

            }

        } else {

            // Reached the first time a step is shown, including the very first showStep(0),
            // because every cache slot starts null.
            switch (index) {
                case 0: {
                    currentFragment = new LuckDrawMakingStepOneFragment();
                    break;
                }

                case 1: {
                    currentFragment = new LuckDrawStepTwoFragment();
                    break;
                }

                case 2: {
                    currentFragment = new LuckDrawMakingStepThreeFragment();
                    break;
                }

                case 3: {
                    currentFragment = new LuckDrawMakingStepFourFragment();
                    break;
                }
            }

            if (currentFragment != null) {
                fragments[index] = currentFragment;
                step = index;
                LuckDrawManager.getInstance().setStep(step);
                // commitAllowingStateLoss lets this run from the async fetch callback even after
                // state has been saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, currentFragment).commitAllowingStateLoss();

            }
        }
    }

    public void nextStep() {
        // Example: from step 1 this shows step 2; from step 3 it finishes with RESULT_OK instead
        // of moving on.
        if (step == 3) {
            setResult(RESULT_OK);
            finish();
        } else {
            showStep(step + 1);
        }
    }

    public void previousStep() {
        // Backing out of the first step closes the editor without setting a result.
        if (step == 0) {
            finish();
        } else {
            showStep(step - 1);
        }
    }

    @Override
    public void onBackPressed() {

        // The fragment's onBackPressed returning true means it handled back itself, so the step
        // does not change.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            previousStep();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ChunkedLogger.debug(TAG, "onSaveInstanceState");
        // Stored under the key onCreate checks; on restore, the model's step field decides which
        // step reopens.
        outState.putSerializable("save_model", LuckDrawManager.getInstance().getDetail());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
