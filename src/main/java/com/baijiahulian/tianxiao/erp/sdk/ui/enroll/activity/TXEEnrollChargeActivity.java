/*
 * Runs the payment screen for an enrollment purchase in one of three flows chosen by intent
 * extras: normal sign-up, recharge, or transfer. The static launchers set the extras, and onCreate
 * reads them. A transfer first fetches the course info from the server, then builds the same
 * screen as a normal sign-up; recharge and normal build their screen straight away. The shared
 * fields signupModel, chargeType, paidByBalance, freezeMoney and totalAmount are changed by the
 * balance switch, the method rows and server callbacks, and submitPayment sends them to
 * enrollService.charge and branches on chargeType. Every successful finish posts a refresh event,
 * opens a follow-up screen and returns RESULT_OK.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollChargeResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollStudentSignUpAccountModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.rechargedetail.TXEEnrollRechargeDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.detail.TXETransferDetailActivity;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import java.math.BigDecimal;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.TextHighlighter;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.LongLabelHolder;
import unnamed.GenericRefreshEvent;
import unnamed.RechargeEvent;
import unnamed.TransferBackEvent;
import unnamed.LessonListChangedEvent;
import unnamed.ServiceFactory;
import unnamed.EnrollService;

/**
 * desc :教务商户管理-支付模块
 */

