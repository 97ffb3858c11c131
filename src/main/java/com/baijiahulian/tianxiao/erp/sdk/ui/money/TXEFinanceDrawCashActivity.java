/*
 * Withdraws money to a bound bank card. The form takes an amount, an SMS verification code and the
 * login password, and on success the same screen switches to a finish panel. The caller supplies
 * the bank code, card number and withdrawable maximum, and onCreate then requests the bound card
 * details and the account's withdrawal limit and remaining count. maxMoney bounds the amount
 * twice: while typing, through a watcher that rejects larger values, and again in validateInput
 * before submitting. A successful withdrawal posts refresh events that carry the remaining
 * balance.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;

import unnamed.ApiResult;
import unnamed.ChunkedLogger;
import unnamed.DataCallbacks;
import unnamed.FinanceRefreshEvent;
import unnamed.FinanceRepository;
import unnamed.LoadingDialog;
import unnamed.RefreshEvent;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;
import unnamed.VerifyCodeActivity;
import unnamed.WithdrawSuccessEvent;

/**
 * 财务：提现
 * <p>
 */
public class TXEFinanceDrawCashActivity extends VerifyCodeActivity implements View.OnClickListener {
    private static final String TAG5 = TXEFinanceDrawCashActivity.class.getSimpleName();

    private FinanceRepository presenter = ServiceLocator.getInstance().getFinanceRepository();

    private LinearLayout doDrawLayout;
    private LinearLayout finishLayout;

    private LinearLayout bankCardLayout;
    private CommonImageView bankLogoView;
    private TextView cardText;
    private EditText moneyEdit;
    private TextView tipsHintView;
    private TextView phoneView;
    private EditText codeEdit;
    private TextView getCodeView;
    private EditText passwordEdit;

    private TextView drawButton;
    private TextView finishInfoView;
    private TextView finishInfoView2;
    private TextView finishButton;

    private String bankNo, cardNo;
    private double maxMoney;

    private String bankLogoUrl, bankName, mobile, withdrawLimit;
    private int withdrawLeftTimes;

    public static void start(Context context, String bankNo, String cardNo, double maxMoney) {
        // The screen is not opened at all when either the bank code or the card number is empty.
        if (TextUtils.isEmpty(bankNo) || TextUtils.isEmpty(cardNo))
            return;
        context.startActivity(createIntent(context, bankNo, cardNo, maxMoney));
    }

