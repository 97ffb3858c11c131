/*
 * Lists the other purchases in a TXEEnrollConfirmQuitClassModel passed through the intent, one
 * EnrollQuitClassCell per purchase, without fetching anything. Tapping a cell's quit action opens
 * TXEEnrollQuitClassActivity for that purchase with request code 10001. When that screen returns
 * RESULT_OK, this list closes as well.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollConfirmQuitClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassOrderModel;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.EnrollQuitClassCell;

/**
 * 选择需要退课的课程
 */
public class TXEEnrollQuitClassListActivity extends BaseListActivity3 implements EnrollQuitClassCell.OnQuitClickListener {

    private TXEEnrollConfirmQuitClassModel quitModel;
    private long studentId;
    
    /**
     * The confirm model is passed as a Serializable extra, and initData reads it back under the
     * same key.
     */
    public static void start(Context context,
                             long courseId,
                             long userId,
                             long studentId,
                             TXEEnrollConfirmQuitClassModel model) {
        Intent intent = new Intent(context, TXEEnrollQuitClassListActivity.class);
        intent.putExtra("intent.in.long.course.id", courseId);
        intent.putExtra("intent.in.long.user.id", userId);
        intent.putExtra("intent.in.long.student.id", studentId);
        intent.putExtra("intent.in.model.data", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupViews();

        this.setTitleText(getString(R.string.txe_enroll_quit_class_list_title));
        this.findViewById(R.id.txe_activity_enroll_quit_class_finish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_quit_class_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_enroll_quit_class_lv;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing model is replaced by an empty one, so onRefresh can still read quitModel.
            this.quitModel = (TXEEnrollConfirmQuitClassModel) intent.getSerializableExtra("intent.in.model.data");
            this.studentId = intent.getLongExtra("intent.in.long.student.id", 0);
        }

        if (this.quitModel == null)
            this.quitModel = new TXEEnrollConfirmQuitClassModel();
    }

    @Override
    public void onLoadMore(Object object) { //加载更多

        TXEEnrollQuitClassOrderModel orderModel = (TXEEnrollQuitClassOrderModel) object;
        this.loadOrder(orderModel);
    }

    public void loadOrder(TXEEnrollQuitClassOrderModel orderModel) {

    }

    @Override
    public void onRefresh() {
        // The whole list comes from the passed model's otherPurchase field at once.
        listView.setAllData(this.quitModel.otherPurchase);
    }

    @Override
    public Cell<TXEEnrollQuitClassOrderModel> onCreateCell(int cellType) {
        return new EnrollQuitClassCell(this, this);
    }

    @Override
    public void onQuitClick(TXEEnrollQuitClassOrderModel data) {
        // The row's purchase, course and user ids are combined with this screen's studentId; 10001
        // is the request code checked in onActivityResult.
        TXEEnrollQuitClassActivity
                .start(this, data.signupPurchaseId, data.courseId, data.userId, this.studentId, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (RESULT_OK == resultCode && 10001 == requestCode) {
            //从TXEEnrollQuitClassActivity修改数据后能到这一步
            this.finish();
        }
    }
}
