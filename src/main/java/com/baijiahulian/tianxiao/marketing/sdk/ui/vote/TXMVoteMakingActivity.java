/*
 * Runs a three-step vote editor that hosts one fragment per step in R.id.fl and keeps the vote
 * being edited in the VoteManager singleton. onCreate picks the starting detail in this order:
 * saved instance state, then the draft, then a new model carrying a template id, or else a server
 * fetch by vote id. Step fragments drive navigation through goNext and goPrevious. Passing the
 * last step returns RESULT_OK, and going back from the first finishes. The detail is written into
 * the saved state so a recreated activity resumes at its recorded step.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BaseVoteCallback;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.ToastHelper;
import unnamed.VoteManager;
import unnamed.ManagerHolder;
import unnamed.VoteMakingStepOneFragment;
import unnamed.VoteMakingStepThreeFragment;
import unnamed.VoteOptionsStepTwoFragment;

public class TXMVoteMakingActivity extends BaseActivity {

    /**
     * Index of the shown step, from 0 to 2. It starts at 0, which is also where a fetched vote
     * opens.
     */
    private int step = 0;
    private BaseFragment currentFragment;
    /**
     * Caches each step's fragment once created, so moving back and forth reuses the same instance
     * and whatever it holds.
     */
    private BaseFragment[] stepFragments = new BaseFragment[3];

    public static void startWithVoteId(Context context, long voteId) {
        Intent starter = new Intent(context, TXMVoteMakingActivity.class);
        starter.putExtra("vote_id", voteId);
        context.startActivity(starter);
    }

    /**
     * This is the only entry that uses startActivityForResult, so only its caller receives the
     * RESULT_OK set by goNext.
     */
    public static void startForTemplate(Activity activity, int requestCode, long templateId) {
        Intent starter = new Intent(activity, TXMVoteMakingActivity.class);
        starter.putExtra("template_id", templateId);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startFromDraft(Context context) {
        Intent starter = new Intent(context, TXMVoteMakingActivity.class);
        starter.putExtra("from_draft", true);
        context.startActivity(starter);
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
        // edit in progress instead of reloading it. Example: a saved detail with step 2 reopens on
        // the third step.
        if (savedInstanceState != null && savedInstanceState.getSerializable("save_model") != null) {
            ChunkedLogger.debug("TXMVoteMakingActivity", "onCreate has savedInstanceState");
            TXMVoteDetailModel detail = (TXMVoteDetailModel) savedInstanceState.getSerializable("save_model");
            VoteManager.getInstance().setDetail(detail);
            step = detail.step;
            showStep(step);
        } else {
            long voteId = getIntent().getLongExtra("vote_id", 0);
            // A vote id of 0 means there is no existing vote. In that case the draft is used when
            // from_draft is set, otherwise a fresh model with the template id (0 if absent).
            if (voteId == 0) {
                TXMVoteDetailModel detail = null;
                if (getIntent().getBooleanExtra("from_draft", false)) {
                    detail = ManagerHolder.getInstance().getShareManager().getDraft();
                    // A draft resumes at the step stored in it.
                    step = detail.step;
                } else {
                    detail = new TXMVoteDetailModel();
                    detail.templateId = getIntent().getLongExtra("template_id", 0);
                }
                VoteManager.getInstance().setDetail(detail);
                showStep(step);
            } else {
                // An existing vote is fetched first, and its step fragment is shown only once the
                // detail is in VoteManager. On failure the message is shown and the editor closes.
                LoadingDialog.show(this, getString(R.string.tx_loading));
                VoteManager.getInstance().fetchDetail(TXMVoteMakingActivity.this, voteId, new BaseVoteCallback.ModelCallback<TXMVoteDetailModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXMVoteDetailModel data, Object tag) {
                        if(isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (apiResult.code == 0) {
                                VoteManager.getInstance().setDetail(data);
                                showStep(step);
                            } else {
                                ToastHelper.showText(TXMVoteMakingActivity.this, apiResult.msg);
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }

    private void showStep(int step) {
        // Indices outside 0..2 are ignored.
        if (step < 0 || step >= 3) {
            return;
        }
        currentFragment = stepFragments[step];
        if (currentFragment != null) {
            // A cached fragment for the step already shown is not replaced again. Moving to
            // another cached step swaps it in and tells VoteManager the new step.
            if (this.step != step) {
                this.step = step;
                VoteManager.getInstance().setStep(this.step);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, currentFragment).commitAllowingStateLoss();
            }
        } else {
            // Example: showStep(1) from step 0 with nothing cached creates
            // VoteOptionsStepTwoFragment and caches it. It then sets step to 1, informs
            // VoteManager, and replaces the container.
            switch (step) {
                case 0:
                    currentFragment = new VoteMakingStepOneFragment();
                    break;

                case 1:
                    currentFragment = new VoteOptionsStepTwoFragment();
                    break;
                case 2:
                    currentFragment = new VoteMakingStepThreeFragment();
                    break;
            }
            if (currentFragment != null) {
                stepFragments[step] = currentFragment;
                this.step = step;
                VoteManager.getInstance().setStep(this.step);
                // commitAllowingStateLoss lets the swap go ahead even after state has been saved,
                // such as when the fetch callback arrives late.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl, currentFragment).commitAllowingStateLoss();
            }
        }
    }

    public void goNext() {
        // Step 2 is the last one, so passing it ends the editor with RESULT_OK.
        if (step == 2) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showStep(step + 1);
        }
    }

    public void goPrevious() {
        if (step == 0) {
            finish();
        } else {
            showStep(step - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment handles back first. Only when it returns false does the editor move
        // one step back, or close from step 0.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            goPrevious();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ChunkedLogger.debug("TXMVoteMakingActivity", "onSaveInstanceState");
        // Saves the VoteManager detail, whose step field is read back in onCreate to choose which
        // step to reopen.
        outState.putSerializable("save_model", VoteManager.getInstance().getDetail());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the step fragment currently shown.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
