/*
 * Shows account balances, the bound bank card and recent transactions, loading all three through
 * the finance repository on create, on pull-to-refresh and on a FinanceRefreshEvent. Each load
 * callback writes its result into the shared fields accountInfo and bankCardInfo and into the
 * views, then stops the refresh spinner. A toolbar action flips isSecret, which masks or shows
 * every amount through updateAmounts; the flag is read from CacheManager at start and written back
 * on destroy. Tapping a balance row opens a detail screen with that amount, and tapping the card
 * row opens either the card details or the bank list.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

import unnamed.ApiResult;
import unnamed.ServiceResult;
import unnamed.ServiceCallback;
import unnamed.DataCallbacks;
import unnamed.BaseActivity;
import unnamed.ToastHelper;
import unnamed.RequestError;
import unnamed.DataServiceManager;
import unnamed.FinanceRepository;
import unnamed.FinanceRefreshEvent;
import unnamed.CacheManager;

/**
 * 资产主页
 */

public class TXEFinanceActivity extends BaseActivity {

  /**
   * When true, every amount view shows the secret string instead of the value; it is kept under
   * the same cache key that initFields reads and onDestroy writes.
   */
  private boolean isSecret;
  /**
   * Holds the single toolbar action (index 0, id 0) that toggles isSecret; updateMenuItem swaps
   * its icon.
   */
  BaseActivity.ActionItem[] menuItems;

  private SwipeRefreshLayout swipeRefreshLayout;
  private RelativeLayout bankCardInfoRl;
  private RelativeLayout incomeExpenseRecordMoreLl;
  private TextView accessibleMoneyTv;
  private TextView unaccessibleMoneyTv;
  private TextView willEnrollMoneyTv;
  private TextView withdrawingMoneyTv;
  private TextView willSettlementMoneyTv;
  private TextView guaranteeingMoneyTv;
  private TextView cardBinderInfoTv;
  private LinearLayout accessibleMoneyLl;
  private LinearLayout willEnrollLl;
  private LinearLayout withdrawLl;
  private LinearLayout willSettlementLl;
  private LinearLayout guaranteeingLl;
  private LinearLayout recentlyTransactionLl;
  /**
   * Starts as an empty model but is overwritten by whatever the account callback delivers,
   * including null, which is why the click handlers check it for null.
   */
  private TXEFinanceMainModel.AccountInfo accountInfo;
  /**
   * Null until a card loads; whether it is null decides if the card row opens card details or the
   * bank list.
   */
  private TXEFinanceMainModel.BankCardInfo bankCardInfo;
  private FinanceRepository dataManager = DataServiceManager.getInstance().getFinanceService();

  /**
   * Filled from resources in initFields and shown in place of amounts whenever account data is
   * null.
   */
  private static String noNetworkText;

  /**
   * Starts the screen with no extras; all data is fetched after creation.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, TXEFinanceActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected boolean initContentView() {
    setContentView(R.layout.txe_activity_finance_main);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitleText(getString(R.string.txe_finance_main_header));

    // Order matters: initFields must create menuItems and restore isSecret before initListeners
    // uses them, and findViews must bind the views before listeners and load callbacks touch them.
    initFields();

    findViews();

    initListeners();

    loadData();
  }

  /**
   * Fires three independent requests, and each callback stops the refresh spinner on its own, so
   * whichever finishes first hides it.
   */
  private void loadData(){
    loadAccountInfo();
    loadBankCard();
    loadTransactions();
  }

  private void initFields() {
    // Restores the mask setting from the previous session, defaulting to visible amounts.
    isSecret = CacheManager.getInstance().getBoolean("TXEFinanceActivity.isSecret", false);
    menuItems = new BaseActivity.ActionItem[1];
    accountInfo = new TXEFinanceMainModel.AccountInfo();
    bankCardInfo = null;
    noNetworkText = getResources().getString(R.string.txe_finance_money_no_network);
  }

