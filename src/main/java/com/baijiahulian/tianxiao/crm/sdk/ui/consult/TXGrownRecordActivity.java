/*
 * Shows the grown records of one person, either a consulter or a student, whose id arrives in the
 * launch intent built by start. The constructor gets both APIs from ServiceLocator. onCreate reads
 * the ids, sets up the list and adapter, and then calls loadRecords, which asks the matching API
 * with a callback bound to this activity. A positive consulterId always wins over studentId. When
 * both ids are zero, the adapter gets no params and nothing is requested.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.AddCommentListener;
import unnamed.BaseListActivity;
import unnamed.ConsulterApi;
import unnamed.ConsulterRecordCallback;
import unnamed.RecordListAdapter;
import unnamed.ServiceLocator;
import unnamed.StudentApi;
import unnamed.StudentRecordCallback;

public class TXGrownRecordActivity extends BaseListActivity {

    private ConsulterApi consulterApi;
    private StudentApi studentApi;

    private long consulterId;
    private long studentId;
    private String studentName;

    private RecordListAdapter recordAdapter;

    /**
     * The extra keys must match the ones onCreate reads; the student name travels under "name".
     */
    public static void start(Context context, long consulterId, long studentId, String studentName) {
        Intent intent = new Intent(context, TXGrownRecordActivity.class);
        intent.putExtra("consulterId", consulterId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("name", studentName);
        context.startActivity(intent);
    }

    public TXGrownRecordActivity() {
        consulterApi = (ConsulterApi) ServiceLocator.getService(ConsulterApi.SERVICE_KEY);
        studentApi = (StudentApi) ServiceLocator.getService(StudentApi.SERVICE_KEY);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_grown_record_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras default to 0, which the branches below treat as absent.
        consulterId = getIntent().getLongExtra("consulterId", 0);
        studentId = getIntent().getLongExtra("studentId", 0);
        studentName = getIntent().getStringExtra("name");

        initListView();
        setupTitle(getString(R.string.txc_grown_record_title), -1);

        // Refresh is turned off, and onListRefresh and onLoadMore do nothing, so only loadRecords
        // fills the list.
        refreshListView.setEnableRefresh(false);

        // recordAdapter is assigned only in createAdapter, so that call must have happened before
        // this point. Example: consulterId 7 with studentId 3 gives setParams(7, 0, ...), and the
        // student is ignored.
        if (consulterId > 0) {
            recordAdapter.setParams(consulterId, 0, studentName, false);
        } else if (studentId > 0) {
            recordAdapter.setParams(0, studentId, studentName, false);
        }

        findViewById(R.id.tx_grown_record_list_add_comment ).setOnClickListener(new AddCommentListener( this )) ;

        loadRecords();
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        // The cast requires the Context passed in to be an Activity.
        recordAdapter = new RecordListAdapter((Activity) context);
        return recordAdapter;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_grown_record_list;
    }

    @Override
    protected void onListRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void loadRecords() {
        // Uses the same precedence as onCreate, so the request always matches the adapter's
        // params.
        if (consulterId > 0) {
            consulterApi.getConsulterGrownRecords(this, consulterId, new ConsulterRecordCallback(this), null);
        } else if (studentId > 0) {
            studentApi.getStudentGrownRecords(this, studentId, new StudentRecordCallback(this), null);
        }
    }
}
