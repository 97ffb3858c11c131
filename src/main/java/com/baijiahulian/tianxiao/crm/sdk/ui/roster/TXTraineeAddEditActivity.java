/*
 * Lets the user add a roster trainee or edit an existing one. The start methods pack the mode and
 * trainee id into an "args" bundle, and onCreate decodes them and hosts a TraineeDetailFragment
 * that holds the form. submit reads the form and sends an add or update request through
 * RosterDataService behind a loading dialog. onSaveSuccess notifies the listed consultants and
 * finishes with RESULT_OK, while onSaveError keeps the screen open for another try.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagListDataModel;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ConsultantService;
import unnamed.RosterDataService;
import unnamed.ServiceLocator;
import unnamed.TXBaseActivity;
import unnamed.ToastHelper;
import unnamed.TraineeAddListener;
import unnamed.TraineeDetailFragment;
import unnamed.TraineeEditBackListener;
import unnamed.TraineeSaveClickListener;
import unnamed.TraineeTagsAddListener;
import unnamed.TraineeUpdateListener;

public class TXTraineeAddEditActivity extends TXBaseActivity {

    private static final String TAG = TXTraineeAddEditActivity.class.getSimpleName();

    private TraineeDetailFragment fragment;
    private ConsultantService studentStore = (ConsultantService) ServiceLocator.getService(ConsultantService.SERVICE_KEY);
    private Context activityContext;
    private RosterDataService rosterPresenter;
    private TXDialog loadingDialog;
    /**
     * These defaults stay when the screen is opened through start(), which sends no args:
     * ADD_MANUAL with traineeId 0.
     */
    private TXTraineeDetailType detailType = TXTraineeDetailType.ADD_MANUAL;
    private long traineeId;

    private ArrayList<TXTagListDataModel.Tag> existingTags = new ArrayList<>();
    private ArrayList<TXTagListDataModel.Tag> newTags = new ArrayList<>();

    private boolean submitting = false;
    /**
     * Uses the same service key as studentStore; it notifies consultants after a successful save.
     */
    private ConsultantService rosterStore = (ConsultantService) ServiceLocator.getService(ConsultantService.SERVICE_KEY);

    public static void start(TXBaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, TXTraineeAddEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The type travels as its ordinal and is decoded by TXTraineeDetailType.valueOf(int) in
     * parseIntent. For example, EDIT_MODE goes out as 2 and comes back as EDIT_MODE.
     */
    public static void startWithArgs(TXBaseActivity activity, TXTraineeDetailType type, long traineeId, int requestCode) {
        Intent intent = new Intent(activity, TXTraineeAddEditActivity.class);
        Bundle args = new Bundle();
        args.putLong("trainee_id", traineeId);
        args.putInt("type", type.ordinal());
        intent.putExtra("args", args);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_add_manual_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment is created, because newInstance takes the parsed type and
        // id.
        parseIntent();
        rosterPresenter = (RosterDataService) ServiceLocator.getService(RosterDataService.SERVICE_KEY);
        // After a recreation the fragment manager already holds the earlier fragment. Reusing it
        // and skipping the add below keeps a second copy out of the container.
        fragment = (TraineeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = TraineeDetailFragment.newInstance(detailType, traineeId);
        }
        activityContext = this;
        // Only EDIT_MODE gets its own back listener; every other type, TRAINEE_INFO included,
        // shows the add title.
        if (detailType == TXTraineeDetailType.EDIT_MODE) {
            setTitleWithBackListener(getString(R.string.edit_detail_info), new TraineeEditBackListener(this));
        } else {
            setTitleText(getString(R.string.add_roster_trainee));
        }
        setRightTextButton(getString(R.string.tx_save), new TraineeSaveClickListener(this));
        if (!restored) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.fragment_container, fragment);
            t.commitAllowingStateLoss();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getBundleExtra("args");
            if (args != null) {
                // Missing keys fall back to ADD_MANUAL and 0, and an out-of-range type throws
                // IndexOutOfBoundsException.
                detailType = TXTraineeDetailType.valueOf(args.getInt("type", TXTraineeDetailType.ADD_MANUAL.ordinal()));
                traineeId = args.getLong("trainee_id", 0);
            }
        }
    }

    public void submit() {
        // The flag is set before a request goes out and cleared only in onSaveError; a success
        // finishes the activity instead. Repeat taps while a save is pending therefore do nothing.
        if (submitting) return;
        TXRosterInfoDataModel trainee = fragment.getRosterInfo();
        if (trainee != null) {
            trainee.confirm = 0;
            // Only ADD_MANUAL and EDIT_MODE send a request, so for TRAINEE_INFO the call does
            // nothing and submitting stays false.
            if (detailType == TXTraineeDetailType.ADD_MANUAL) {
                submitting = true;
                addTrainee(trainee);
            } else if (detailType == TXTraineeDetailType.EDIT_MODE) {
                submitting = true;
                updateTrainee(trainee);
            }
        }
    }

    public void onSaveSuccess(TXRosterInfoDataModel trainee) {
        // consultUserIds is a comma-separated list, and each piece is parsed and notified on its
        // own. A failure is swallowed so the rest still go out: for "12,abc,34", 12 and 34 are
        // notified, while "abc" throws NumberFormatException and is skipped.
        if (!TextUtils.isEmpty(trainee.consultUserIds)) {
            String[] splits = trainee.consultUserIds.split(",");
            if (splits != null && splits.length > 0) {
                for (String s : splits) {
                    try {
                        rosterStore.notifyConsultant(Long.valueOf(s), trainee.name, trainee.mobile);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        ToastHelper.showText(activityContext, activityContext.getString(R.string.save_success));
        // loadingDialog was assigned in addTrainee or updateTrainee before the request was sent.
        loadingDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    public void onSaveError(ApiError error) {
        ToastHelper.showText(activityContext, error.msg);
        loadingDialog.dismiss();
        // Clearing the flag lets the user correct the form and submit again.
        submitting = false;
    }

    private void addTrainee(TXRosterInfoDataModel trainee) {
        loadingDialog = TXDialogTemplate.showLoading(activityContext, "正在添加");
        rosterPresenter.addRoster(this, trainee, new TraineeAddListener(this, trainee), TAG);
    }

    private void updateTrainee(TXRosterInfoDataModel trainee) {
        loadingDialog = TXDialogTemplate.showLoading(activityContext, "正在保存");
        // The tag request below is sent right after this call, not from its listener.
        rosterPresenter.updateRoster(this, traineeId, trainee, new TraineeUpdateListener(this, trainee), TAG);
        // Both lists are cleared on each call, so a retry after onSaveError does not carry tags
        // over from the failed attempt.
        existingTags.clear();
        newTags.clear();
        // Tags with an id already exist; the others still have to be created
        for (TXTagListDataModel.Tag tag : trainee.tagsResp) {
            // For tags with ids 5, 0 and 0, existingTags gets the first and newTags the other two,
            // and a two-element array goes to addTags.
            if (tag.tagId > 0) {
                existingTags.add(tag);
            } else {
                newTags.add(tag);
            }
        }
        if (newTags.size() > 0) {
            TXTagListDataModel.Tag[] array = new TXTagListDataModel.Tag[newTags.size()];
            for (int i = 0; i < newTags.size(); i++) {
                array[i] = newTags.get(i);
            }
            rosterPresenter.addTags(activityContext, traineeId, TXCrmModelConst.StudentType.ROSTER, array, new TraineeTagsAddListener(this), newTags);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the detail fragment, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public String getTag() {
        return TAG;
    }

}
