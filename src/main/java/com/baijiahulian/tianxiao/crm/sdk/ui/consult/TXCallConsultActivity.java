/*
 * Shows the basic details of a phone consultation. newIntent packs a consulter id, a mobile number
 * and a call id; onCreate reads them back, looks up the name, number, call count, last-call time,
 * comment, voice and duration views, and sets the title and one action item. It then shows a
 * loading dialog and calls CrmService.addCallConsult with a CallConsultCallback holding this
 * activity and that dialog. The static accessors give code outside the class read access to the
 * views, the service, the comment list and the contact name. setContactName is the only one that
 * writes.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.views.voice.TXVoicePlayView;

import java.util.ArrayList;

import unnamed.ActionListener;
import unnamed.BaseActivity;
import unnamed.CallConsultCallback;
import unnamed.CrmService;
import unnamed.ServiceLocator;

/**
 * desc：通话咨询的基本信息
 */
public class TXCallConsultActivity extends BaseActivity {

    private long consulterId;
    private long callId;
    private String mobile;
    private String contactName;
    private TextView studentNameView;
    private TextView mobileView;
    private TextView callCountView;
    private TextView lastCallTimeView;
    private LinearLayout commentLayout;
    private TXVoicePlayView voicePlayView;
    private TextView durationView;
    /**
     * Starts as an empty list, so it is never null. getComments returns it as a raw ArrayList, so
     * callers get unchecked element access.
     */
    private ArrayList<TXCCommentModel> comments = new ArrayList<>();

    /**
     * Resolved when the activity object is constructed, before onCreate.
     */
    private CrmService presenter = (CrmService) ServiceLocator.get(CrmService.KEY);

    public static long getConsulterId(TXCallConsultActivity activity) {
        return activity.consulterId;
    }

    /**
     * Stores the name and returns the same value, so a caller can assign and use it in one
     * expression. contactName is written nowhere else in this class.
     */
    public static String setContactName(TXCallConsultActivity activity, String contactName) {
        activity.contactName = contactName;
        return contactName;
    }

    public static CrmService getPresenter(TXCallConsultActivity activity) {
        return activity.presenter;
    }

    public static TextView getStudentNameView(TXCallConsultActivity activity) {
        return activity.studentNameView;
    }

    public static TextView getMobileView(TXCallConsultActivity activity) {
        return activity.mobileView;
    }

    public static TextView getCallCountView(TXCallConsultActivity activity) {
        return activity.callCountView;
    }

    public static TextView getDurationView(TXCallConsultActivity activity) {
        return activity.durationView;
    }

    public static TextView getLastCallTimeView(TXCallConsultActivity activity) {
        return activity.lastCallTimeView;
    }

    public static TXVoicePlayView getVoicePlayView(TXCallConsultActivity activity) {
        return activity.voicePlayView;
    }

    public static LinearLayout getCommentLayout(TXCallConsultActivity activity) {
        return activity.commentLayout;
    }

    public static ArrayList getComments(TXCallConsultActivity activity) {
        return activity.comments;
    }

    public static String getContactName(TXCallConsultActivity activity) {
        return activity.contactName;
    }

    /**
     * Only builds the Intent; the caller must start it. The extra keys must match the ones
     * onCreate reads.
     */
    public static Intent newIntent(Context context, long consulterId, String mobile, long callId) {
        Intent intent = new Intent(context, TXCallConsultActivity.class);
        intent.putExtra("consulterId", consulterId);
        intent.putExtra("mobile", mobile);
        intent.putExtra("callId", callId);
        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_call_consult);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing id extra reads as 0, and a missing mobile reads as null. These values are
        // passed to addCallConsult unchanged.
        consulterId = getIntent().getLongExtra("consulterId", 0);
        callId = getIntent().getLongExtra("callId", 0);
        mobile = getIntent().getStringExtra("mobile");

        studentNameView = (TextView) findViewById(R.id.call_consult_studentName_tv);
        mobileView = (TextView) findViewById(R.id.call_consult_mobile_tv);
        callCountView = (TextView) findViewById(R.id.call_consult_callcount_tv);
        lastCallTimeView = (TextView) findViewById(R.id.call_consult_lastCallTime_tv);
        commentLayout = (LinearLayout) findViewById(R.id.add_consult_comment_layout);
        voicePlayView = (TXVoicePlayView) findViewById(R.id.call_consult_voice);
        durationView = (TextView) findViewById(R.id.call_consult_duration);

        setTitle(getString(R.string.call_consult_bar_title));
        // A single action item showing the personal icon. Taps on it go to an ActionListener bound
        // to this activity.
        ActionItem item = new ActionItem();
        item.type = 0;
        item.iconRes = R.drawable.tx_ic_personal;
        item.location = 2;
        setActionItems(new ActionItem[]{item}, new ActionListener(this));

        // The loading dialog is shown before the request and passed to the callback along with the
        // activity, so the code that handles the result has both.
        TXDialog progressDialog = TXDialogTemplate.showLoading(this, getString(R.string.add_consult_progress_title));
        presenter.addCallConsult(this, consulterId, mobile, callId, new CallConsultCallback(this, progressDialog), null);
    }

}