    public static Intent createIntent(Context context, String bankNo, String cardNo, double maxMoney) {
        Intent intent = new Intent(context, TXEFinanceDrawCashActivity.class);
        intent.putExtra("bank_no", bankNo);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("max_money", maxMoney);
        return intent;
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txe_activity_finance_draw_cash);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.txe_draw_cash_title));
        initToolbar();

        bindViews();
        setListeners();
        readIntentExtras();

        // Both requests start here and their callbacks update separate views, so the order in
        // which they return does not matter.
        loadBankCard();
        loadAccountInfo();
    }

    private void bindViews() {
        doDrawLayout = (LinearLayout) findViewById(R.id.ll_draw_cash_do_draw);
        finishLayout = (LinearLayout) findViewById(R.id.ll_draw_cash_finish);

        bankCardLayout = (LinearLayout) findViewById(R.id.ll_draw_cash_bank_card);
        bankLogoView = (CommonImageView) findViewById(R.id.iv_draw_cash_bank_logo);
        cardText = (TextView) findViewById(R.id.tv_draw_cash_card);
        moneyEdit = (EditText) findViewById(R.id.et_draw_cash_money);
        tipsHintView = (TextView) findViewById(R.id.tv_draw_cash_tips_hint);
        phoneView = (TextView) findViewById(R.id.tv_draw_cash_phone);
        codeEdit = (EditText) findViewById(R.id.et_draw_cash_code);
        passwordEdit = (EditText) findViewById(R.id.tv_draw_cash_password);
        getCodeView = (TextView) findViewById(R.id.tv_draw_cash_get_code);

        drawButton = (TextView) findViewById(R.id.tv_draw_cash);
        finishButton = (TextView) findViewById(R.id.tv_draw_cash_finish);

        finishInfoView = (TextView) findViewById(R.id.tv_draw_cash_finish_info);
        finishInfoView2 = (TextView) findViewById(R.id.tv_draw_cash_finish_info2);
    }

    private void setListeners() {
        getCodeView.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new TextWatcher() {
            // Text from just before each edit, restored when the edit would exceed maxMoney.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // With maxMoney 100, typing "1000" after "100" puts "100" back and moves
                        // the cursor to its end. Empty text is skipped, and unparseable text such
                        // as "." is only logged and kept.
                        if (Double.parseDouble(s.toString()) > maxMoney) {
                            moneyEdit.setText(previousText);
                            moneyEdit.setSelection(previousText.length());
                        }
                    } catch (Exception e) {
                        ChunkedLogger.error(TAG5, "catch exception when parse cash number, str:"
                                + s.toString() + " e:" + e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            bankNo = getIntent().getStringExtra("bank_no");
            cardNo = getIntent().getStringExtra("card_no");
            maxMoney = getIntent().getDoubleExtra("max_money", 0);
        } else {
            bankNo = "";
            cardNo = "";
            maxMoney = 0;
        }

        // These placeholders stay in the tips text if the account request fails.
        withdrawLeftTimes = 0;
        withdrawLimit = "--";

        moneyEdit.setHint(String.format(getString(R.string.txe_finance_money_tips_format), maxMoney));
        // The finish texts start with empty bank and card parts and a 0.0 amount; the loaded card
        // data and a submitted amount overwrite them.
        finishInfoView.setText(String.format(getString(R.string.txe_finance_draw_cash_finish), "", ""));
        finishInfoView2.setText(String.format(getString(R.string.txe_finance_money_format), 0.0f));
    }

    private void loadBankCard() {
        presenter.getBankCardInfo(this, false, new DataCallbacks.ModelCallback<TXEFinanceMainModel.BankCardInfo>() {
            @Override
            public void onResult(ApiResult result, TXEFinanceMainModel.BankCardInfo bankCard, Object data) {
                if (result.code == 0L && bankCard != null) {
                    mobile = bankCard.mobile;
                    // The server's card number replaces the one from the intent, and it is what
                    // submitWithdraw and the bank card screen use.
                    cardNo = bankCard.cardNo;
                    bankName = bankCard.bankName;
                    bankLogoUrl = bankCard.avatar;
                    showBankCard();
                }
            }
        });
    }

    private void loadAccountInfo() {
        presenter.getAccountInfo(this, false, new DataCallbacks.ModelCallback<TXEFinanceMainModel.AccountInfo>() {
            @Override
            public void onResult(ApiResult result, TXEFinanceMainModel.AccountInfo accountInfo, Object data) {
                if (result.code == 0L) {
                    withdrawLeftTimes = accountInfo.withdrawLeftTimes;
                    withdrawLimit = accountInfo.withdrawLimit;
                } else {
                    ToastHelper.showText(TXEFinanceDrawCashActivity.this, result.msg);
                }
                // Called on failure too, so the tips then show the default "--" limit and 0
                // remaining withdrawals.
                showWithdrawTips();
            }
        });
    }

    private void showBankCard() {
        ImageLoader.displayImage(bankLogoUrl, bankLogoView, null);
        // Keeps the last four characters, for example "7890" from "1234567890"; cardNo needs at
        // least four characters here.
        String tail = cardNo.substring(cardNo.length() - 4);
        cardText.setText(String.format(getString(R.string.txe_finance_draw_cash_finish), bankName, tail));
        finishInfoView.setText(String.format(getString(R.string.txe_finance_draw_cash_finish), bankName, tail));

        //mobile多于八位时只显示开头部分和后四位
        //否则mobile全显示
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 8) {
            // For an 11-character number, the first 3 and the last 4 characters are passed to the
            // format and the 4 in between are left out.
            String encodeStr = String.format(getString(R.string.txe_finance_phone_secret_format),
                    mobile.substring(0, mobile.length() - 8), mobile.substring(mobile.length() - 4));
            phoneView.setText(encodeStr);
        } else {
            phoneView.setText(mobile);
        }
    }

    private void showWithdrawTips() {
        tipsHintView.setText(String.format(getString(R.string.txe_finance_draw_cash_tips), withdrawLimit, withdrawLeftTimes));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_draw_cash) {
            //交易金额,手机验证码,登录密码
            String money = moneyEdit.getText().toString(), code = codeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            if (validateInput(money, code, password)) {
                try {
                    // Fills the finish panel's amount before the request, so it is already set
                    // when a success reveals the panel.
                    finishInfoView2.setText(String.format(getString(R.string.txe_finance_money_format), Double.parseDouble(money)));
                    submitWithdraw(money, code, password);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.tv_draw_cash_get_code) {
            // Requesting the SMS code is handled by the inherited VerifyCodeActivity logic, which
            // receives the repository.
            onGetCodeClick(getCodeView, presenter);
        } else if (v.getId() == R.id.ll_draw_cash_bank_card) {
            TXEFinanceMyBankCardActivity.start(this, bankLogoUrl, bankName, bankNo, cardNo, mobile);
        } else if (v.getId() == R.id.tv_draw_cash_finish) {
            // Leaving from the finish panel asks the finance screens to reload before this screen
            // closes.
            EventUtils.postEvent(new FinanceRefreshEvent());
            finish();
        }
    }

    /**
     * Checks run in this order, and only the first failure is shown: empty or non-positive amount,
     * amount over maxMoney, empty code, then empty password.
     */
    private boolean validateInput(String money, String code, String password) {
        if (TextUtils.isEmpty(money)) {
            ToastHelper.showText(this, getString(R.string.txe_finance_money_input_error));
            return false;
        } else {
            try {
                double mon = Double.parseDouble(money);
                if (mon <= 0) {
                    ToastHelper.showText(this, getString(R.string.txe_finance_money_input_error));
                    return false;
                } else if (mon > maxMoney) {
                    ToastHelper.showText(this, getString(R.string.txe_finance_money_input_over));
                    return false;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showText(this, getString(R.string.txe_finance_verify_code_empty));
                    return false;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showText(this, getString(R.string.txe_finance_password_empty));
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void submitWithdraw(final String money, String code, String password) {
        LoadingDialog.show(this);
        presenter.submitFinanceForm(this, password, money, code, cardNo, new DataCallbacks.ResultCallback() {
            @Override
            public void onResult(ApiResult result, Object data) {
                // The result can arrive after the screen has gone, so nothing touches the UI in
                // that case.
                if (!isActive()) return;
                LoadingDialog.dismiss();
                if (result.code == 0L) {
                    // On success the form is hidden and the finish panel is shown in its place.
                    doDrawLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);

                    WithdrawSuccessEvent event = new WithdrawSuccessEvent();
                    try {
                        // The remaining balance is maxMoney minus the amount, for example 500
                        // minus 120.5 gives 379.5.
                        event.remainingMoney = maxMoney - Double.parseDouble(money);
                        EventUtils.postEvent(new RefreshEvent());
                        EventUtils.postEvent(event);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastHelper.showText(TXEFinanceDrawCashActivity.this, result.msg);
                }
            }
        });
    }
}