  private void loadBankCard() {
    dataManager.getBankCardInfo(this, true, new DataCallbacks.OnDataListener<TXEFinanceMainModel.BankCardInfo>() {
      @Override
      public void onDataBack(ServiceResult error, TXEFinanceMainModel.BankCardInfo model, Object extra) {
        bankCardInfo = model;
        if (model != null) {
          // Only card numbers longer than four characters produce a label, e.g. bank "X", card
          // "6222001234" and owner "A" show as "X1234(A)"; a non-null card with a shorter number
          // leaves the label as it was.
          if (!TextUtils.isEmpty(model.cardNo) && model.cardNo.length() > 4) {
            cardBinderInfoTv.setText(model.bankName + model.cardNo
                .substring(model.cardNo.length() - 4, model.cardNo.length()) + "(" + model.ownerName + ")");
            cardBinderInfoTv.setTextColor(getResources().getColor(R.color.TX_CO_ORANGE));
          }
        } else {
          // A null result counts as no bound card and is shown in a grey tone.
          cardBinderInfoTv.setText(getResources().getString(R.string.txe_finance_unbind_bank_card));
          cardBinderInfoTv.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
        }
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void loadAccountInfo() {
    dataManager.getAccountInfo(this, true, new DataCallbacks.OnDataListener<TXEFinanceMainModel.AccountInfo>() {
      @Override
      public void onDataBack(ServiceResult error, TXEFinanceMainModel.AccountInfo model, Object extra) {
        accountInfo = model;
        // A nonzero code shows the server message, but the model, possibly null, is still rendered
        // so the amounts fall back to the no-network text.
        if (error.code != 0) {
          ToastHelper.showText(TXEFinanceActivity.this, error.message);
        }
        // Uses the current isSecret, so a masked screen stays masked after a reload.
        updateAmounts(isSecret, model);
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void initListeners(){
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadAccountInfo();
        loadBankCard();
        loadTransactions();
      }
    });
    menuItems[0] = new BaseActivity.ActionItem();
    menuItems[0].id = 0;
    menuItems[0].showType = 2;
    setMenus(menuItems, new BaseActivity.MenuClickListener() {
      @Override
      public void onMenuClick(int i, Object o) {
        switch (i) {
          case 0:
            // Toggling re-renders from the held accountInfo only; no request is made.
            isSecret = !isSecret;
            updateMenuItem(menuItems[0]);
            updateAmounts(isSecret, accountInfo);
            break;
        }
      }
    });
    // Sets the initial icon to match the restored isSecret.
    updateMenuItem(menuItems[0]);

    accessibleMoneyLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each balance row passes its own amount string, or the no-network text when no account
        // data is held.
        if(accountInfo!=null){
          TXEFinanceAccessibleActivity.start(TXEFinanceActivity.this, accountInfo.accessiblemMoney);
        }else{
          TXEFinanceAccessibleActivity.start(TXEFinanceActivity.this, noNetworkText);
        }
      }
    });

    willEnrollLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(accountInfo!=null){
          TXEFinanceWillEnrollActivity.start(TXEFinanceActivity.this, accountInfo.enrollMoney);
        }else{
          TXEFinanceWillEnrollActivity.start(TXEFinanceActivity.this, noNetworkText);
        }
      }
    });

    withdrawLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(accountInfo!=null){
          TXEFinanceWithDrawingActivity.launch(TXEFinanceActivity.this, accountInfo.withdrawMoney);
        }else{
          TXEFinanceWithDrawingActivity.launch(TXEFinanceActivity.this, noNetworkText);
        }
      }
    });

    willSettlementLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(accountInfo!=null){
          TXEFinanceWillSettlementActivity.start(TXEFinanceActivity.this, accountInfo.settleMoney);
        }else{
          TXEFinanceWillSettlementActivity.start(TXEFinanceActivity.this, noNetworkText);
        }
      }
    });

    guaranteeingLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(accountInfo!=null){
          TXEFinanceGuaranteeingActivity.start(TXEFinanceActivity.this, accountInfo.guarantingMoney);
        }else{
          TXEFinanceGuaranteeingActivity.start(TXEFinanceActivity.this, noNetworkText);
        }
      }
    });

    incomeExpenseRecordMoreLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TXEFinanceRecordActivity.start(TXEFinanceActivity.this);
      }
    });

    bankCardInfoRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a card bound, open its details; otherwise open the bank list, passing the available
        // balance as the limit.
        if (bankCardInfo != null) {
          TXEFinanceMyBankCardActivity.start(TXEFinanceActivity.this, bankCardInfo.avatar,
              bankCardInfo.bankName, bankCardInfo.bankNo, bankCardInfo.cardNo, bankCardInfo.mobile);
        } else {
          if (accountInfo != null && accountInfo.accessiblemMoney != null) {
            try {
              // Amounts come with thousands separators, so commas are stripped before parsing,
              // e.g. "1,234.50" becomes 1234.5; if parsing fails the tap does nothing.
              double accessibleMoney = Double
                  .parseDouble(accountInfo.accessiblemMoney.replace("," , ""));
              TXEFinanceBankListActivity.start(TXEFinanceActivity.this, accessibleMoney);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });


  }

  /**
   * Picks the hidden or visible icon from isSecret and pushes the change to toolbar slot 0.
   */
  private void updateMenuItem(BaseActivity.ActionItem item) {
    if (isSecret)
      item.iconRes = R.drawable.txe_ic_finance_main_invisible;
    else
      item.iconRes = R.drawable.txe_ic_finance_main_visible;
    updateMenu(0, item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Saves the mask setting so the next launch restores it.
    CacheManager.getInstance().putBoolean("TXEFinanceActivity.isSecret", isSecret);
  }

  /**
   * Handler for FinanceRefreshEvent that reloads all three sections.
   */
  public void onEventMainThread(FinanceRefreshEvent event) {
    loadData();
  }

  /**
   * hide takes priority over model: when hiding, all six views show the secret string whatever the
   * data; otherwise null data puts the no-network text in each.
   */
  private void updateAmounts(boolean hide, TXEFinanceMainModel.AccountInfo model) {
    if (hide) {
      accessibleMoneyTv.setText(R.string.txe_finance_secret);
      unaccessibleMoneyTv.setText(R.string.txe_finance_secret);
      willEnrollMoneyTv.setText(R.string.txe_finance_secret);
      withdrawingMoneyTv.setText(R.string.txe_finance_secret);
      willSettlementMoneyTv.setText(R.string.txe_finance_secret);
      guaranteeingMoneyTv.setText(R.string.txe_finance_secret);
    } else {
      if (model != null) {
        accessibleMoneyTv.setText(model.accessiblemMoney);
        unaccessibleMoneyTv.setText(model.unaccessibleMoney);
        willEnrollMoneyTv.setText(model.enrollMoney);
        withdrawingMoneyTv.setText(model.withdrawMoney);
        willSettlementMoneyTv.setText(model.settleMoney);
        guaranteeingMoneyTv.setText(model.guarantingMoney);
      } else {
        accessibleMoneyTv.setText(noNetworkText);
        unaccessibleMoneyTv.setText(noNetworkText);
        willEnrollMoneyTv.setText(noNetworkText);
        withdrawingMoneyTv.setText(noNetworkText);
        willSettlementMoneyTv.setText(noNetworkText);
        guaranteeingMoneyTv.setText(noNetworkText);
      }
    }
  }

  private void findViews() {
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.finance_main_swipe_refresh);
    accessibleMoneyLl = (LinearLayout) findViewById(R.id.accessible_money_ll);
    willEnrollLl = (LinearLayout) findViewById(R.id.will_enroll_ll);
    withdrawLl = (LinearLayout) findViewById(R.id.withdraw_ll);
    willSettlementLl = (LinearLayout) findViewById(R.id.will_will_settlement_ll);
    guaranteeingLl = (LinearLayout) findViewById(R.id.guaranteeing_ll);
    accessibleMoneyTv = (TextView) findViewById(R.id.accessible_money_number_tv);
    unaccessibleMoneyTv = (TextView) findViewById(R.id.unaccessible_money_number_tv);
    willEnrollMoneyTv = (TextView) findViewById(R.id.will_enroll_money_tv);
    withdrawingMoneyTv = (TextView) findViewById(R.id.withdrawing_money_tv);
    willSettlementMoneyTv = (TextView) findViewById(R.id.will_settlement_money_tv);
    guaranteeingMoneyTv = (TextView) findViewById(R.id.guaranteeing_money_tv);
    cardBinderInfoTv = (TextView) findViewById(R.id.card_binder_info_tv);
    incomeExpenseRecordMoreLl = (RelativeLayout) findViewById(R.id.income_expense_record_more_ll);
    bankCardInfoRl = (RelativeLayout) findViewById(R.id.bankcard_info_rl);
    recentlyTransactionLl = (LinearLayout) findViewById(R.id.recently_transaction_ll);
  }

  private void loadTransactions() {
    // Fetches transaction records with both long arguments set to 1; the result feeds the
    // recent-transactions list.
    dataManager.getFinanceRecordList(this, 1L, 1L, new ServiceCallback<TXEFinanceModel>() {
          @Override
          public void onSuccess(ApiResult error, TXEFinanceModel model, Object extra) {
            showTransactions(model);
            swipeRefreshLayout.setRefreshing(false);
          }

          @Override
          public void onError(RequestError error, Object extra) {
            // Shows the request's error message as a toast.
            ToastHelper.showText(TXEFinanceActivity.this, error.message);
          }
        });
  }

  private void showTransactions(TXEFinanceModel model) {
    // A null model or list leaves the current rows and the more link as they are; an empty list
    // hides the more link but keeps any rows added earlier.
    if (model != null && model.list != null) {
      if (model.list.length > 0) {
        incomeExpenseRecordMoreLl.setVisibility(View.VISIBLE);
        // Clears old rows first so a refresh replaces the list rather than appending to it.
        recentlyTransactionLl.removeAllViews();
        for (TXEFinanceModel.ListModel item : model.list) {
          View transactionView = getLayoutInflater()
              .inflate(R.layout.txe_activity_finance_list_item, null);
          ((TextView) transactionView.findViewById(R.id.transaction_time_tv)).setText(item.createTime);
          ((TextView) transactionView.findViewById(R.id.change_value_tv)).setText(item.moneyNumber);
          ((TextView) transactionView.findViewById(R.id.change_detail_info_tv))
              .setText(item.simpleInfo);
          ((TextView) transactionView.findViewById(R.id.change_type_tv))
              .setText(item.transactionType);
          // The status label appears only when status text exists; its color comes from
          // item.status parsed as an integer, with 1 orange, 2 blue and any other value a third
          // color.
          if (!TextUtils.isEmpty(item.transactionStatus)) {
            transactionView.findViewById(R.id.change_status).setVisibility(View.VISIBLE);
            if (Integer.parseInt(item.status) == 1)
              ((TextView) transactionView.findViewById(R.id.change_status))
                  .setTextColor(getResources().getColor(R.color.TX_CO_ORANGE));
            else if (Integer.parseInt(item.status) == 2)
              ((TextView) transactionView.findViewById(R.id.change_status))
                  .setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            else
              ((TextView) transactionView.findViewById(R.id.change_status))
                  .setTextColor(getResources().getColor(R.color.TX_CO_BTHREE));

            ((TextView) transactionView.findViewById(R.id.change_status))
                .setText(item.transactionStatus);
          } else
            transactionView.findViewById(R.id.change_status).setVisibility(View.GONE);
          // Each inflated row is added in list order below the previous one.
          recentlyTransactionLl.addView(transactionView);
        }
      } else {
        incomeExpenseRecordMoreLl.setVisibility(View.GONE);
      }

    }
  }
}
