/*
 * Shows an enrollment receipt for one purchase and lets the user move on from it. Launch extras
 * set the initial charged, scan and come-in-type state. initViews binds the views, lays out the
 * charged or uncharged look, then requests the enrollment table from CourseSearchApi with an
 * EnrollTableCallback given this activity. showEnrollData then replaces purchaseId, tradeNo,
 * totalPrice and isCharged with the server values and renders one row per course. The bottom
 * button either opens TXEnrollChargeActivity with those values or, once charged, goes to a screen
 * picked by comeInType.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.TimeUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

import java.util.Date;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BillTitleClickListener;
import unnamed.CourseSearchApi;
import unnamed.EnrollTableCallback;
import unnamed.LoadedBillClickListener;

public class TXEnrollCertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both flags start false and are overwritten from extras in initViews; showEnrollData
     * overwrites isCharged again from the server status.
     */
    private boolean isForScan = false;
    private boolean isCharged = false;
    /**
     * These stay null until the extras or the loaded data fill them; they are exactly what onClick
     * forwards to the charge screen.
     */
    private String purchaseId = null;
    private String tradeNo = null;
    private String totalPrice = null;
    /**
     * Forwarded unchanged to later screens. onClick reacts only to -1 and -2, and a missing extra
     * reads as 0.
     */
    private int comeInType;

    private LinearLayout courseContainer;
    private LinearLayout payMsgLayout;
    private TextView studentNameView;
    private TextView studentTelephoneView;
    private TextView totalPayText;
    private ImageView chargeStateImage;
    private TextView chargeStateText;
    private TextView billNumberText;
    private TextView payTypeText;
    private TextView payTimeText;
    private TextView bottomButton;

    /**
     * Static accessors expose the purchase id and showEnrollData to other classes that hold this
     * activity.
     */
    public static String getPurchaseId(TXEnrollCertificateActivity activity) {
        return activity.purchaseId;
    }

    public static void applyEnrollData(TXEnrollCertificateActivity activity, OrgEnrollTableModel model) {
        activity.showEnrollData(model);
    }

    /**
     * Puts the same extras as startForScan except the scan flag, which then reads as false.
     */
    public static void start(Context context, boolean isCharged,
                             String purchaseId, int comeInType) {
        Intent intent = new Intent(context, TXEnrollCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(TXEnrollCertificateActivity.INTENT_IN_STRING_SHOW_ENROLL_IS_CHARGED_KEY, isCharged);
        bundle.putString(TXEnrollCertificateActivity.INTENT_IN_STRING_SHOW_ENROLL_PURCHASE_ID_KEY, purchaseId);
        bundle.putInt(TXEnrollCertificateActivity.COME_IN_TYPE_KEY, comeInType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startForScan(Context context, boolean isCharged,
                                    String purchaseId, int comeInType, boolean isForScan) {
        Intent intent = new Intent(context, TXEnrollCertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(TXEnrollCertificateActivity.INTENT_IN_STRING_SHOW_ENROLL_IS_CHARGED_KEY, isCharged);
        bundle.putString(TXEnrollCertificateActivity.INTENT_IN_STRING_SHOW_ENROLL_PURCHASE_ID_KEY, purchaseId);
        bundle.putInt(TXEnrollCertificateActivity.COME_IN_TYPE_KEY, comeInType);
        bundle.putBoolean(TXEnrollCertificateActivity.INTENT_IN_BOOL_IS_FOR_SCAN, isForScan);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.activity_enroll_certificate);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is handled. While uncharged, it opens the charge screen with the
        // current purchase id, trade number and total; the last two are null until data has
        // loaded. Once charged, comeInType -1 opens EnrollActivity, -2 opens EnrollRecordActivity,
        // and any other value does nothing.
        if (v.getId() == R.id.enroll_certificate_bottom_tv) {
            if (!isCharged) {
                TXEnrollChargeActivity.start(this, this.purchaseId, this.tradeNo, this.totalPrice, this.comeInType);
            } else {
                if (this.comeInType == -1) {
                    EnrollActivity.start((Context) this);
                } else if (this.comeInType == -2) {
                    EnrollRecordActivity.start((Context) this);
                }
            }
        }
    }

    /************************************************init views********************************************/

    private void initViews() {
        // Runs before the extras are read, so isCharged is still false here and the right button
        // is set empty; showEnrollData replaces it once data arrives.
        this.initTitleBar();

        courseContainer = (LinearLayout) findViewById(R.id.enroll_certificate_selected_course_certificate);
        payMsgLayout = (LinearLayout) findViewById(R.id.enroll_certificate_pay_msg_ll);
        studentNameView = (TextView) findViewById(R.id.enroll_certificate_student_name);
        studentTelephoneView = (TextView) findViewById(R.id.enroll_certificate_student_telephone);
        totalPayText = (TextView) findViewById(R.id.enroll_certificate_course_total_pay);
        chargeStateImage = (ImageView) findViewById(R.id.enroll_certificate_charge_state_iv);
        chargeStateText = (TextView) findViewById(R.id.enroll_certificate_charge_state_tv);
        billNumberText = (TextView) findViewById(R.id.enroll_certificate_bill_number_tv);
        payTypeText = (TextView) findViewById(R.id.enroll_certificate_course_pay_type);
        payTimeText = (TextView) findViewById(R.id.enroll_certificate_course_pay_time);
        bottomButton = (TextView) findViewById(R.id.enroll_certificate_bottom_tv);

        bottomButton.setOnClickListener(this);

        // A missing bundle leaves every flag at its default and purchaseId null; comeInType reads
        // 0 if its key is absent.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.isCharged = bundle.getBoolean(INTENT_IN_STRING_SHOW_ENROLL_IS_CHARGED_KEY, false);
            this.purchaseId = bundle.getString(INTENT_IN_STRING_SHOW_ENROLL_PURCHASE_ID_KEY, null);
            this.comeInType = bundle.getInt(COME_IN_TYPE_KEY);
            this.isForScan = bundle.getBoolean(INTENT_IN_BOOL_IS_FOR_SCAN, false);
            // Without a purchase id there is no receipt to show, so the screen is closed.
            if (this.purchaseId == null) {
                this.finish();
            }
        }
        // This state comes from the extra alone; showEnrollData may switch it once the server
        // status is known.
        if (!isCharged) {
            bottomButton.setText(this.getString(R.string.enroll_certificate_charge));
            billNumberText.setVisibility(View.GONE);
        } else {
            billNumberText.setVisibility(View.VISIBLE);
            chargeStateText.setText(R.string.enroll_certificate_enroll_complete);
            chargeStateText.setTextColor(this.getResources().getColor(R.color.charge_state_yes));
            chargeStateImage.setImageResource(R.drawable.tx_ic_charge_state_yes);
            bottomButton.setText(this.getString(R.string.enroll_certificate_complete));
            payMsgLayout.setVisibility(View.VISIBLE);
        }
        // A charged receipt opened for a scan has no bottom action, so the button is hidden.
        if (isForScan && isCharged) {
            bottomButton.setVisibility(View.GONE);
        }
        this.loadEnrollData(this.purchaseId);
    }

    /**
     * The right button is empty with no listener while uncharged, or a bill button wired to
     * BillTitleClickListener when charged.
     */
    protected void initTitleBar() {
        this.setTitleText(this.getString(R.string.enroll_certificate));
        if (!isCharged) {
            this.setRightButton("", null);
        } else {
            this.setRightButton(this.getString(R.string.enroll_certificate_bill), new BillTitleClickListener(this));
        }
    }

    /************************************************load data********************************************/

    private void loadEnrollData(String purchaseId) {
        EnrollTableCallback callback = new EnrollTableCallback(this);
        CourseSearchApi.getEnrollTable(this, AccountManager2.getInstance().getAccountId(), purchaseId, callback);
    }

    private final static String INTENT_IN_STRING_SHOW_ENROLL_IS_CHARGED_KEY = "INTENT_IN_STRING_IS_CHARGED_KEY";
    private final static String INTENT_IN_STRING_SHOW_ENROLL_PURCHASE_ID_KEY = "INTENT_IN_STRING_PURCHASE_ID_KEY";
    private final static String INTENT_IN_BOOL_IS_FOR_SCAN = "INTENT_IN_BOOL_IS_FOR_SCAN";

    /************************************************show data********************************************/

    private void showEnrollData(OrgEnrollTableModel model) {
        if (model == null || model.data == null) {
            return;
        }

        studentNameView.setText(model.data.studentName);
        studentTelephoneView.setText(model.data.studentMobile);
        // Money is formatted with the order_list_money pattern, the same one used for each
        // course's prices below.
        totalPayText.setText(String.format(this.getString(R.string.order_list_money), model.data.totalPrice));

        this.totalPrice = String.valueOf(model.data.totalPrice);
        this.purchaseId = model.data.signupPurchaseId;
        this.tradeNo = model.data.tradeNo;

        if (model.data.status != 2) {
            this.isCharged = true;
            billNumberText.setVisibility(View.VISIBLE);
            billNumberText.setText(this.getString(R.string.enroll_certificate_payment_number) + model.data.tradeNo);
            payMsgLayout.setVisibility(View.VISIBLE);
            payTypeText.setText(String.valueOf(model.data.payTypeStr));
            payTimeText.setText(TimeUtils.formatTime(new Date(model.data.signUpTime)));
            this.setRightButton(this.getString(R.string.enroll_certificate_bill), new LoadedBillClickListener(this));
        } else {
            this.isCharged = false;
            billNumberText.setVisibility(View.GONE);
            payMsgLayout.setVisibility(View.GONE);
            this.setRightButton("", null);
        }

        this.renderCourses(courseContainer, model.data.courseInfos);
    }

    /**
     * Same key text that TXEnrollChargeActivity and TXEnrollChargeSendMsgActivity use, so all
     * three read the come-in type under one extra name.
     */
    private final static String COME_IN_TYPE_KEY = "COME_IN_TYPE_KEY";

    /**
     * Clears the container first, so a repeated load replaces rows instead of appending them. Each
     * course gets one row, inflated without a parent, so the row's root layout params are not
     * applied. courseInfo must be non-null, and an empty array leaves the list empty.
     */
    private void renderCourses(LinearLayout ll, OrgEnrollTableModel.EnrollCourseModel[] courseInfo) {
        ll.removeAllViews();
        for (OrgEnrollTableModel.EnrollCourseModel countModel : courseInfo) {
            LinearLayout element = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_course_cetificate, null, false);

            TextView courseTitle = (TextView) element.findViewById(R.id.course_title_tv);
            TextView coursePrice = (TextView) element.findViewById(R.id.course_price_tv);
            TextView courseTeacher = (TextView) element.findViewById(R.id.course_teacher_tv);
            TextView courseRebate = (TextView) element.findViewById(R.id.course_rebate_tv);
            TextView courseBuyCount = (TextView) element.findViewById(R.id.course_count_tv);
            TextView coursePreferential = (TextView) element.findViewById(R.id.course_preferential_tv);
            TextView courseActualPrice = (TextView) element.findViewById(R.id.course_fee_tv);

            courseTitle.setText(countModel.courseName);
            coursePrice.setText(String.valueOf(String.format(this.getString(R.string.order_list_money), countModel.originPrice)));
            courseTeacher.setText(countModel.teacherName);
            // The discount is appended as a number followed by a full-width percent sign; count
            // and preferential are appended raw after their labels.
            courseRebate.setText(this.getString(R.string.enroll_certificate_rebate) + countModel.discount + "\uff05");
            courseBuyCount.setText(this.getString(R.string.enroll_certificate_buy_count) + String.valueOf(countModel.count));
            coursePreferential.setText(this.getString(R.string.enroll_certificate_preferential) + String.valueOf(countModel.preferential));
            courseActualPrice.setText(String.format(this.getString(R.string.order_list_money), countModel.payPrice));
            ll.addView(element);
        }
    }
}
