/*
 * Shows the call history for either a consulter or a student and lets the user place a call.
 * onCreate reads the ids and the two mobile numbers placed by launch, disables both call buttons,
 * hides the native-call button when the cached rules disable it, and calls loadRecords.
 * loadRecords queries by consulter id when that id is positive and otherwise by student id,
 * passing a CallRecordCallback. The static showCallInfo then fills the header, re-enables the
 * buttons and replaces the list. The static accessors and startDial give code outside the class
 * access to the loading dialog, the numbers and dial.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallRecordModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRuleModel;

import unnamed.BaseListActivity;
import unnamed.CallItemListener;
import unnamed.CallLauncher;
import unnamed.CallRecordCallback;
import unnamed.CrmService;
import unnamed.LocalCallItemListener;
import unnamed.ModelCacheManager;
import unnamed.PhoneDialer;
import unnamed.RecordCell;
import unnamed.ServiceLocator;

/**
 * 拨打电话记录
 * 联系电话分为学生和家长两条
 */
public class TXCallRecordActivity extends BaseListActivity implements View.OnClickListener {

    private CircleImageView portraitView;
    private TextView nameView;
    private TextView fromView;
    private Button callRecordButton;
    private Button callLocalButton;
    private long studentId;
    private long consulterId;
    private String studentMobile;
    private String parentMobile;
    private String displayName;
    private CrmService presenter = (CrmService) ServiceLocator.get(CrmService.KEY);
    /**
     * Assigned each time loadRecords runs and read through getLoadingDialog. It is null before the
     * first load.
     */
    private TXDialog loadingDialog;

    public static TXDialog getLoadingDialog(TXCallRecordActivity activity) {
        return activity.loadingDialog;
    }

    public static void startDial(TXCallRecordActivity activity, int type) {
        activity.dial(type);
    }

    public static void showCallInfo(TXCallRecordActivity activity, TXCallRecordModel data) {
        activity.bindCallInfo(data);
    }

    public static String getStudentMobile(TXCallRecordActivity activity) {
        return activity.studentMobile;
    }

    public static String getParentMobile(TXCallRecordActivity activity) {
        return activity.parentMobile;
    }