public class TXEEnrollChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows totalAmount, which is set once by initNormalCharge or initRechargeCharge.
     */
    private TXMoneyView totalFeeView;
    /**
     * Shows the student's balance; after a failed charge it is rewritten to show balance minus
     * freezeMoney.
     */
    private TextView balanceText;
    private TextView discountText;
    private TextView tipsText;
    /**
     * The four method rows are the click targets; the matching icons below show which row is
     * chosen and are kept in step with chargeType.
     */
    private View wechatFeeRow;
    private View posFeeRow;
    private View cashFeeRow;
    private View remoteFeeRow;

    /**
     * Selection state of these icons mirrors chargeType; updateFeeSelection clears every icon
     * except the one for the current type.
     */
    private ImageView wechatFeeIcon;
    private ImageView posFeeIcon;
    private ImageView cashFeeIcon;
    private ImageView remoteFeeIcon;
    /**
     * Turns the use of the student balance on or off in the normal flow; it is hidden when
     * studentPayPrice is positive and never wired up in the recharge flow.
     */
    private TXFakeSwitchButton feeSwitch;
    /**
     * Holds the payment method rows; it is hidden whenever the usable balance already covers
     * totalPrice, leaving balance-only charging.
     */
    private View mainLayout;
    /**
     * Shown only when the model has a purchaseEndTime.
     */
    private View clockLayout;
    private TextView clockTipsText;
    /**
     * Hidden in the recharge flow, since no balance is used there.
     */
    private View accountLayout;

    /**
     * The service is taken from the factory when the activity is constructed and is used for every
     * network call here.
     */
    private EnrollService enrollService = ServiceFactory.getInstance().getEnrollService();

    /**
     * When true, back closes the screen directly, with no confirmation dialog or follow-up screen.
     */
    private boolean fromNotFinish; // 支付未完成再进入
    /**
     * Recharge charges totalPrice alone, never uses the balance and finishes by opening the
     * recharge detail screen.
     */
    private boolean isRecharge; // 是否是续充流程

    /**
     * Transfer has no model in its extras, so the model is fetched with purchaseId before the
     * normal charge UI is built.
     */
    private boolean isTransfer; // 是否是转课流程
    /**
     * Copied into every LessonListChangedEvent posted by this screen.
     */
    private boolean outClassQuit; //是否是课表退出后转课
    /**
     * Only the transfer launchers set it; in the other flows it stays 0L and is still put into
     * GenericRefreshEvent.
     */
    private long purchaseId;

    /**
     * Never null once loadIntentExtras has run; the transfer flow later replaces it with a model
     * built from server data.
     */
    private TXEEnrollSignupModel signupModel;
    /**
     * Null until one of the init methods or the transfer fetch has run; submitPayment reads its
     * value for the request and routes on it after success.
     */
    private TXErpModelConst.OrgSignUpChargeType chargeType;

    /**
     * Normal flow: totalPrice plus studentPayPrice, rounded to cents. Recharge: totalPrice alone.
     */
    private double totalAmount;
    /**
     * The part of the charge taken from the balance; submitPayment sends it, and the cash part is
     * totalAmount minus this value.
     */
    private double paidByBalance;

    /**
     * Balance frozen by the server; it stays 0 until a failed charge re-fetches the account, after
     * which the switch and the discount text subtract it.
     */
    private double freezeMoney; //冻结的余额

    /**
     * 进入缴费页
     */
    public static void launchForResult(Activity activity, TXEEnrollSignupModel signupModel, int requestCode) {
        // Normal flow started for a result; the caller's requestCode is passed on to
        // startActivityForResult.
        Intent i = new Intent(activity, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.sign.up.model", signupModel);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 转课到缴费页
     */
    public static void startTransfer(Context context, long purchaseId, boolean outClassQuit) {
        // Transfer flow started without a result and without a model; the model is fetched later
        // with purchaseId.
        Intent i = new Intent(context, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.bool.out.class.quit", outClassQuit);
        i.putExtra("intent.in.long.purchase.id", purchaseId);
        i.putExtra("intent.in.bool.transfer", true);
        context.startActivity(i);
    }

    /**
     * 续充到缴费
     */
    public static void startRecharge(Context context, TXEEnrollSignupModel signupModel) {
        // Recharge flow started without a result; the given model supplies totalPrice and the
        // purchase id.
        Intent i = new Intent(context, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.sign.up.model", signupModel);
        i.putExtra("intent.in.bool.recharge", true);
        context.startActivity(i);
    }

    /**
     * 缴费未完成，再进入缴费
     */
    public static void launchNotFinishForResult(Activity activity, TXEEnrollSignupModel model, int requestCode) {
        // Normal flow resumed; back then just finishes.
        Intent i = new Intent(activity, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.bool.from.not.finish", true);
        i.putExtra("intent.in.sign.up.model", model);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 转课缴费未完成，再进入缴费
     */
    public static void startTransferForResult(Activity activity, long purchaseId, int requestCode) {
        // Transfer flow resumed for a result; back finishes without offering to cancel the
        // sign-up.
        Intent i = new Intent(activity, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.bool.transfer", true);
        i.putExtra("intent.in.bool.from.not.finish", true);
        i.putExtra("intent.in.long.purchase.id", purchaseId);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 续充未完成，重新进入支付页
     */
    public static void startRechargeNoFinish(Activity activity, TXEEnrollSignupModel model) {
        // Recharge flow resumed; the model comes from the caller.
        Intent i = new Intent(activity, TXEEnrollChargeActivity.class);
        i.putExtra("intent.in.bool.from.not.finish", true);
        i.putExtra("intent.in.bool.recharge", true);
        i.putExtra("intent.in.sign.up.model", model);
        activity.startActivity(i);
    }

    /**
     * onActivityResult only reacts to RESULT_OK results that carry this request code.
     */
    public final int requestCode = 1;

    /**
     * Passed as the tag of every enrollService call except payByCash; set to null in onDestroy.
     */
    private Object requestTag = new Object();

    @Override
    protected boolean initContentView() {
        // Binds every view field; the click listeners are attached later in onCreate by
        // bindClickListeners.
        setContentView(R.layout.txe_activity_enroll_charge);
        totalFeeView = (TXMoneyView) findViewById(R.id.txe_activity_enroll_charge_total_fee_tv);
        balanceText = (TextView) findViewById(R.id.txe_activity_enroll_charge_balance_tv);
        discountText = (TextView) findViewById(R.id.txe_activity_enroll_charge_discount_tv);
        tipsText = (TextView) findViewById(R.id.txe_activity_enroll_charge_tips);
        wechatFeeRow = findViewById(R.id.txe_activity_enroll_charge_wechat_fee_rl);
        posFeeRow = findViewById(R.id.txe_activity_enroll_charge_pos_fee_rl);
        cashFeeRow = findViewById(R.id.txe_activity_enroll_charge_cash_fee_rl);
        remoteFeeRow = findViewById(R.id.txe_activity_enroll_charge_remote_fee_rl);
        wechatFeeIcon = (ImageView) findViewById(R.id.txe_activity_enroll_charge_wechat_fee_iv);
        posFeeIcon = (ImageView) findViewById(R.id.txe_activity_enroll_charge_pos_fee_iv);
        cashFeeIcon = (ImageView) findViewById(R.id.txe_activity_enroll_charge_cash_fee_iv);
        remoteFeeIcon = (ImageView) findViewById(R.id.txe_activity_enroll_charge_remote_fee_iv);
        feeSwitch = (TXFakeSwitchButton) findViewById(R.id.txe_activity_enroll_charge_fee_sb);
        mainLayout = findViewById(R.id.txe_activity_enroll_charge_main_ll);
        clockLayout = findViewById(R.id.ll_clock);
        clockTipsText = (TextView) findViewById(R.id.tv_clock_tips);
        accountLayout = findViewById(R.id.ll_account);
        return true;
    }

    /**
     * Reads all flow flags and the model, defaulting to false, 0L and null; a null model is
     * replaced with an empty one so later code can read its fields.
     */
    private void loadIntentExtras() {
        if (getIntent() != null) {
            fromNotFinish = getIntent().getBooleanExtra("intent.in.bool.from.not.finish", false);
            signupModel = (TXEEnrollSignupModel) getIntent().getSerializableExtra("intent.in.sign.up.model");
            purchaseId = getIntent().getLongExtra("intent.in.long.purchase.id", 0L);
            isTransfer = getIntent().getBooleanExtra("intent.in.bool.transfer", false);
            outClassQuit = getIntent().getBooleanExtra("intent.in.bool.out.class.quit", false);
            isRecharge = getIntent().getBooleanExtra("intent.in.bool.recharge", false);
        }
        if (signupModel == null) {
            signupModel = new TXEEnrollSignupModel();
        }
        // Resets the money state on every creation; freezeMoney only becomes nonzero after a
        // failed charge.
        freezeMoney = 0.0;
        totalAmount = 0.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flow flags and the model are filled in before the base onCreate runs and before any
        // view is populated.
        loadIntentExtras();
        super.onCreate(savedInstanceState);

        // The title's back button goes through handleBack, the same path as the hardware back key.
        initTitleWithBack(getString(R.string.txe_enroll_charge), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXEEnrollChargeActivity.this.handleBack();
            }
        });

        // Listeners are bound before any flow init, so rows respond as soon as the UI is shown.
        bindClickListeners();

        // Transfer is checked before recharge, so if both flags were set, the transfer flow would
        // win.
        if (isTransfer) { //重新加载
            loadEnrollTable();
        } else if (isRecharge) {
            initRechargeCharge();
        } else {
            initNormalCharge();
        }
    }

    /**
     * Builds the decimal from the exact binary value of the double and rounds it half-up to cents,
     * so toMoney(0.1).add(toMoney(0.2)) gives 0.30, where plain double addition gives
     * 0.30000000000000004.
     */
    private BigDecimal toMoney(double num) {
        return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 绑定监听
     */
    private void bindClickListeners() {
        // The submit button is the only view that triggers submitPayment; the four rows only
        // change the selected method.
        findViewById(R.id.txe_activity_enroll_charge_do_tv).setOnClickListener(this);
        wechatFeeRow.setOnClickListener(this);
        posFeeRow.setOnClickListener(this);
        cashFeeRow.setOnClickListener(this);
        remoteFeeRow.setOnClickListener(this);
    }

    /**
     * 常规缴费流程
     * 支付方式选择；
     * 使用余额
     */
    private void initNormalCharge() {
        // Example: totalPrice 300 and studentPayPrice 50 give a total of 350.00.
        totalAmount = toMoney(signupModel.totalPrice).add(toMoney(signupModel.studentPayPrice)).doubleValue();
        totalFeeView.setMoney(totalAmount);
        balanceText.setText(getString(R.string.txe_enroll_charge_student_balance, signupModel.studentAccountBalance));

        //余额抵扣后还需支付的金额
        double discountMoney = toMoney(signupModel.totalPrice).subtract(toMoney(signupModel.studentAccountBalance)).doubleValue();
        // discountMoney is what is left after the balance, e.g. price 300 with balance 120 gives
        // 180, so the method rows show with WeChat selected; balance 500 gives -200, so the rows
        // hide and the charge is balance-only.
        if (discountMoney > 0) {
            mainLayout.setVisibility(View.VISIBLE);
            TextHighlighter.highlightText(tipsText, getString(R.string.txe_enroll_charge_do_tips, discountMoney),
                    getString(R.string.txe_choose_course_cell_price, discountMoney));
            chargeType = TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE; //默认选择微信支付
            wechatFeeIcon.setSelected(true);
        } else {
            mainLayout.setVisibility(View.GONE);
            chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
        }

        // A positive studentPayPrice overrides the choice above: the switch and the balance text
        // are hidden, paidByBalance becomes studentPayPrice, WeChat is forced, and the tip shows
        // the full totalPrice.
        if (signupModel.studentPayPrice > 0) { // 用余额预约
            paidByBalance = signupModel.studentPayPrice;
            mainLayout.setVisibility(View.VISIBLE);
            feeSwitch.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
            //默认选择微信支付
            chargeType = TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE;
            wechatFeeIcon.setSelected(true);
            TextHighlighter.highlightText(discountText, getString(R.string.txe_enroll_charge_student_freeze_discount, String.valueOf
                    (signupModel.studentPayPrice)), getString(R.string.txe_choose_course_cell_price, signupModel.studentPayPrice));
            TextHighlighter.highlightText(tipsText, getString(R.string.txe_enroll_charge_do_tips, signupModel.totalPrice), getString(R.string.txe_choose_course_cell_price, signupModel.totalPrice));
        } else {
            feeSwitch.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
            // Without studentPayPrice, the discount text shows the whole balance when it falls
            // short of the price, and the price itself when the balance covers it.
            if (discountMoney > 0) {
                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.studentAccountBalance));
            } else {
                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.totalPrice));
            }

            // The switch starts open only for a positive balance, and paidByBalance is the smaller
            // of price and balance, e.g. 300/120 gives 120 and 300/500 gives 300.
            if (signupModel.studentAccountBalance > 0) {
                feeSwitch.setOpen(true);
                if (signupModel.totalPrice >= signupModel.studentAccountBalance) {
                    paidByBalance = signupModel.studentAccountBalance;
                } else {
                    paidByBalance = signupModel.totalPrice;

                }
            } else {
                feeSwitch.setOpen(false);
                paidByBalance = 0;
            }
        }
        // Opening the switch takes the smaller of totalPrice and the usable balance (balance minus
        // freezeMoney), e.g. price 300, balance 500 and freeze 250 give 250. Only when that covers
        // the full price does chargeType become balance-only, with every icon cleared. Closing it
        // zeroes paidByBalance and moves a balance-only choice back to WeChat.
        feeSwitch.setOnChangeListener(new TXFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(TXFakeSwitchButton v, boolean isOpen) {
                if (isOpen) {
                    paidByBalance = signupModel.totalPrice >= toMoney(signupModel.studentAccountBalance).subtract(toMoney(freezeMoney)).doubleValue() ? toMoney(signupModel.studentAccountBalance).subtract(toMoney(freezeMoney)).doubleValue() : signupModel.totalPrice;
                    if (paidByBalance >= signupModel.totalPrice) {
                        chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                        updateFeeSelection();
                    }
                } else {
                    paidByBalance = 0;
                    if (TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE == chargeType) {
                        chargeType = TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE; //默认选择微信支付
                        wechatFeeIcon.setSelected(true);
                    }
                }
                // Refreshes the discount and tip texts and the row visibility for the new switch
                // state.
                updateDiscount(isOpen);
            }
        });

        // Both init paths end by showing or hiding the deadline row.
        showEndTime();
    }

    /**
     * 初始化续充缴费流程
     * 微信支付，不用减去余额
     */
    private void initRechargeCharge() {
        // The recharge total is totalPrice alone; studentPayPrice and the balance are ignored, and
        // the switch listener is never attached in this flow.
        totalAmount = signupModel.totalPrice;
        paidByBalance = 0;
        totalFeeView.setMoney(totalAmount);

        accountLayout.setVisibility(View.GONE);

        // The tip shows a fixed hint rather than an amount, since nothing is taken off the price.
        tipsText.setText(getString(R.string.txe_enroll_charge_pay_type_hints));
        mainLayout.setVisibility(View.VISIBLE);
        chargeType = TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE;
        wechatFeeIcon.setSelected(true);

        showEndTime();
    }

    private void showEndTime() {
        // The row shows only when purchaseEndTime is set; its text comes from formatDateTime.
        if (signupModel != null && signupModel.purchaseEndTime != null) {
            clockTipsText.setText(getString(R.string.txe_enroll_charge_endtime_hints, signupModel.purchaseEndTime.formatDateTime()));
            clockLayout.setVisibility(View.VISIBLE);
        } else {
            clockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换是否使用余额时，更新优惠，以及选择支付
     */
    private void updateDiscount(boolean balanceUse) {
        //余额减去冻结额
        BigDecimal balance = toMoney(signupModel.studentAccountBalance).subtract(toMoney(freezeMoney));
        //计费差
        double discountMoney = toMoney(signupModel.totalPrice).subtract(balance).doubleValue();
        // The usable balance is balance minus freezeMoney, and the shortfall is price minus that.
        // Example: price 300, balance 500, freeze 250 gives a shortfall of 50, so the rows stay
        // visible and the discount shows 250. With the switch closed, the discount is 0 and the
        // tip asks for the full price.
        if (balanceUse) {
            if (discountMoney > 0) {
                mainLayout.setVisibility(View.VISIBLE);
                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.studentAccountBalance - freezeMoney));
                TextHighlighter.highlightText(tipsText, getString(R.string.txe_enroll_charge_do_tips, discountMoney), getString(R.string.txe_choose_course_cell_price, discountMoney));
            } else {
                mainLayout.setVisibility(View.GONE);
                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.totalPrice));
            }
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            discountText.setText(getString(R.string.txe_enroll_charge_student_discount, 0.0));
            TextHighlighter.highlightText(tipsText, getString(R.string.txe_enroll_charge_do_tips, signupModel.totalPrice), getString(R.string.txe_choose_course_cell_price, signupModel
                    .totalPrice));
        }
    }

    /**
     * Clears every icon except the one matching chargeType and never selects the matching one
     * itself; callers that change the type set that icon. For balance-only charging all four icons
     * are cleared.
     */
    private void updateFeeSelection() {
        if (TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE == chargeType) {
            wechatFeeIcon.setSelected(false);
            posFeeIcon.setSelected(false);
            cashFeeIcon.setSelected(false);
            remoteFeeIcon.setSelected(false);
        } else if (TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE == chargeType) {
            posFeeIcon.setSelected(false);
            cashFeeIcon.setSelected(false);
            remoteFeeIcon.setSelected(false);
        } else if (TXErpModelConst.OrgSignUpChargeType.POS_CHARGE == chargeType) {
            wechatFeeIcon.setSelected(false);
            cashFeeIcon.setSelected(false);
            remoteFeeIcon.setSelected(false);
        } else if (TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE == chargeType) {
            wechatFeeIcon.setSelected(false);
            posFeeIcon.setSelected(false);
            remoteFeeIcon.setSelected(false);
        } else if (TXErpModelConst.OrgSignUpChargeType.REMOTE_CHARGE == chargeType) {
            wechatFeeIcon.setSelected(false);
            posFeeIcon.setSelected(false);
            cashFeeIcon.setSelected(false);
        }
    }

    /**
     * 提交支付
     */
    private void submitPayment() {
        //目前的余额是否满足需要支付的金额
        if (TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE == chargeType && signupModel.studentAccountBalance < signupModel.totalPrice) {
            // A balance-only charge is refused when the raw balance is below totalPrice, e.g. 120
            // against 300, and no request is sent.
            ToastHelper.showText(this, getString(R.string.txe_enroll_charge_student_balance_not_enough));
            return;
        }
        // This dialog is closed by the success branch, directly by a failed recharge, or, in the
        // other flows, when the account re-fetch returns.
        LoadingDialog.show(this, getString(R.string.tx_doing));

        //还需支付现金
        double payCash = toMoney(totalAmount).subtract(toMoney(paidByBalance)).doubleValue();
        // The cash part is totalAmount minus paidByBalance, e.g. 350 - 120 = 230. The request
        // carries the purchase id, the method value, the balance part rounded to cents and the
        // cash part.
        enrollService.charge(requestTag, signupModel.signupPurchaseId, chargeType.getValue(), toMoney(paidByBalance).doubleValue(), payCash, new ApiCallbacks.ApiCallback<TXEEnrollChargeResultModel>() {

            @Override
            public void onModelResult(ApiResult apiResult, TXEEnrollChargeResultModel chargeResultModel, Object o) {
                // Responses that arrive after the screen has gone are ignored.
                if (isActivityAlive()) {
                    // 支付成功
                    if (0L == apiResult.code) {
                        // Balance-only charges finish at once; WeChat and POS open the returned
                        // url in a web view; cash asks for a second confirmation; remote opens the
                        // message-sending screen. Only the balance-only branch finishes this
                        // activity.
                        LoadingDialog.dismiss();
                        if (TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE == chargeType) {
                            //返回成功
                            finishWithResult();
                        } else if (TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE == chargeType) {
                            TXWebViewFragment.launch(TXEEnrollChargeActivity.this, chargeResultModel.url);
                        } else if (TXErpModelConst.OrgSignUpChargeType.POS_CHARGE == chargeType) {
                            // POS is handled exactly like WeChat, by loading the url the server
                            // returned.
                            TXWebViewFragment.launch(TXEEnrollChargeActivity.this, chargeResultModel.url);
                        } else if (TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE == chargeType) {
                            //现金需要再次提示确认现金缴费
                            confirmCashFee();
                        } else if (TXErpModelConst.OrgSignUpChargeType.REMOTE_CHARGE == chargeType) {
                            //发送短信提醒
                            TXEEnrollChargeSendMsgActivity.start(TXEEnrollChargeActivity.this, signupModel.signupPurchaseId, 1);
                        }
                    } else {
                        //异常
                        apiResult.showDefaultError();
                        // Recharge does not use the balance, so it has no frozen amount to reload
                        // and only closes the loading dialog.
                        if (isRecharge) {
                            LoadingDialog.dismiss();
                        }
                        //重新拉取冻结余额
                        if (!isRecharge) {
                            // Other flows reload the student's balance and frozen money and redo
                            // the discount, so a retry does not reuse stale amounts.
                            enrollService.getSignupAccount(requestTag, signupModel.signupPurchaseId, new ApiCallbacks.ApiCallback<TXEEnrollStudentSignUpAccountModel>() {
                                @Override
                                public void onModelResult(ApiResult apiResult, TXEEnrollStudentSignUpAccountModel s, Object o) {
                                    // This check uses isFinishing rather than isActivityAlive; the
                                    // loading dialog is closed even when the reload fails.
                                    if (!isFinishing()) {
                                        LoadingDialog.dismiss();
                                        if (0 == apiResult.code) {
                                            // Saving freezeMoney here also changes later switch
                                            // toggles, which subtract it from the balance.
                                            freezeMoney = s.signupFreezeMoney;
                                            signupModel.studentAccountBalance = s.studentBalance;
                                            balanceText.setText(getString(R.string.txe_enroll_charge_student_balance, signupModel.studentAccountBalance - freezeMoney));
                                            //重新计算优惠
                                            double discountMoney = signupModel.totalPrice - (s.studentBalance - freezeMoney);
                                            // Example: price 300, balance 500 and freeze 250 leave
                                            // 50 to pay, so the rows stay visible and an open
                                            // switch takes 250 from the balance.
                                            if (discountMoney > 0) {
                                                mainLayout.setVisibility(View.VISIBLE);
                                                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.studentAccountBalance - freezeMoney));
                                                TextHighlighter.highlightText(tipsText, getString(R.string.txe_enroll_charge_do_tips, discountMoney), getString(R.string.txe_choose_course_cell_price, discountMoney));
                                                //更新余额抵扣
                                                if (feeSwitch.isOpen()) {
                                                    // The usable balance is below the price in this
                                                    // branch, so it is used without a cap.
                                                    paidByBalance = toMoney(s.studentBalance).subtract(toMoney(freezeMoney)).doubleValue();
                                                } else {
                                                    paidByBalance = 0;
                                                }
                                            } else {
                                                // The usable balance covers the price, so the charge
                                                // becomes balance-only for the full totalPrice and
                                                // all method icons are cleared.
                                                discountText.setText(getString(R.string.txe_enroll_charge_student_discount, signupModel.totalPrice));
                                                mainLayout.setVisibility(View.GONE);
                                                //更新支付以及余额抵扣
                                                paidByBalance = signupModel.totalPrice;
                                                chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                                                updateFeeSelection();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Any non-null LongLabelHolder event received here completes the payment the same way a
     * successful balance-only charge does.
     */
    public void onEventMainThread(LongLabelHolder holder) {
        if (null != holder) {
            finishWithResult();
        }
    }

    private void loadEnrollTable() {
        // Used only by the transfer flow, which has no model in its intent and so fetches it using
        // purchaseId passed as a string.
        LoadingDialog.show(this);
        enrollService.getSignupCourseInfo(requestTag, String.valueOf(purchaseId), new ApiCallbacks.ApiCallback<TXEOrgEnrollTableModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXEOrgEnrollTableModel tableModel, Object o) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0 == apiResult.code) {
                        // A success with a null model builds nothing, and the screen stays empty.
                        if (null != tableModel) {
                            // A new model replaces the empty placeholder; only these fields are
                            // copied, and the rest keep their defaults.
                            signupModel = new TXEEnrollSignupModel();
                            signupModel.studentPayPrice = tableModel.studentPayPrice;
                            signupModel.signupPurchaseId = tableModel.signupPurchaseId;
                            signupModel.tradeNo = tableModel.tradeNo;
                            signupModel.studentId = tableModel.studentId;
                            signupModel.studentMobile = tableModel.studentMobile;
                            signupModel.studentName = tableModel.studentName;
                            signupModel.totalPrice = tableModel.totalPrice;
                            signupModel.payType = tableModel.payType;
                            signupModel.studentAccountBalance = tableModel.studentAccountBalance;
                            signupModel.purchaseEndTime = tableModel.purchaseEndTime;

                            // From here the transfer flow behaves exactly like a normal sign-up
                            // payment.
                            initNormalCharge();
                        }
                    } else {
                        apiResult.showDefaultError();
                    }
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // The submit button pays; each row toggles its own method, and deselecting it falls back
        // to balance-only charging.
        if (v.getId() == R.id.txe_activity_enroll_charge_do_tv) {
            submitPayment();
        } else {
            if (v.getId() == R.id.txe_activity_enroll_charge_wechat_fee_rl) {
                // Example: with WeChat selected, tapping cash selects cash and updateFeeSelection
                // clears WeChat; tapping cash again deselects it, and chargeType becomes
                // balance-only, which submitPayment refuses while the balance is below totalPrice.
                wechatFeeIcon.setSelected(!wechatFeeIcon.isSelected());
                if (wechatFeeIcon.isSelected()) {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.WECHAT_CHARGE;
                } else {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                }
            } else if (v.getId() == R.id.txe_activity_enroll_charge_cash_fee_rl) {
                cashFeeIcon.setSelected(!cashFeeIcon.isSelected());
                if (cashFeeIcon.isSelected()) {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE;
                } else {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                }
            } else if (v.getId() == R.id.txe_activity_enroll_charge_pos_fee_rl) {
                posFeeIcon.setSelected(!posFeeIcon.isSelected());
                if (posFeeIcon.isSelected()) {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.POS_CHARGE;
                } else {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                }
            } else if (v.getId() == R.id.txe_activity_enroll_charge_remote_fee_rl) {
                remoteFeeIcon.setSelected(!remoteFeeIcon.isSelected());
                if (remoteFeeIcon.isSelected()) {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.REMOTE_CHARGE;
                } else {
                    chargeType = TXErpModelConst.OrgSignUpChargeType.STUDENT_BALANCE_CHARGE;
                }
            }

            // Enforces a single selected icon after any row tap.
            updateFeeSelection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Posts the same refresh event as finishWithResult for the current flow, but opens no
        // follow-up screen, then returns RESULT_OK.
        if (RESULT_OK == resultCode && requestCode == this.requestCode) {
            if (isTransfer) {
                LessonListChangedEvent listChanged = new LessonListChangedEvent();
                listChanged.studentId = signupModel.studentId;
                listChanged.purchaseId = purchaseId;
                listChanged.outClassQuit = outClassQuit;
                EventUtils.postEvent(listChanged);
            } else {
                GenericRefreshEvent genericRefreshEvent = new GenericRefreshEvent();
                genericRefreshEvent.studentId = signupModel.studentId;
                genericRefreshEvent.purchaseId = purchaseId;
                EventUtils.postEvent(genericRefreshEvent);
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    private void confirmCashFee() {
        // Cancel only closes the dialog; confirm goes on to cancelCharge, which calls payByCash.
        DialogBuilder.createDialog(this, getString(R.string.txe_enroll_charge_rmb_fee_title), getString(R.string.txe_enroll_charge_rmb_fee_hint), getString(R.string.tx_cancel), new DialogBuilder
                .OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dlg) {
                dlg.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dlg) {
                dlg.dismiss();
                cancelCharge();
            }
        });
    }

    private void cancelCharge() {
        // Success finishes like any completed payment; failure shows the server message and leaves
        // the screen open.
        enrollService.payByCash(this, signupModel.signupPurchaseId, new ApiCallbacks.ApiCallback<TXEOrgEnrollTableModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXEOrgEnrollTableModel tableModel, Object o) {
                if (0 == apiResult.code) {
                    finishWithResult();
                } else {
                    ToastHelper.showText(TXEEnrollChargeActivity.this, apiResult.msg);
                }
            }
        }, null);
    }

    /**
     * Balance-only success, a confirmed cash payment and a LongLabelHolder event all arrive here;
     * each flow posts its event and opens its own follow-up screen before RESULT_OK is set.
     */
    private void finishWithResult() {
        if (isRecharge) {
            //发送续充完成事件
            EventUtils.postEvent(new RechargeEvent());

            //跳至续充详情
            TXEEnrollRechargeDetailActivity.start(this, signupModel.signupPurchaseId);
        } else if (isTransfer) {
            // Transfers post the lesson-list change with the purchase id and quit flag they were
            // started with, then open the transfer detail.
            LessonListChangedEvent listChanged = new LessonListChangedEvent();
            listChanged.studentId = signupModel.studentId;
            listChanged.purchaseId = purchaseId;
            listChanged.outClassQuit = outClassQuit;
            EventUtils.postEvent(listChanged);

            TXETransferDetailActivity.startWithSignupId(this, signupModel.signupPurchaseId);
        } else {
            // The normal flow posts a generic refresh and opens the enrollment certificate as
            // complete; its purchaseId is 0L, since only the transfer launchers set it.
            GenericRefreshEvent genericRefreshEvent = new GenericRefreshEvent();
            genericRefreshEvent.studentId = signupModel.studentId;
            genericRefreshEvent.purchaseId = purchaseId;
            EventUtils.postEvent(genericRefreshEvent);

            //跳至报名凭证
            TXEEnrollCertificateActivity.startForScan(this, TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE,
                    signupModel.signupPurchaseId, false);
        }
        // RESULT_OK lets a caller that used a ForResult launcher know the payment completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base back handling is never called, so back always goes through handleBack.
        handleBack();
    }

    private void handleBack() {
        // A resumed payment just closes; a new transfer asks whether to cancel the sign-up; other
        // new payments ask before leaving.
        if (!fromNotFinish) {
            if (isTransfer) {
                confirmTransferBack();
            } else {
                DialogBuilder.createDialog(this, "", getString(R.string.txe_enroll_charge_quit_tips), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dlg) {
                        dlg.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dlg) {
                        dlg.dismiss();

                        // On confirmation, a recharge opens its detail screen, while a sign-up
                        // opens the certificate in waiting-for-payment state, and then this screen
                        // closes.
                        if (isRecharge) {
                            TXEEnrollRechargeDetailActivity.start(TXEEnrollChargeActivity.this, signupModel.signupPurchaseId);
                        } else {
                            TXEEnrollCertificateActivity.startForScan(TXEEnrollChargeActivity.this, TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY, signupModel.signupPurchaseId, false);
                        }
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }

    private void confirmTransferBack() {
        // Confirming cancels the sign-up for purchaseId on the server; the screen closes only if
        // that succeeds.
        DialogBuilder.createDialog(this, null, getString(R.string.txe_transfer_back_to_cancel), getString(R.string.tx_cancel), new DialogBuilder
                .OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dlg) {
                dlg.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dlg) {
                dlg.dismiss();
                LoadingDialog.show(TXEEnrollChargeActivity.this);
                enrollService.cancelSignup(requestTag, purchaseId, new ApiCallbacks.DataCallback() {
                    @Override
                    public void onDataBack(ApiResult apiResult, Object o) {
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (0 == apiResult.code) {
                                // Other screens learn about the cancelled transfer through this
                                // event before this one closes.
                                EventUtils.postEvent(new TransferBackEvent());
                                finish();
                            } else {
                                apiResult.showDefaultError();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The tag is cleared before the base teardown; callbacks that still arrive check whether
        // the activity is alive, or, for the account reload, isFinishing.
        requestTag = null;
        super.onDestroy();
    }
}
