/*
 * Provides the screen that creates a new consult or edits an existing one, chosen by the
 * consulterId extra, where 0 means a new consult. A new consult gets an empty model and form
 * helper at once. An existing one shows a loading dialog and hands the reply to
 * LoadConsultInfoListener. The save bar item calls save() through AddConsultBarClickListener,
 * which debounces, validates and submits, and onSaved then either posts the form's comments or
 * finishes with result code 1.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddConsultResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;

import unnamed.AddCommentsListener;
import unnamed.AddConsultBarClickListener;
import unnamed.BaseTitleBarActivity;
import unnamed.CommentDataService;
import unnamed.ConsultDataService;
import unnamed.ConsultFormHelper;
import unnamed.LoadConsultInfoListener;
import unnamed.SaveConsultListener;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXAddConsultActivity extends BaseTitleBarActivity {

    private ConsultDataService consultRequests;
    private CommentDataService commentRequests;

    /**
     * Is 0 when adding and the id of the consult being edited otherwise. Both onCreate and
     * setupToolbar branch on it.
     */
    private long consulterId;
    /**
     * In edit mode onCreate does not assign this field or helper, yet save() and onSaved
     * dereference both, so they must be set before the user can save.
     */
    public TXConsultInfoModel consultInfo;
    public ConsultFormHelper helper;
    /**
     * Holds the time in ms of the last click isDebounced accepted. It starts at 0, so the first
     * click is always accepted.
     */
    private long lastClickTime;

    public static void start(Context context, long consulterId) {
        context.startActivity(createIntent(context, consulterId));
    }

    public static Intent createIntent(Context context, long consulterId) {
        Intent intent = new Intent(context, TXAddConsultActivity.class);
        intent.putExtra("consulterId", consulterId);
        return intent;
    }

    /**
     * Uses request code 0. The caller sees result code 1 when onSaved finishes without posting
     * comments.
     */
    public static void startForResult(Activity activity, long consulterId) {
        Intent intent = new Intent(activity, TXAddConsultActivity.class);
        intent.putExtra("consulterId", consulterId);
        activity.startActivityForResult(intent, 0);
    }

    public TXAddConsultActivity() {
        // Both services are looked up in the constructor, so they are ready before onCreate runs.
        consultRequests = (ConsultDataService) ServiceLocator.getService(ConsultDataService.SERVICE_NAME);
        commentRequests = (CommentDataService) ServiceLocator.getService(CommentDataService.SERVICE_NAME);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_add_consult);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, so an intent without it opens the add form.
        consulterId = getIntent().getLongExtra("consulterId", 0);
        if (consulterId == 0) {
            consultInfo = new TXConsultInfoModel();
            helper = new ConsultFormHelper(this, consultInfo, consulterId);
        } else {
            TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.add_consult_progress_title));
            consultRequests.getConsultInfo(this, consulterId, new LoadConsultInfoListener(this, dialog), null);
        }
        setupToolbar();
    }

    private void setupToolbar() {
        if (consulterId == 0) {
            setBarTitle(getString(R.string.add_consult_bar_title));
        } else {
            setBarTitle(getString(R.string.edit_consult_bar_title));
        }
        BaseTitleBarActivity.BarItem save = new BaseTitleBarActivity.BarItem();
        save.id = 0;
        save.text = getString(R.string.add_consult_bar_save);
        save.showAsAction = 2;
        // The listener gets this activity so that the single item, id 0, can reach save().
        setBarItems(new BaseTitleBarActivity.BarItem[]{save}, new AddConsultBarClickListener(this));
    }

    // true when called again within 500 ms of the last accepted call
    public synchronized boolean isDebounced() {
        long current = System.currentTimeMillis();
        // Example: if the last accepted click was at 10000 ms, a click at 10300 returns true and
        // leaves lastClickTime alone, so the window still counts from 10000 and a click at 10500
        // is accepted.
        if (current - lastClickTime < 500) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    public void save() {
        // The debounce runs before validation, so a click that fails validation still starts a new
        // 500 ms window.
        if (isDebounced()) {
            return;
        }
        if (!helper.validate()) {
            return;
        }
        consultInfo.saveStudent = helper.isSaveStudentChecked() ? TXCrmModelConst.SaveStudent.YES : TXCrmModelConst.SaveStudent.NO;

        // confirm is set to 0 on every save attempt, whatever value it held before.
        consultInfo.confirm = 0;
        submitConsult();
    }

    public void onSaved(TXAddConsultResultModel result, TXDialog dialog) {
        // Only new consults post comments, keyed by the id the server returned. comments must be
        // non-null here. The comments listener gets the same dialog, and this branch does not
        // finish the screen itself.
        if (consulterId == 0 && consultInfo.comments.length > 0) {
            commentRequests.addComments(this, TXCrmModelConst.StudentType.CONSULT, result.consulterId, consultInfo.comments, new AddCommentsListener(this, dialog), null);
        } else {
            // Result code 1 is the value TXHistoryConsultActivity.onActivityResult checks before
            // it refreshes its list.
            setResult(1, null);
            finish();
            ToastHelper.showText(this, "成功");
        }

        // Runs after either branch, using the id from the save reply rather than the field, which
        // is 0 for new consults.
        ConsultDataService.recordConsulter(result.consulterId, consultInfo.studentName, consultInfo.mobile, consultInfo.intensionLevelId);
    }

    private void submitConsult() {
        final TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.add_consult_progress_title));
        // This method does not dismiss the dialog. It passes the dialog on to the listener.
        consultRequests.saveConsultInfo(this, consultInfo, new SaveConsultListener(this, dialog), null);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so a caller that used startForResult gets Android's
        // default canceled result.
        finish();
    }
}
