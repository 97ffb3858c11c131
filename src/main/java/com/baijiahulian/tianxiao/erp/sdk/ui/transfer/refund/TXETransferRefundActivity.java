/*
 * Runs the refund step of a class transfer, where the user picks a student-account or a
 * cash/offline refund. `start` passes a purchase id and a quit flag; `startForResult` passes the
 * id with the `from.not.finish` flag set. `onCreate` reads these extras, creates the presenter,
 * hands it the arguments and asks it to load the enroll table. The presenter then drives the
 * screen through the view callbacks, several of which close it. Both the title back button and the
 * system back press go to `presenter.submitRefund` instead of closing the screen directly.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.refund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.detail.TXETransferDetailActivity;
import com.baijiahulian.tianxiao.style.TXMoneyView;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.EnrollRefundContract;
import unnamed.EnrollRefundPresenter;
import unnamed.LoadingDialog;

public class TXETransferRefundActivity extends BaseActivity implements View.OnClickListener,
    EnrollRefundContract.View2 {
  private TextView clockTipsView;
  private TXMoneyView amountView;
  private CheckBox accountCheckBox;
  private CheckBox offlineCheckBox;
  private TextView refundButton;
  private View accountLayout;
  private View offlineLayout;

  private long purchaseId;
  private boolean outClassQuit;
  private boolean fromNotFinish;

  /**
   * Kept in fields so `showRefundType` can detach and reattach the very same listeners.
   */
  private CompoundButton.OnCheckedChangeListener accountCheckListener;
  private CompoundButton.OnCheckedChangeListener offlineCheckListener;

  private EnrollRefundContract.Presenter presenter;

  /**
   * This entry never sets `from.not.finish`, so `onCreate` reads it as false.
   */
  public static void start(Context context, long purchaseId, boolean outClassQuit) {
    Intent intent = new Intent(context, TXETransferRefundActivity.class);
    intent.putExtra("purchase.id", purchaseId);
    intent.putExtra("out.class.quit", outClassQuit);
    context.startActivity(intent);
  }

  /**
   * This entry never sets `out.class.quit`, so it reads as false; the caller gets `RESULT_OK` only
   * through `showRefundSucceed`.
   */
  public static void startForResult(Activity activity, long purchaseId, int requestCode) {
    Intent intent = new Intent(activity, TXETransferRefundActivity.class);
    intent.putExtra("purchase.id", purchaseId);
    intent.putExtra("from.not.finish", true);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void setPresenter(EnrollRefundContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void showEnrollTable(TXEOrgEnrollTableModel enrollTable) {
    // The countdown tip embeds the purchase end time, formatted as date and time.
    clockTipsView.setText(getString(R.string.txe_transfer_counter_down_time_refund,
        enrollTable.purchaseEndTime.formatDateTime()));
    amountView.setMoney(enrollTable.transferRefundMoney);
  }

  @Override
  public void showStudentAccountForm() {
    // Asks for confirmation before cancelling: the cancel button only dismisses, and the confirm
    // button dismisses and then calls `presenter.cancelRefund`.
    DialogBuilder.createDialog(this,
        null,
        getString(R.string.txe_transfer_back_to_cancel),
        getString(R.string.tx_cancel),
        new DialogBuilder.OnButtonClickListener() {
          @Override
          public void onButtonClick(DialogBuilder dialog) {
            dialog.dismiss();
          }
        },
        getString(R.string.tx_confirm),
        new DialogBuilder.OnButtonClickListener() {
          @Override
          public void onButtonClick(DialogBuilder dialog) {
            dialog.dismiss();
            presenter.cancelRefund();
          }
        });
  }

  @Override
  public void showRefundType(TXErpModelConst.EnrollRefundType refundType) {
    // Maps the refund type to the two boxes: CASH checks only offline, STUDENT_ACCOUT checks only
    // account, and any other value, including null, unchecks both.
    boolean offline, account;
    account = offline = false;
    if (refundType == TXErpModelConst.EnrollRefundType.CASH) {
      offline = true;
    } else if (refundType == TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT) {
      account = true;
    }

    // The listener is removed while the box is set, so this programmatic change is not reported
    // back to the presenter as a user choice.
    offlineCheckBox.setOnCheckedChangeListener(null);
    offlineCheckBox.setChecked(offline);
    offlineCheckBox.setOnCheckedChangeListener(offlineCheckListener);

    accountCheckBox.setOnCheckedChangeListener(null);
    accountCheckBox.setChecked(account);
    accountCheckBox.setOnCheckedChangeListener(accountCheckListener);
  }

  @Override
  public void showRefundSucceed(long orderId) {
    // Opens the detail screen for the returned order id, then marks the result OK for
    // `startForResult` callers before closing.
    TXETransferDetailActivity.startWithSignupId(this, orderId);
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void showCancelSucceed() {
    finish();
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
  public void showError(ApiResult error) {
    error.showError(getString(R.string.txe_transfer_error_tips));
  }

  @Override
  public void showCashForm() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(getString(R.string.txe_transfer_refund));
    setBackListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.submitRefund();
      }
    });
    if (getIntent() != null) {
      purchaseId = getIntent().getLongExtra("purchase.id", 0);
      outClassQuit = getIntent().getBooleanExtra("out.class.quit", false);
      fromNotFinish = getIntent().getBooleanExtra("from.not.finish", false);
    }

    new EnrollRefundPresenter(this);
    // Depends on the presenter having registered through `setPresenter` during the constructor
    // call; otherwise the field would still be null here.
    presenter.setEnrollArgs(purchaseId, outClassQuit, fromNotFinish);
    presenter.loadEnrollTable();
  }

  @Override
  protected boolean initContentView() {
    setContentView(R.layout.txe_activity_transfer_refund);
    clockTipsView = (TextView) findViewById(R.id.tv_clock_tips);
    amountView = (TXMoneyView) findViewById(R.id.mv_amount);
    accountCheckBox = (CheckBox) findViewById(R.id.cb_select_account);
    offlineCheckBox = (CheckBox) findViewById(R.id.cb_select_offline);
    refundButton = (TextView) findViewById(R.id.tv_refund);
    accountLayout = findViewById(R.id.rl_account);
    offlineLayout = findViewById(R.id.rl_offline);

    // The listeners read the `presenter` field when they fire, not when they are created, so they
    // work even though the presenter is created later, in `onCreate`.
    accountCheckListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.selectStudentAccount(isChecked);
      }
    };
    offlineCheckListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.selectCash(isChecked);
      }
    };
    accountCheckBox.setOnCheckedChangeListener(accountCheckListener);
    offlineCheckBox.setOnCheckedChangeListener(offlineCheckListener);

    refundButton.setOnClickListener(this);
    accountLayout.setOnClickListener(this);
    offlineLayout.setOnClickListener(this);

    return true;
  }

  /**
   * Tapping a whole row always selects its option (passes true), whereas the checkboxes themselves
   * can also report false when unchecked.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_refund) {
      presenter.refund();
    } else if (v.getId() == R.id.rl_account) {
      presenter.selectStudentAccount(true);
    } else if (v.getId() == R.id.rl_offline) {
      presenter.selectCash(true);
    }
  }

  @Override
  protected void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // `super` is not called, so back never closes the screen by itself; the screen closes only
    // when a presenter callback calls `finish`.
    presenter.submitRefund();
  }
}
