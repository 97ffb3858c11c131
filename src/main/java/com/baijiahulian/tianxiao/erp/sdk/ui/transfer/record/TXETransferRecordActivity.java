/*
 * Shows the list of transfer records for one purchase and class. `start` packs both ids into the
 * intent, and `initData` reads them back and creates the presenter. The presenter registers itself
 * through `setPresenter`. Each refresh asks the presenter to load records for those ids, and the
 * presenter pushes results back through `showRecords`, `showRecordHeader` and the loading
 * callbacks. Tapping a row opens the transfer detail screen for that record.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.detail.TXETransferDetailActivity;

import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.LoadingDialog;
import unnamed.TransferRecordContract;
import unnamed.TransferRecordCell;
import unnamed.TransferRecordPresenter;

/**
 * Description ：转课记录页
 */
public class TXETransferRecordActivity extends BaseListActivity3 
    implements TransferRecordContract.View2 {
  /**
   * `start` writes and `initData` reads with these two keys, so they must stay identical or the
   * ids silently fall back to 0.
   */
  private static String purchaseIdExtraKey = "intent.in.str.sign.up.purchase.id";
  private static String classIdExtraKey = "intent.in.str.sign.up.class.id";
  /**
   * Assigned only in `setPresenter`, so `onRefresh` and `onDestroy` depend on that callback having
   * run after the presenter was constructed.
   */
  private TransferRecordContract.Presenter presenter;
  private long purchaseId;
  private long classId;
  
  public static void start(Activity activity, long purchaseId, long classId) {
    Intent intent = new Intent(activity, TXETransferRecordActivity.class);
    intent.putExtra(purchaseIdExtraKey, purchaseId);
    intent.putExtra(classIdExtraKey, classId);
    activity.startActivity(intent);
  }

  @Override
  public void setPresenter(TransferRecordContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupBackButton();
    setTitleText(getString(R.string.txe_transfer_record_title));
  }

  @Override
  protected boolean initContentView() {
    setContentView(R.layout.txe_activity_transfer_record);
    return true;
  }

  @Override
  protected void initData() {
    super.initData();
    if (getIntent() != null) {
      // A missing extra yields 0, and that value is still passed to `loadRecords` on refresh.
      purchaseId = getIntent().getLongExtra(purchaseIdExtraKey, 0);
      classId = getIntent().getLongExtra(classIdExtraKey, 0);
    }
    // The new instance is not kept here; the field is filled only when the presenter calls
    // `setPresenter` on this view.
    new TransferRecordPresenter(this);
  }

  @Override
  protected int getListViewId() {
    return R.id.txe_activity_transfer_record_lv;
  }

  @Override
  public void onRefresh() {
    // Every refresh reloads the whole list for the same purchase and class ids.
    presenter.loadRecords(purchaseId, classId);
  }

  @Override
  public Cell onCreateCell(int type) {
    return new TransferRecordCell(this);
  }

  @Override
  public void onItemClick(Object data, View v) {
    openDetail((TXETransferRecordModel) data, v);
  }

  @Override
  public void onLoadMore(Object data) {
    showRecord((TXETransferRecordModel) data);
  }

  public void openDetail(TXETransferRecordModel record, View recordView) {
    // A null row is ignored; otherwise the detail screen is opened with the record's transfer
    // class number and its out-signup purchase id.
    if (record != null) {
      TXETransferDetailActivity.startWithTransferIds(this, record.transferClassNumber, record.outSignupPurchaseId);
    }
  }

  public void showRecord(TXETransferRecordModel record) {

  }

  @Override
  public void showLoading() {
    LoadingDialog.show(this);
  }

  @Override
  public void hideLoading() {
    LoadingDialog.dismiss();
  }

  @Override
  public void showRecords(List<TXETransferRecordModel> records) {
    listView.setAllData(records);
  }

  @Override
  public void showRecordHeader(long count, String lessonName) {
    listView.showHeader(this, count, lessonName);
  }

  @Override
  protected void onDestroy() {
    // The presenter is released before the activity is torn down, so it stops driving this view.
    presenter.destroy();
    super.onDestroy();
  }
}