    /**
     * Either id may be 0. Wherever both are checked, a positive consulterId takes precedence over
     * studentId.
     */
    public static void launch(Context context, long consulterId, long studentId, String studentMobile, String parentMobile) {
        Intent intent = new Intent(context, TXCallRecordActivity.class);
        intent.putExtra("consulterId", consulterId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentMobile", studentMobile);
        intent.putExtra("parentMobile", parentMobile);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_call_history);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.txc_call_history_title), -1);
        setupTitleBar();

        consulterId = getIntent().getLongExtra("consulterId", 0);
        studentId = getIntent().getLongExtra("studentId", 0);
        studentMobile = getIntent().getStringExtra("studentMobile");
        parentMobile = getIntent().getStringExtra("parentMobile");

        portraitView = (CircleImageView) findViewById(R.id.call_history_logo);
        nameView = (TextView) findViewById(R.id.call_history_name);
        fromView = (TextView) findViewById(R.id.call_history_from);
        callRecordButton = (Button) findViewById(R.id.call_history_call_record);
        callRecordButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it. Both buttons
        // stay inert until bindCallInfo runs, which keeps dial from running before displayName is
        // set.
        callRecordButton.setClickable(false);
        callLocalButton = (Button) findViewById(R.id.call_history_call_local);
        callLocalButton.setOnClickListener(this);
        callLocalButton.setClickable(false);
        // Pull-to-refresh is turned off, and onRefresh and onLoadMore are empty, so the list is
        // loaded once per activity instance.
        refreshLayout.setEnableRefresh(false);
        //根据规则配置隐藏 "系统通话"
        View sysCallLayout = findViewById(R.id.call_history_call_local);
        TXRuleModel ruleModel = ModelCacheManager.getInstance().getModel("key_TXRuleModel", TXRuleModel.class);
        // The button is hidden only when a cached rule exists, its commonRule is present, and
        // enableCallNativePhone returns false. With no cached rule at all, the button stays
        // visible.
        if (ruleModel == null || ruleModel.commonRule == null || ruleModel.enableCallNativePhone()) {
            sysCallLayout.setVisibility(View.VISIBLE);
        } else {
            sysCallLayout.setVisibility(View.GONE);
        }

        loadRecords();
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_call_history_list;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new RecordListAdapter();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    private void loadRecords() {
        loadingDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        // For example, consulterId 0 and studentId 42 give id 42 with ownerType 1. If both ids are
        // 0, the student branch still runs with id 0.
        long id;
        int ownerType;

        //0 按咨询者ID查询，1 按学员ID查询
        if (consulterId > 0) {
            id = consulterId;
            ownerType = 0;
        } else {
            id = studentId;
            ownerType = 1;
        }

        presenter.loadCallRecords(this, id, ownerType, new CallRecordCallback(this), null);
    }

    private void bindCallInfo(TXCallRecordModel data) {
        // An empty portrait leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(data.portrait)) {
            portraitView.setImageURI(Uri.parse(data.portrait));
        }
        // String concatenation turns a null name into the text "null". displayName holds the same
        // string, which dial later passes to CallLauncher.
        nameView.setText("" + data.name);
        displayName = "" + data.name;
        // The source is shown only for consulters; for students the source view is hidden.
        if (consulterId > 0) {
            if (data.consultSource != null) {
                fromView.setText(data.consultSource.getValue());
            }
        } else {
            fromView.setVisibility(View.GONE);
        }
        // These calls enable the buttons that onCreate disabled.
        callRecordButton.setClickable(true);
        callLocalButton.setClickable(true);
        // The data is cleared before being added, so each result replaces the list instead of
        // appending to it.
        adapter.clearData();
        adapter.addAll(data.list);
    }

    /**
     * The unused id is passed as -1. When neither id is positive, nothing is launched. The type
     * value is passed through unchanged.
     */
    private void dial(int type) {
        if (consulterId > 0) {
            CallLauncher.launch(this, consulterId, -1, displayName, type);
        } else if (studentId > 0) {
            CallLauncher.launch(this, -1, studentId, displayName, type);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_history_call_record) {
            // With only a student number, the call goes straight out with type 0. With both
            // numbers, a chooser opens. With no student number, nothing happens, even when a
            // parent number exists.
            if (!TextUtils.isEmpty(studentMobile) && TextUtils.isEmpty(parentMobile)) {
                //直接调用
                dial(0);
            } else if (!TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
                // Each number is prefixed with a student or parent label. The item listener
                // receives both this activity and the dialog.
                String[] phones = {"学生:" + studentMobile, "家长:" + parentMobile};
                TXDialog dialog = new TXDialog(this);
                dialog.setTitle("请选择想要拨打的学员电话").setItems(phones, new CallItemListener(TXCallRecordActivity.this, dialog)).show();
            }
        } else if (v.getId() == R.id.call_history_call_local) {
            // Uses the same number rules as the recorded-call branch, but a lone student number
            // goes straight to PhoneDialer instead of CallLauncher.
            if (!TextUtils.isEmpty(studentMobile) && TextUtils.isEmpty(parentMobile)) {
                //直接拨打
                PhoneDialer.dial(TXCallRecordActivity.this, studentMobile);
            } else if (!TextUtils.isEmpty(studentMobile) && !TextUtils.isEmpty(parentMobile)) {
                String[] phones = {"学生:" + studentMobile, "家长:" + parentMobile};
                TXDialog dialog = new TXDialog(this);
                dialog.setTitle("请选择想要拨打的学员电话").setItems(phones, new LocalCallItemListener(TXCallRecordActivity.this, dialog)).show();
            }
        }
    }

    /**
     * Every row uses a RecordCell, whatever the requested type.
     */
    public static class RecordListAdapter extends BaseListDataAdapter<TXCallRecordModel.Record> {
        @Override
        protected BaseListCell<TXCallRecordModel.Record> createCell(int type) {
            return new RecordCell();
        }
    }

}
