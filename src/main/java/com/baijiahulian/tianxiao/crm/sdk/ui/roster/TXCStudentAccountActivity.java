/*
 * Shows a student's account records as a paged list, with a header for the student's name, balance
 * and an info text. loadRecords asks for page pageIndex of pageSize records and passes the page
 * number as the request cookie, so the callback knows which page a response belongs to. Page 1
 * replaces the list and refreshes the header; later pages are appended. Each success moves
 * pageIndex one past the page received. pendingRequest holds the latest call, which is cancelled
 * before a new request and on destroy.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentAccountItemModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentAccountModel;

import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DataCallbacks;
import unnamed.DataServiceManager;
import unnamed.HttpCall;
import unnamed.StudentAccountItemHolder;
import unnamed.StudentRosterRepository;

import unnamed.RequestHandle;
/**
 * 学生账户
 */
public class TXCStudentAccountActivity extends BaseListActivity3<TXCStudentAccountItemModel> {

    private long studentId;
    private String studentName;
    private double balance;
    private String showInfo;
    private TextView totalMoneyView;
    private TextView studentNameView;
    private TextView tipsView;
    /**
     * Supplies getStudentAccount for loadRecords.
     */
    private StudentRosterRepository accountService = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * Holds only the newest request, so at most one load is in flight at a time.
     */
    private RequestHandle pendingRequest;

    /**
     * The next page to request, starting at 1. onRefresh resets it and each successful response
     * advances it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    public void onLoadMore(TXCStudentAccountItemModel data) {
        handleLoadMore(data);
    }

    public static void launch(Activity context, long studentId, String name) {
        Intent intent = new Intent(context, TXCStudentAccountActivity.class);
        intent.putExtra("intent.in.long.student.id", studentId);
        intent.putExtra("intent.in.str.student.name", name);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txc_activity_student_account);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setTitle(getString(R.string.txc_student_info_account_title));
    }

    @Override
    protected void loadIntentExtras() {
        super.loadIntentExtras();
        studentId = getIntent().getLongExtra("intent.in.long.student.id", 0);
        studentName = getIntent().getStringExtra("intent.in.str.student.name");
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_student_finance_list;
    }

    @Override
    public void onCreateHeaderView(View header) {
        if (header != null) {
            totalMoneyView = (TextView) header.findViewById(R.id.txc_student_finance_total_money_tv);
            studentNameView = (TextView) header.findViewById(R.id.txc_student_finance_student_name_tv);
            tipsView = (TextView) header.findViewById(R.id.txc_student_finance_tips_tv);
        }
    }

    /**
     * The data argument is not used; the page to fetch comes entirely from pageIndex.
     */
    public void handleLoadMore(TXCStudentAccountItemModel data) {
        loadRecords();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the list and refresh the header.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public Cell<TXCStudentAccountItemModel> onCreateCell(int viewType) {
        return new StudentAccountItemHolder(TXCStudentAccountActivity.this);
    }

    // 相关网络请求
    private void loadRecords() {
        // Cancelling first keeps a late response from an older page from landing on the list.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = accountService.getStudentAccount(this, studentId, pageIndex, pageSize, new DataCallbacks.ResultCallback<TXCStudentAccountModel>() {
            @Override
            public void onSuccess(ApiResult code, TXCStudentAccountModel listModel, Object cookie) {
                // The cookie shadows the field and holds the page that was requested. For example,
                // a refresh sends 1, and its response sets the field to 2, so the next load-more
                // asks for page 2.
                int pageIndex = (Integer) cookie;
                if (code.code == 0) {
                    if (listModel != null) {
                        // Balance and info are taken from every page, but the header only shows
                        // them again after a page-1 response.
                        TXCStudentAccountActivity.this.balance = listModel.balance;
                        TXCStudentAccountActivity.this.showInfo = listModel.showInfo;
                        if (pageIndex == 1) {
                            headerBinding.setAllData(listModel.records);
                            refreshHeader();
                        } else {
                            headerBinding.appendData(listModel.records);
                        }
                        // A null model with code 0 leaves pageIndex unchanged, so the same page is
                        // requested next time.
                        TXCStudentAccountActivity.this.pageIndex = pageIndex + 1;
                    }
                } else {
                    // A page-1 failure replaces the list with an error view. Later failures only
                    // mark the load-more row.
                    if (pageIndex == 1) {
                        headerBinding.showError(TXCStudentAccountActivity.this, code.code, code.msg);
                    } else {
                        headerBinding.showLoadMoreError(TXCStudentAccountActivity.this, code.code, code.msg);
                    }
                }
            }
        }, pageIndex);
    }

    private void refreshHeader() {
        if (studentNameView != null) {
            studentNameView.setText(studentName);
        }
        if (totalMoneyView != null) {
            // The balance is formatted through the txc_finance_money_format string resource.
            totalMoneyView.setText(getString(R.string.txc_finance_money_format, balance));
        }
        if (tipsView != null) {
            tipsView.setText(showInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any load still running, so no callback touches this activity's list after
        // destroy.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
