/*
 * Shows the bank list opened from the finance screen when no card is bound, handing the maximum
 * amount from the launching intent to every row cell. Data is requested when the base class
 * reports the adapter set and again whenever loadData is called, replacing the adapter contents on
 * a zero result code. A BankListFinishEvent closes the screen.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceBankListModel;

import unnamed.DataCallbacks;
import unnamed.ServiceResult;
import unnamed.BaseRefreshListActivity;
import unnamed.BankListFinishEvent;
import unnamed.DataServiceManager;
import unnamed.FinanceRepository;
import unnamed.BankListCell;

public class TXEFinanceBankListActivity extends BaseRefreshListActivity{

  /**
   * Read from the "max_money" extra, defaulting to 0.0 when absent, and given to every
   * BankListCell.
   */
  private double maxMoney;
  private FinanceRepository dataManager = DataServiceManager.getInstance().getFinanceService();

  public static void start(Context context, double maxMoney){
    Intent intent = new Intent(context, TXEFinanceBankListActivity.class);
    intent.putExtra("max_money", maxMoney);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setListTitle(getString(R.string.txe_finance_bank_list_title));

    initListView();

    loadMaxMoney();
  }

  private void loadMaxMoney(){
    maxMoney = getIntent().getDoubleExtra("max_money", 0.0);
  }

  @Override
  protected boolean initContentView() {
    setContentView(R.layout.txe_activity_bank_list);
    return true;
  }

  @Override
  protected void onAdapterSet() {
    loadBankList();
  }

  @Override
  protected int getListViewId() {
    return R.id.rv_bank_list;
  }

  @Override
  protected AbsListDataAdapter createAdapter(Context context) {
    return new BankListAdapter();
  }

  class BankListAdapter extends BaseListDataAdapter<TXEFinanceBankListModel.Data>{

    private BankListAdapter() {}

    @Override
    protected BaseListCell<TXEFinanceBankListModel.Data> createCell(int viewType) {
      // Each cell receives the value maxMoney holds at the moment the cell is created.
      return new BankListCell(maxMoney);
    }
  }

  private void loadBankList(){
    dataManager.getBankList(this, new DataCallbacks.OnDataListener<TXEFinanceBankListModel>() {
      @Override
      public void onDataBack(ServiceResult error, TXEFinanceBankListModel model, Object extra) {
        // Only a zero code with a non-null model replaces the rows; errors and null models leave
        // the current list untouched.
        if(error.code == 0){
          if(model!=null){
            adapter.clearData();
            adapter.addAll(model.list.toArray());
          }
        }
      }
    });
  }

  @Override
  public void loadData() {
    // Refresh reuses the initial load path.
    onAdapterSet();
  }

  /**
   * Closes this screen when a BankListFinishEvent arrives.
   */
  public void onEventMainThread(BankListFinishEvent event) {
    finish();
  }
}
