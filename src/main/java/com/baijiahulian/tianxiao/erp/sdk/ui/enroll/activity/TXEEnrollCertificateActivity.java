/*
 * Shows the payment certificate for one enrollment order, identified by the purchase id in the
 * launching Intent. Startup reads the extras, binds views and applies a provisional status header.
 * It then sends two independent requests: the order table, which showEnrollTable renders (status
 * header, title-bar menu, one card per course via showCourses), and the remark with its pictures,
 * which showBakUp puts into a grid backed by BakPicAdapter. The bottom buttons open charge,
 * refund, student-choice or recharge screens depending on the loaded status and transfer type. A
 * RESULT_OK from any child screen is passed up to this screen's caller before it closes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollOrderCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.record.TXETransferRecordActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.refund.TXETransferRefundActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.views.TXGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.RemarkEvent;
import unnamed.DialogBuilder;
import unnamed.EnrollCancelEvent;
import unnamed.EnrollDeleteEvent;
import unnamed.EnrollService;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.MessageMenu;
import unnamed.MoneyUtils;
import unnamed.RechargeEvent;
import unnamed.ServiceLocator;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;

/**
 * 缴费凭证页面
 */
public class TXEEnrollCertificateActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = TXEEnrollCertificateActivity.class.getSimpleName();

    /**
     * Carries the EnrollRecordStatus enum as a Serializable extra, read back with
     * getSerializableExtra, despite the key's wording.
     */
    private static final String INTENT_IN_STRING_IS_CHARGED_KEY = "INTENT_IN_STRING_IS_CHARGED_KEY";
    /**
     * Carries the purchase id as a long. A missing extra reads as 0, which makes readIntentExtras
     * finish the screen.
     */
    private static final String INTENT_IN_STRING_PURCHASE_ID_KEY = "INTENT_IN_STRING_PURCHASE_ID_KEY";
    /**
     * When true, showCourses hides the quit-class control on paid or added course cards of a
     * completed order. The exact control it hides depends on whether the course is a transfer.
     */
    private static final String INTENT_IN_BOOL_IS_HIDE_QUIT_CLASS_BTN = "INTENT_IN_BOOL_IS_HIDE_QUIT_CLASS_BTN";
    /**
     * Read into isForScan. The cancel flow in showStatusMenu relaunches this screen with the flag
     * set to false.
     */
    private static final String INTENT_IN_BOOL_IS_FOR_SCAN = "INTENT_IN_BOOL_IS_FOR_SCAN";

    /**
     * Obtained once when the activity object is constructed. The load, delete and cancel requests
     * all go through this one instance.
     */
    private EnrollService enrollService = ServiceLocator.getInstance().getEnrollService();
    private LinearLayout selectedCourseLayout;
    private LinearLayout payMsgLayout;
    /**
     * The last model delivered by getSignupCourseInfo, and null until that request succeeds.
     * onClick checks it before acting. showCourses reads order-level money, pay type and times
     * from it for every course card.
     */
    private TXEOrgEnrollTableModel enrollTableModel;

    private TextView studentNameText;
    private TextView studentTelephoneText;
    private TXMoneyView totalPayView;
    private TXMoneyView freePriceView;
    private TextView payTypeText;
    private TextView payTimeText;
    private TextView signupTimeText;
    private TextView bottomText;
    private TextView bottomLeftText;
    private LinearLayout bottomLayout;
    private TextView editBakText;
    private TXGridView bakImageGrid;
    private TextView bakContentText;
    private View signupTimeLayout;
    private View totalFreeLayout;
    private TextView withAllFeeText;
    private TextView preferentialFeeText;
    private View withChargeLayout;
    private View hasStudentInfoView;
    private View waitingEnrollInfoView;
    private View clockLayout;
    private TextView clockTipsText;
    private View totalCourseLayout;
    private TextView transferText;
    private View bottomPayInfoView;
    private TextView refundPayInfoText;

    /**
     * Taken from the loaded model and passed to the quit-class screens opened from course cards.
     */
    private long userId;
    /**
     * Starts as the Intent value and is replaced by model.signupPurchaseId once the order loads.
     * Delete, cancel, remark editing and quit-class all use the current value.
     */
    private long purchaseId;
    /**
     * Starts as the Intent value, so updateStatusViews can draw a header before the network
     * returns. showEnrollTable replaces it with model.status. From then on it drives showCourses
     * and onClick.
     */
    private TXErpModelConst.EnrollRecordStatus enrollStatus;
    private BakPicAdapter bakPicAdapter;
    private ImageView chargeStateIcon;
    private TextView chargeStateText;
    private TextView billNumberText;
    private TextView coursePayTitleText;
    private boolean isForScan;
    private boolean hideQuitClassBtn;

    /**
     * Launches with only the status and purchase id. The scan and hide-quit flags then fall back
     * to false in readIntentExtras.
     */
    public static void start(Context context, TXErpModelConst.EnrollRecordStatus status, long detailId) {
        Intent intent = new Intent(context, TXEEnrollCertificateActivity.class);
        intent.putExtra(INTENT_IN_STRING_IS_CHARGED_KEY, status);
        intent.putExtra(INTENT_IN_STRING_PURCHASE_ID_KEY, detailId);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also sets whether quit-class controls are hidden and the scan flag.
     */
    public static void startWithQuitHidden(Context context, TXErpModelConst.EnrollRecordStatus status, long detailId, boolean hideQuitClassBtn, boolean isForScan) {
        Intent intent = new Intent(context, TXEEnrollCertificateActivity.class);
        intent.putExtra(INTENT_IN_STRING_IS_CHARGED_KEY, status);
        intent.putExtra(INTENT_IN_STRING_PURCHASE_ID_KEY, detailId);
        intent.putExtra(INTENT_IN_BOOL_IS_HIDE_QUIT_CLASS_BTN, hideQuitClassBtn);
        intent.putExtra(INTENT_IN_BOOL_IS_FOR_SCAN, isForScan);
        context.startActivity(intent);
    }

    /**
     * Sets the scan flag but not the hide flag. The cancel flow uses this method to reopen the
     * page as a cancelled order.
     */
    public static void startForScan(Context context, TXErpModelConst.EnrollRecordStatus status, long detailId, boolean isForScan) {
        Intent intent = new Intent(context, TXEEnrollCertificateActivity.class);
        intent.putExtra(INTENT_IN_STRING_IS_CHARGED_KEY, status);
        intent.putExtra(INTENT_IN_STRING_PURCHASE_ID_KEY, detailId);
        intent.putExtra(INTENT_IN_BOOL_IS_FOR_SCAN, isForScan);
        context.startActivity(intent);
    }

    /**
     * Launches from a Fragment, so the result lands in that fragment's onActivityResult.
     * onActivityResult here relays RESULT_OK back to it.
     */
    public static void startForResult(Fragment fragment, TXErpModelConst.EnrollRecordStatus status, long detailId, boolean isForScan, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TXEEnrollCertificateActivity.class);
        intent.putExtra(INTENT_IN_STRING_IS_CHARGED_KEY, status);
        intent.putExtra(INTENT_IN_STRING_PURCHASE_ID_KEY, detailId);
        intent.putExtra(INTENT_IN_BOOL_IS_FOR_SCAN, isForScan);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_enroll_certificate);
        return true;
    }

    /**
     * Order matters here. The extras must be read first because every later step uses purchaseId
     * or enrollStatus. Views must be bound before updateStatusViews and setupAdapter touch them.
     * The adapter must exist before loadBakUp's callback calls setPics on it.
     */
    private void initAll() {
        readIntentExtras();
        bindViews();
        updateStatusViews();
        setupAdapter();
        // The two requests are independent, and their callbacks may arrive in either order.
        loadEnrollTable(purchaseId);
        loadBakUp(purchaseId);
    }

    /**
     * Both bottom buttons and the remark edit link share this activity's onClick, which branches
     * on the view id.
     */
    private void bindViews() {
        initTitleBar();
        setTitleText(getString(R.string.txe_enroll_certificate));

        selectedCourseLayout = ((LinearLayout) findViewById(R.id.enroll_certificate_selected_course_certificate));
        payMsgLayout = ((LinearLayout) findViewById(R.id.enroll_certificate_pay_msg_ll));
        studentNameText = (TextView) findViewById(R.id.enroll_certificate_student_name);
        studentTelephoneText = (TextView) findViewById(R.id.enroll_certificate_student_telephone);
        totalPayView = (TXMoneyView) findViewById(R.id.enroll_certificate_course_total_pay);
        coursePayTitleText = (TextView) findViewById(R.id.enroll_certificate_course_total_pay_title);
        chargeStateIcon = (ImageView) findViewById(R.id.enroll_certificate_charge_state_iv);
        chargeStateText = (TextView) findViewById(R.id.enroll_certificate_charge_state_tv);
        billNumberText = (TextView) findViewById(R.id.enroll_certificate_bill_number_tv);
        payTypeText = (TextView) findViewById(R.id.enroll_certificate_course_pay_type);
        payTimeText = (TextView) findViewById(R.id.enroll_certificate_course_pay_time);
        signupTimeText = (TextView) findViewById(R.id.enroll_certificate_course_signup_time);
        bottomText = (TextView) findViewById(R.id.txe_enroll_certificate_bottom_tv);
        bottomLeftText = (TextView) findViewById(R.id.txe_enroll_certificate_bottom_left_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.txe_enroll_certificate_bottom_ll);
        editBakText = (TextView) findViewById(R.id.txe_enroll_certificate_edit_bak);
        bakImageGrid = (TXGridView) findViewById(R.id.txe_enroll_certificate_bak_img);
        bakContentText = (TextView) findViewById(R.id.txe_enroll_certificate_bak_content);
        signupTimeLayout = findViewById(R.id.enroll_certificate_course_signup_time_ll);
        totalFreeLayout = findViewById(R.id.enroll_certificate_course_total_free_ll);
        freePriceView = (TXMoneyView) findViewById(R.id.enroll_certificate_course_total_free);
        withChargeLayout = findViewById(R.id.txe_enroll_certificate_with_charge_layout);
        withAllFeeText = (TextView) findViewById(R.id.txe_enroll_certificate_with_all_fee);
        preferentialFeeText = (TextView) findViewById(R.id.txe_enroll_certificate_with_fee_preferential);
        hasStudentInfoView = findViewById(R.id.txe_activity_enroll_certificate_have_student_info);
        waitingEnrollInfoView = findViewById(R.id.txe_activity_enroll_certificate_student_info_waiting_enroll);
        clockTipsText = (TextView) findViewById(R.id.tv_clock_tips);
        clockLayout = findViewById(R.id.ll_clock);
        totalCourseLayout = findViewById(R.id.txe_enroll_certificate_course_total_ll);
        transferText = (TextView) findViewById(R.id.enroll_certificate_tv_transfer);
        bottomPayInfoView = findViewById(R.id.txe_enroll_certificate_ll_bottom_pay_info);
        refundPayInfoText = (TextView) findViewById(R.id.txe_enroll_certificate_tv_refund_pay_info);

        bottomText.setOnClickListener(this);
        bottomLeftText.setOnClickListener(this);
        editBakText.setOnClickListener(this);
        // Placeholder zero amounts, shown until showEnrollTable writes the real totals.
        withAllFeeText.setText(getString(R.string.txe_course_pay, 0d));
        preferentialFeeText.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, 0d));
    }

    /**
     * If no status extra is present, enrollStatus stays null and updateStatusViews matches none of
     * its branches.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            enrollStatus = (TXErpModelConst.EnrollRecordStatus) getIntent().getSerializableExtra(INTENT_IN_STRING_IS_CHARGED_KEY);
            purchaseId = getIntent().getLongExtra(INTENT_IN_STRING_PURCHASE_ID_KEY, 0L);
            isForScan = getIntent().getBooleanExtra(INTENT_IN_BOOL_IS_FOR_SCAN, false);
            hideQuitClassBtn = getIntent().getBooleanExtra(INTENT_IN_BOOL_IS_HIDE_QUIT_CLASS_BTN, false);
            // purchaseId不正确直接返回
            if (purchaseId <= 0) finish();
        }
    }

    /**
     * Draws a provisional header from the Intent status only. Only the complete and cancelled
     * statuses are handled here. Any other status keeps the layout defaults until showEnrollTable
     * runs.
     */
    private void updateStatusViews() {
        if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
            bottomLayout.setVisibility(View.GONE);
            chargeStateText.setText(R.string.txe_enroll_certificate_enroll_complete);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_success);

        } else if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL) {
            bottomLayout.setVisibility(View.VISIBLE);
            chargeStateText.setText(R.string.txe_enroll_certificate_enroll_cancel);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_cancel);
        }
    }

    /**
     * One adapter instance lives for the whole screen. showBakUp swaps its data and calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private void setupAdapter() {
        bakPicAdapter = new BakPicAdapter();
        bakImageGrid.setAdapter(bakPicAdapter);
    }

    /**
     * 获取报名表信息
     *
     * @param purchaseId 订单 ID
     */
    private void loadEnrollTable(long purchaseId) {

        // The dialog is dismissed in the callback only after the isActive check passes.
        LoadingDialog.show(this, getString(R.string.tx_loading));
        enrollService.getSignupCourseInfo(this, String.valueOf(purchaseId), new ApiCallbacks.ApiCallback<TXEOrgEnrollTableModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEOrgEnrollTableModel model, Object extra) {

                // Skips all UI work if the screen is no longer active by the time the response
                // arrives.
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                // Result code 0 means success. Any other code shows the server's message as a
                // toast and leaves the placeholders on screen.
                if (0L == result.code) {
                    showEnrollTable(model);
                } else {
                    ToastHelper.showText(TXEEnrollCertificateActivity.this, result.msg);
                }
            }
        }, null);
    }

    /**
     * Fetches the remark text and attached pictures without a loading dialog. On code 0 it renders
     * them with showBakUp; otherwise it toasts the server message.
     */
    private void loadBakUp(long purchaseId) {
        enrollService.getPayPicture(this, purchaseId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEEnrollBakUpModel model, Object extra) {
                if (0L == result.code) {
                    showBakUp(model);
                } else {
                    ToastHelper.showText(TXEEnrollCertificateActivity.this, result.msg);
                }
            }
        }, null);
    }

    /**
     * Also called from the RemarkEvent handler. A null or empty remark shows the "no remark"
     * string; otherwise the text is trimmed. A null picture list leaves the adapter with a count
     * of 0.
     */
    private void showBakUp(TXEEnrollBakUpModel model) {
        if (!TextUtils.isEmpty(model.remark)) {
            bakContentText.setText(model.remark.trim());
        } else {
            bakContentText.setText(getString(R.string.txe_enroll_certificate_no_bak));
        }
        bakPicAdapter.setPics(model.list);
        bakPicAdapter.notifyDataSetChanged();
    }

    /**
     * A null model is ignored. Id, user and status are copied into fields so that later menu
     * actions, clicks and course cards use the server's values instead of the Intent's.
     */
    private void showEnrollTable(TXEOrgEnrollTableModel model) {
        if (model == null) return;

        enrollTableModel = model;
        purchaseId = model.signupPurchaseId;
        userId = model.userId;
        enrollStatus = model.status;

        // The title-bar menu depends only on status. Delete is offered for cancelled orders and
        // cancel for orders waiting for payment.
        showStatusMenu(model.status);

        // Four status branches. Any other status leaves the header and section visibility as they
        // already were.
        if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
            chargeStateText.setText(R.string.txe_enroll_certificate_enroll_complete);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_success);
            clockLayout.setVisibility(View.GONE);
            hasStudentInfoView.setVisibility(View.VISIBLE);
            waitingEnrollInfoView.setVisibility(View.GONE);
            editBakText.setVisibility(View.GONE);
            totalCourseLayout.setVisibility(View.VISIBLE);
            totalFreeLayout.setVisibility(View.VISIBLE);
            coursePayTitleText.setText(R.string.txe_enroll_certificate_course_all_pay_fee);
            payMsgLayout.setVisibility(View.VISIBLE);
            signupTimeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY) {
            String chargeText;
            String tips;
            String buttonText;
            if (model.transferClassOrder == TXErpModelConst.OrderType.TRANSFER) {
                if (model.transferType == TXErpModelConst.TransferStatus.REFUND) {
                    chargeText = getString(R.string.txe_enroll_certificate_enroll_no_refund);
                    tips = getString(R.string.txe_enroll_refund_endtime_hints, model.purchaseEndTime.formatDeadline());
                } else {
                    chargeText = getString(R.string.txe_enroll_certificate_enroll_no_pay);
                    tips = getString(R.string.txe_enroll_charge_endtime_hints, model.purchaseEndTime.formatDeadline());
                }
                buttonText = getString(R.string.txe_enroll_certificate_transfer);
            } else {
                chargeText = getString(R.string.txe_enroll_certificate_enroll_no_pay);
                tips = getString(R.string.txe_enroll_charge_endtime_hints, model.purchaseEndTime.formatDeadline());
                buttonText = getString(R.string.txe_enroll_certificate_charge);
            }
            chargeStateText.setText(chargeText);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_no_pay);
            clockLayout.setVisibility(View.VISIBLE);
            clockTipsText.setText(tips);
            hasStudentInfoView.setVisibility(View.VISIBLE);
            waitingEnrollInfoView.setVisibility(View.GONE);
            editBakText.setVisibility(View.VISIBLE);
            totalCourseLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setText(buttonText);
            withChargeLayout.setVisibility(View.VISIBLE);
        } else if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL) {
            chargeStateText.setText(R.string.txe_enroll_certificate_enroll_pay);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_waiting_enroll);
            clockLayout.setVisibility(View.GONE);
            hasStudentInfoView.setVisibility(View.GONE);
            waitingEnrollInfoView.setVisibility(View.VISIBLE);
            editBakText.setVisibility(View.VISIBLE);
            totalCourseLayout.setVisibility(View.VISIBLE);
            totalFreeLayout.setVisibility(View.GONE);
            coursePayTitleText.setText(getString(R.string.txe_enroll_certificate_course_all_pay_fee));
            payMsgLayout.setVisibility(View.VISIBLE);
            signupTimeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setText(R.string.txe_enroll_certificate_choose_course);
            bottomLeftText.setVisibility(View.VISIBLE);
            bottomLeftText.setText(R.string.txe_enroll_certificate_recharge);
            withChargeLayout.setVisibility(View.GONE);

        } else if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL) {
            chargeStateText.setText(R.string.txe_enroll_certificate_enroll_cancel);
            chargeStateIcon.setImageResource(R.drawable.txe_ic_charge_state_cancel);
            clockLayout.setVisibility(View.GONE);
            hasStudentInfoView.setVisibility(View.VISIBLE);
            waitingEnrollInfoView.setVisibility(View.GONE);
            editBakText.setVisibility(View.GONE);
            totalCourseLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            bottomText.setText("");
            bottomText.setClickable(false);
            withChargeLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the status branches and overrides them for transfer orders. totalCourseLayout
        // is always hidden for a transfer, even when the completed branch made it visible.
        if (model.transferClassOrder == TXErpModelConst.OrderType.TRANSFER) {
            transferText.setVisibility(View.VISIBLE);
            refundPayInfoText.setVisibility(View.VISIBLE);
            bottomPayInfoView.setVisibility(View.GONE);
            totalCourseLayout.setVisibility(View.GONE);
        } else {
            transferText.setVisibility(View.GONE);
            refundPayInfoText.setVisibility(View.GONE);
            bottomPayInfoView.setVisibility(View.VISIBLE);
        }

        // An empty or null name or mobile shows the "undetermined" string instead.
        studentNameText.setText(TextUtils.isEmpty(model.studentName) ? getString(R.string.txe_enroll_certificate_undetermined) : model.studentName);
        studentTelephoneText.setText(TextUtils.isEmpty(model.studentMobile) ? getString(R.string.txe_enroll_certificate_undetermined) : model.studentMobile);
        billNumberText.setText(String.format(getString(R.string.txe_enroll_certificate_payment_number), String.valueOf(model.signupPurchaseId)));
        // The total shown is totalPrice plus studentPayPrice. For example, 300 and 200 display as
        // 500. The charge line below uses the same sum.
        totalPayView.setMoney(model.totalPrice + model.studentPayPrice);
        freePriceView.setMoney(model.preferentialPrice);
        payTypeText.setText(String.valueOf(model.payTypeStr));
        payTimeText.setText(model.payTime.formatDateTime());
        signupTimeText.setText(model.signUpTime.formatDateTime());
        withAllFeeText.setText(getString(R.string.txe_course_pay, model.totalPrice + model.studentPayPrice));
        preferentialFeeText.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, model.preferentialPrice));
        // REFUND shows transferRefundMoney in red; CHARGE shows totalPrice in green. Any other
        // transfer type leaves this text untouched. The view is only visible for transfer orders
        // anyway.
        if (model.transferType == TXErpModelConst.TransferStatus.REFUND) {
            refundPayInfoText.setText(getString(R.string.txe_enroll_transfer_need_refund, MoneyUtils.formatMoney(model.transferRefundMoney, 2)));
            refundPayInfoText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_RED));
        } else if (model.transferType == TXErpModelConst.TransferStatus.CHARGE) {
            refundPayInfoText.setText(getString(R.string.txe_enroll_transfer_need_pay, MoneyUtils.formatMoney(model.totalPrice, 2)));
            refundPayInfoText.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_GREEN));
        }
        // Must run after enrollTableModel is assigned above, because showCourses reads order-level
        // fields from it for every card.
        showCourses(selectedCourseLayout, model.courseInfos);
    }

    /**
     * 根据订单状态设置菜单
     *
     * @param status 订单状态
     */
    private void showStatusMenu(TXErpModelConst.EnrollRecordStatus status) {

        MenuItem item = null;
        if (TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL == status) {
            item = new MenuItem();
            item.id = 0;
            item.title = getString(R.string.tx_delete);
            item.type = 2;
        } else if (TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY == status) {
            item = new MenuItem();
            item.id = 1;
            item.title = getString(R.string.txe_enroll_certificate_cancel_enroll);
            item.type = 2;
        }

        if (item != null) {
            setRightMenu(new MenuItem[]{item}, new MenuClickListener() {
                @Override
                public void onMenuClick(int index, Object object) {
                    switch (index) {
                        // 删除订单
                        case 0: {
                            // Asks for confirmation first. Only the confirm button shows the
                            // progress dialog and sends deleteSignup for the current purchaseId.
                            DialogBuilder.createDialog(TXEEnrollCertificateActivity.this, "",
                                    getString(R.string.txe_enroll_certificate_delete_cancel_order),
                                    getString(R.string.tx_cancel),
                                    new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                            LoadingDialog.show(TXEEnrollCertificateActivity.this
                                                    , getString(R.string.tx_doing));
                                            enrollService.deleteSignup(TXEEnrollCertificateActivity.this, purchaseId,
                                                    new ApiCallbacks.DataCallback() {
                                                        @Override
                                                        public void onDataBack(ApiResult result, Object extra) {
                                                            if (!isActive()) {
                                                                return;
                                                            }
                                                            LoadingDialog.dismiss();
                                                            // On success, posts an EnrollDeleteEvent carrying
                                                            // the purchase id for other subscribers, then
                                                            // closes. On failure, shows a fixed failure string
                                                            // rather than the server message.
                                                            if (0L == result.code) {
                                                                EnrollDeleteEvent event = new EnrollDeleteEvent();
                                                                event.purchaseId = purchaseId;
                                                                EventUtils.postEvent(event);
                                                                finish();
                                                            } else {
                                                                ToastHelper.showText(TXEEnrollCertificateActivity.this
                                                                        , getString(R.string.txe_enroll_certificate_delete_cancel_order_failed));
                                                            }
                                                        }
                                                    }, null);
                                        }
                                    });
                            break;
                        }
                        //取消报名
                        case 1: {
                            DialogBuilder.createDialog(TXEEnrollCertificateActivity.this, "",
                                    getString(R.string.txe_enroll_certificate_cancel_enroll_tips),
                                    getString(R.string.tx_cancel),
                                    new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();

                                            // Sent without a progress dialog.
                                            enrollService.cancelSignup(TXEEnrollCertificateActivity.this, purchaseId, new ApiCallbacks.DataCallback() {
                                                @Override
                                                public void onDataBack(ApiResult result, Object extra) {
                                                    if (0L == result.code) {
                                                        // The cancel event is posted before the isActive
                                                        // check, so subscribers hear about it even if this
                                                        // screen is already gone.
                                                        EnrollCancelEvent event = new EnrollCancelEvent();
                                                        event.purchaseId = purchaseId;
                                                        EventUtils.postEvent(event);
                                                        if (!isActive()) {
                                                            return;
                                                        }
                                                        // Reopens this screen as a cancelled order with the
                                                        // scan flag false, then finishes the current
                                                        // instance. The new instance reloads the order from
                                                        // the server.
                                                        TXEEnrollCertificateActivity.startForScan(TXEEnrollCertificateActivity.this,
                                                                TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL, purchaseId, false);
                                                        finish();
                                                    } else {
                                                        ToastHelper.showText(TXEEnrollCertificateActivity.this
                                                                , getString(R.string.txe_enroll_certificate_cancel_enroll_failed));
                                                    }
                                                }
                                            });
                                        }
                                    });
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        } else {
            // For statuses without an action, a null menu and listener are set.
            setRightMenu(null, null);
        }
    }

    /**
     * 显示课程信息
     *
     * @param parentLayout 容器
     * @param orderList    订单列表
     */
    private void showCourses(LinearLayout parentLayout, List<TXEEnrollOrderCourseModel> orderList) {

        if (parentLayout == null || orderList == null || orderList.size() <= 0) {
            return;
        }

        parentLayout.removeAllViews();
        for (final TXEEnrollOrderCourseModel courseModel : orderList) {
            // Inflated with attachToRoot false, so the card is added to the container only after
            // it is fully configured, at the end of the loop.
            LinearLayout courseLayout = (LinearLayout) LayoutInflater.from(TXEEnrollCertificateActivity.this).inflate(R.layout.txe_layout_course_cetificate, parentLayout, false);
            TextView courseNameView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_course_name);
            TXMoneyView coursePriceView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_course_price);
            TXMoneyView studentPriceView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_student_price);
            TextView lessonCountView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_course_count);
            TXMoneyView totalView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_total);
            TXMoneyView preferentialView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_preferential);
            TXMoneyView payMoneyView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_pay_money);
            View payMoneyLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_pay_money);
            View transferOffsetLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_transfer_offset);
            TXMoneyView transferOffsetView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_transfer_offset);
            View payTypeLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_pay_type);
            TextView payTypeView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_tv_pay_type);
            View payTimeLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_pay_time);
            TextView payTimeView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_tv_pay_time);
            View refundMoneyLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_refund_money);
            TXMoneyView refundMoneyView = (TXMoneyView) courseLayout.findViewById(R.id.txe_course_cetificate_mv_refund_money);
            View refundTypeLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_refund_type);
            TextView refundTypeView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_tv_refund_type);
            View refundTimeLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_refund_time);
            TextView refundTimeView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_tv_refund_time);
            View enrollTimeLayout = courseLayout.findViewById(R.id.txe_course_cetificate_ll_enroll_time);
            TextView enrollTimeView = (TextView) courseLayout.findViewById(R.id.txe_course_cetificate_tv_enroll_time);

            courseNameView.setText(courseModel.orgCourseName);
            // The info icon next to the student price opens the pay-price tooltip anchored to that
            // icon.
            courseLayout.findViewById(R.id.txe_course_cetificate_ib_student_price).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPayPriceTip(v);
                }
            });


            // A term charge type takes precedence over charge mode. For example, a term course
            // with freq 10 gets the term-and-count suffix formatted with 10. Otherwise the count
            // mode gives the per-frequency suffix and the duration mode the per-hour suffix.
            // Anything else leaves the suffix empty.
            String chargeUnitText = "";
            if (TXModelConst.ChargeType.TERM == courseModel.chargeType) {
                chargeUnitText = getString(R.string.txe_money_suffix_term_and_count, courseModel.freq);
            } else if (TXModelConst.ChargeMode.COUNT == courseModel.chargeMode) {
                chargeUnitText = getString(R.string.txe_money_suffix_frequency);
            } else if (TXModelConst.ChargeMode.DURATION == courseModel.chargeMode) {
                chargeUnitText = getString(R.string.txe_money_suffix_hour);
            }
            // The same unit suffix goes on both the course price and the origin (student) price.
            coursePriceView.setMoneyWithSuffix(courseModel.coursePrice, chargeUnitText);
            studentPriceView.setMoneyWithSuffix(courseModel.originPrice, chargeUnitText);
            totalView.setMoney(courseModel.totalPrice);

            // For term courses whose lesson count divides evenly by freq, shows terms and lessons.
            // For example, 24 lessons with freq 12 gives 2 terms and 24 lessons. 25 lessons falls
            // back to the order-count text with 25. The freq > 0 check prevents division by zero.
            if (TXModelConst.ChargeType.TERM == courseModel.chargeType) {
                if (courseModel.lessonCount > 0 && courseModel.freq > 0 && courseModel.lessonCount % courseModel.freq == 0) {
                    lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_term, courseModel.lessonCount / courseModel.freq, courseModel.lessonCount));
                } else {
                    // When lessonCount is 0, the count field is shown instead. The same fallback
                    // is used in the frequency and default branches.
                    lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, (courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount)));
                }
            } else if (TXModelConst.ChargeUnit.FREQUENCY == courseModel.chargeUnit) {
                lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, (courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount)));
            } else if (TXModelConst.ChargeUnit.HOUR == courseModel.chargeUnit) {
                lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, String.valueOf(courseModel.lessonCount)));
            } else if (TXModelConst.ChargeUnit.MINUTE == courseModel.chargeUnit) {
                lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatMinutesAsHours(courseModel.lessonCount)));
            } else {
                lessonCountView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, (courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount)));
            }
            preferentialView.setMoney(courseModel.preferential);

            // For transfer orders every card shows the order-level total (totalPrice plus
            // studentPayPrice). Normal orders show the course's own payPrice plus studentPayPrice.
            if (enrollTableModel.transferClassOrder == TXErpModelConst.OrderType.TRANSFER) {
                payMoneyView.setMoney(enrollTableModel.totalPrice + enrollTableModel.studentPayPrice);
            } else {
                payMoneyView.setMoney(courseModel.payPrice + courseModel.studentPayPrice);
            }
            // Order-level values are written into every card regardless of type. The visibility
            // block below decides which of these rows actually appear.
            transferOffsetView.setMoney(enrollTableModel.transferClassMoney);
            refundMoneyView.setMoney(enrollTableModel.transferRefundMoney);
            payTypeView.setText(enrollTableModel.payTypeStr);
            payTimeView.setText(enrollTableModel.payTime.formatDateTime());
            refundTypeView.setText(enrollTableModel.transferRefundTypeStr);
            refundTimeView.setText(enrollTableModel.payTime.formatDateTime());
            enrollTimeView.setText(enrollTableModel.signUpTime.formatDateTime());

            // Row visibility follows the order kind. A REFUND transfer hides the pay rows. Any
            // other transfer type hides the refund rows. In both cases a non-completed order also
            // hides its remaining type, time and enroll-time rows. A normal order hides every
            // transfer, pay, refund and enroll-time row.
            if (enrollTableModel.transferClassOrder == TXErpModelConst.OrderType.TRANSFER) {
                if (enrollTableModel.transferType == TXErpModelConst.TransferStatus.REFUND) {
                    payMoneyLayout.setVisibility(View.GONE);
                    payTypeLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    if (enrollStatus != TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
                        refundTypeLayout.setVisibility(View.GONE);
                        refundTimeLayout.setVisibility(View.GONE);
                        enrollTimeLayout.setVisibility(View.GONE);
                    }
                } else {
                    refundMoneyLayout.setVisibility(View.GONE);
                    refundTypeLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    if (enrollStatus != TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
                        payTypeLayout.setVisibility(View.GONE);
                        payTimeLayout.setVisibility(View.GONE);
                        enrollTimeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                transferOffsetLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                refundMoneyLayout.setVisibility(View.GONE);
                refundTypeLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                enrollTimeLayout.setVisibility(View.GONE);
            }

            // 只有已完成状态才显示【转出】
            if (TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE == enrollStatus) {
                // The quit-class row only becomes visible here, inside the completed-order branch.
                // Cards of other statuses keep the layout's default for that row.
                courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_ll).setVisibility(View.VISIBLE);
                // 已支付、加课状态，显示【转出】
                if (TXErpModelConst.EnrollSignupCourseStatus.HAS_PAY == courseModel.status
                        || TXErpModelConst.EnrollSignupCourseStatus.HAS_ADD == courseModel.status) {
                    // Passes request code 10001, the same code the charge and refund launches in
                    // onClick use. onActivityResult does not check the code.
                    courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TXEEnrollQuitClassActivity.start(TXEEnrollCertificateActivity.this, purchaseId, courseModel.orgCourseId, userId, enrollTableModel.studentId, 10001);
                        }
                    });
                    // The hide flag only applies to paid or added courses. Quit or refunded
                    // courses always keep their record link.
                    if (hideQuitClassBtn) {
                        // 转班课程只隐藏退班按钮，否则隐藏整行
                        if (TXErpModelConst.EnrollTransferClassStatus.TRANSFER == courseModel.transferClass) {
                            courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_tv).setVisibility(View.GONE);
                        } else {
                            courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_ll).setVisibility(View.GONE);
                        }
                    }
                    // 已退费、退班状态，显示退费记录
                } else if (TXErpModelConst.EnrollSignupCourseStatus.QUIT_PURCHASE == courseModel.status
                        || TXErpModelConst.EnrollSignupCourseStatus.QUIT_CLASS == courseModel.status) {
                    // Reuses the quit-class text view and relabels it as the quit record. Tapping
                    // it opens the quit-success screen for this course instead of starting a new
                    // quit.
                    TextView quitClassTv = (TextView) courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_tv);
                    quitClassTv.setText(getString(R.string.txe_enroll_certificate_enroll_quit_record));
                    courseLayout.findViewById(R.id.txe_layout_course_cetificate_quit_class_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TXEEnrollQuitClassSuccessActivity.start(TXEEnrollCertificateActivity.this, purchaseId, courseModel.orgCourseId, userId);
                        }
                    });
                }
                // 转班课程显示转班记录按钮
                if (TXErpModelConst.EnrollTransferClassStatus.TRANSFER == courseModel.transferClass) {
                    // Opens the transfer record using the order's signupPurchaseId together with
                    // this course's classId.
                    TextView transferClassTv = (TextView) courseLayout.findViewById(R.id.txe_layout_course_cetificate_transfer_class_tv);
                    transferClassTv.setVisibility(View.VISIBLE);
                    transferClassTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TXETransferRecordActivity.start(TXEEnrollCertificateActivity.this, enrollTableModel.signupPurchaseId, courseModel.classId);
                        }
                    });
                }
            }
            parentLayout.addView(courseLayout);
        }
    }

    /**
     * Marks the anchor selected while the tip is shown and clears the flag when the tip is
     * dismissed. The 5 dp and -8 dp offsets are converted to pixels for the current display.
     */
    private void showPayPriceTip(final View anchor) {
        // highlight button
        anchor.setSelected(true);

        // show the tips
        MessageMenu.updateTips(this, anchor,
                getString(R.string.txe_transfer_detail_pay_price_prompt),
                0,
                DisplayUtils.dip2px(this, 5),
                DisplayUtils.dip2px(this, -8),
                new MessageMenu.OnTipsDismissListener() {
                    @Override
                    public void onDismiss() {
                        // remove highlight
                        anchor.setSelected(false);
                    }
                });
    }

    /**
     * Ignores the request code. Any child screen returning RESULT_OK makes this screen return
     * RESULT_OK to its own caller and close. Other result codes leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Dispatches on view id. Every branch except remark editing needs the loaded model, because it
     * reads order fields.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_enroll_certificate_bottom_tv) {
            // This braceless if wraps the whole status chain below, so nothing happens before the
            // order has loaded. Statuses other than waiting-pay and waiting-enroll also do
            // nothing.
            if (enrollTableModel != null)
                if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY) {
                    // 转班订单按转班类型退费或缴费
                    if (enrollTableModel.transferClassOrder == TXErpModelConst.OrderType.TRANSFER) {
                        // Transfer orders go to the refund or transfer-charge screen by transfer
                        // type. Any other transfer type leaves the button without an action.
                        if (enrollTableModel.transferType == TXErpModelConst.TransferStatus.REFUND) {
                            TXETransferRefundActivity.startForResult(TXEEnrollCertificateActivity.this, enrollTableModel.signupPurchaseId, 10001);
                        } else if (enrollTableModel.transferType == TXErpModelConst.TransferStatus.CHARGE) {
                            TXEEnrollChargeActivity.startTransferForResult(TXEEnrollCertificateActivity.this, enrollTableModel.signupPurchaseId, 10001);
                        }
                    } else {
                        // A normal order still waiting for payment is handed to the charge screen
                        // as a new signup model. Its student, price, pay-type, balance and
                        // deadline fields are copied one by one from the loaded table.
                        TXEEnrollSignupModel signupModel = new TXEEnrollSignupModel();
                        signupModel.studentPayPrice = enrollTableModel.studentPayPrice;
                        signupModel.signupPurchaseId = enrollTableModel.signupPurchaseId;
                        signupModel.tradeNo = enrollTableModel.tradeNo;
                        signupModel.studentId = enrollTableModel.studentId;
                        signupModel.studentMobile = enrollTableModel.studentMobile;
                        signupModel.studentName = enrollTableModel.studentName;
                        signupModel.totalPrice = enrollTableModel.totalPrice;
                        signupModel.payType = enrollTableModel.payType;
                        signupModel.studentAccountBalance = enrollTableModel.studentAccountBalance;
                        signupModel.purchaseEndTime = enrollTableModel.purchaseEndTime;
                        TXEEnrollChargeActivity.launchNotFinishForResult(TXEEnrollCertificateActivity.this, signupModel, 10001);
                    }
                } else if (enrollStatus == TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL) {
                    // A paid order waiting for a student opens student selection with the whole
                    // table model.
                    TXEEnrollChooseStudentActivity.start(TXEEnrollCertificateActivity.this, this.enrollTableModel);
                }
        } else if (v.getId() == R.id.txe_enroll_certificate_edit_bak) {
            // 编辑备注
            TXEEnrollBillActivity.start(this, purchaseId);
        } else if (v.getId() == R.id.txe_enroll_certificate_bottom_left_tv) {
            // The recharge button only has an effect after the order has loaded.
            if (enrollTableModel != null)
                TXEEnrollChooseStudentActivity.startRecharge(this, enrollTableModel);
        }
    }

    /**
     * Re-renders the remark area from the JSON carried by the event, parsed into the same model
     * that loadBakUp receives. Empty or null JSON is ignored.
     */
    public void onEventMainThread(RemarkEvent event) {
        if (!TextUtils.isEmpty(event.json)) {
            TXEEnrollBakUpModel model = JsonUtils.fromJson(event.json, TXEEnrollBakUpModel.class);
            showBakUp(model);
        }
    }

    /**
     * Any recharge event closes this screen.
     */
    public void onEventMainThread(RechargeEvent event) {
        finish();
    }

    /**
     * Backs the remark picture grid. picList is the raw server data and drives getCount and
     * getView. mediaList holds the same pictures converted for the media browser, and viewList
     * collects the grid's image views. Both are handed to the browser when a picture is tapped.
     */
    static class BakPicAdapter extends BaseAdapter {

        private List<TXEEnrollBakupPicModel> picList;
        private List<View> viewList = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        /**
         * Builds mediaList in the same order as picList, so a grid position indexes both lists. A
         * null list only sets picList to null, which makes getCount return 0, and leaves mediaList
         * as it was.
         */
        public void setPics(List<TXEEnrollBakupPicModel> list) {
            picList = list;
            if (picList != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel model : list) {
                    // Each picture keeps its storage id, URL, width and height for the browser.
                    TXMediaModel mediaModel = new TXMediaModel(model.storageId, model.url);
                    mediaModel.setHeight(model.height);
                    mediaModel.setWidth(model.width);
                    mediaList.add(mediaModel);
                }
            }
        }

        @Override
        public int getCount() {
            // Returns 0 before the first setPics or after a null list.
            return picList != null ? picList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return picList != null ? picList.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            // Position doubles as the id, since the pictures carry no stable id here.
            return position;
        }

        /**
         * Uses a tag-stored holder, so recycled rows skip inflation and lookup. The image is
         * reloaded on every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageHolder holder;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.imageView = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                // Adds only newly inflated image views, and only while viewList is shorter than
                // the picture count. Recycled views are never added twice, and viewList follows
                // inflation order.
                if (viewList.size() < getCount()) {
                    viewList.add(holder.imageView);
                }
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            ImageLoader.displayImage(picList.get(position).url, holder.imageView, ImageOptionsFactory.defaultOptions());
            // The listener is replaced on every bind so it captures the current position. The
            // browser then opens on the tapped picture.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast to Activity relies on the grid being inflated from the activity's
                    // context.
                    TXMediaBrowserActivity.start((Activity) v.getContext(), viewList, mediaList, position);
                }
            });
            return convertView;
        }

        class ImageHolder {
            public CommonImageView imageView;
        }
    }
}
