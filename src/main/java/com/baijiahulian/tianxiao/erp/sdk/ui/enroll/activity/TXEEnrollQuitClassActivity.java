/*
 * Shows the quit-class refund screen for one signup purchase. onCreate reads the ids from the
 * launching intent, binds the views and asks the enroll service for the quit details; the answer
 * fills the course summary, the refund ceiling and the list of signup records. A text watcher
 * keeps the amount field to two decimals and no more than canRefundMoney, and a switch chooses
 * between refunding to the student account or in cash. Confirming first asks the transfer
 * repository whether another purchase is pending; only when none is does refund call
 * confirmQuitClass, which on success posts an event, opens a follow-up screen and returns
 * RESULT_OK to the caller. canRefundMoney and refundType are shared state: the load callback
 * writes them, and the watcher and the refund request read them.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollConfirmQuitClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferCheckModel;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.EnrollQuitClassEvent;
import unnamed.EnrollService;
import unnamed.LoadingDialog;
import unnamed.ServiceDataHelper;
import unnamed.ServiceLocator;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;
import unnamed.TransferRepository;

/**
 * 退课页面
 * 需要signup_purchaseid, course_id, user_id, student_id
 * 操作结果会通过requestCode回传
 */
public class TXEEnrollQuitClassActivity extends BaseActivity {

    /**
     * Ids copied from the launch intent, each 0 when its extra is absent; userId is later
     * overwritten with the server's model.userId once the quit details load.
     */
    private long signupPurchaseId;
    private long userId;
    private long courseId;
    private long studentId;

    private TextView courseNameText;
    private TextView courseFeeText;
    private TextView leftLessonCountText;
    private TextView leftLessonMoneyText;
    private EditText moneyEdit;
    private View moneyDivider;
    private TextView moneyTipsText;
    private TXFakeSwitchButton returnMoneySwitch;
    private TextView returnMoneyTipsText;
    private LinearLayout selectedCourseLayout;
    private View emptyView;
    private View moneyLabelView;

    /**
     * Refund destination sent as refund_type. It starts as the student account, is changed by
     * returnMoneySwitch, and is reset by the load callback, which picks cash when the remaining
     * lesson money is zero or negative.
     */
    private TXErpModelConst.EnrollRefundType refundType;
    /**
     * Upper bound for the refund amount, copied from model.canRefundMoney when the details arrive.
     * Until then it is 0.0, so the watcher clamps any positive entry typed before loading back to
     * the formatted 0.
     */
    private double canRefundMoney;

    private EnrollService enrollService = ServiceLocator.getInstance().getEnrollService();
    private TransferRepository transferRepository = ServiceLocator.getInstance().getTransferRepository();
    /**
     * Object passed as the first argument of getTransferCheck; it is set to null in onDestroy.
     */
    private Object lock = new Object();

    /**
     * Starts the page for a result under the intent keys that readIntent reads back. After a
     * successful refund the caller's onActivityResult receives requestCode with RESULT_OK.
     */
    public static void start(Activity activity, long signupPurchaseId, long courseId, long userId, long studentId, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollQuitClassActivity.class);
        intent.putExtra("intent.in.long.signup_purchaseid", signupPurchaseId);
        intent.putExtra("intent.in.long.course.id", courseId);
        intent.putExtra("intent.in.long.user.id", userId);
        intent.putExtra("intent.in.long.student.id", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        // The layout must contain every id that bindViews looks up, or those lookups return null.
        setContentView(R.layout.txe_activity_enroll_quit_class);
        return true;
    }

    /**
     * Reads the four ids. If there is no intent, they stay 0 and refundType stays null until the
     * switch or the load callback sets it.
     */
    private void readIntent() {
        if (null != getIntent()) {
            signupPurchaseId = getIntent().getLongExtra("intent.in.long.signup_purchaseid", 0);
            courseId = getIntent().getLongExtra("intent.in.long.course.id", 0);
            userId = getIntent().getLongExtra("intent.in.long.user.id", 0);
            studentId = getIntent().getLongExtra("intent.in.long.student.id", 0);
            // Default destination before the server details arrive, matching the switch state that
            // the load callback sets first.
            refundType = TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT;
        }
    }

    private void bindViews() {
        courseNameText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_course_name);
        courseFeeText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_course_fee);
        leftLessonCountText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_left_lesson_count);
        leftLessonMoneyText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_left_lesson_monry);
        moneyEdit = (EditText) findViewById(R.id.txe_activity_enroll_quit_class_money);
        moneyDivider = findViewById(R.id.txe_activity_enroll_quit_class_money_divider);
        moneyTipsText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_money_tips);
        returnMoneySwitch = (TXFakeSwitchButton) findViewById(R.id.txe_activity_enroll_quit_class_return_money_2_student_acctount_fsb);
        returnMoneyTipsText = (TextView) findViewById(R.id.txe_activity_enroll_quit_class_return_money_2_student_account_tips);
        selectedCourseLayout = (LinearLayout) findViewById(R.id.txe_activity_enroll_quit_class_selected_course);
        emptyView = findViewById(R.id.txe_activity_enroll_quit_class_empty);
        moneyLabelView = findViewById(R.id.txe_activity_enroll_quit_class_money_label);

        // The confirm button rejects an empty field with a toast. Otherwise it parses the amount
        // and shows it in a confirmation dialog, and only that dialog's confirm button goes on to
        // checkTransfer. Because the watcher keeps at most two decimals, a field holding "12.5" is
        // parsed to 12.5 and shown as such in the message.
        findViewById(R.id.txe_activity_enroll_quit_class_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    ToastHelper.showText(TXEEnrollQuitClassActivity.this,
                            getString(R.string.txe_enroll_quit_class_input_refund));
                    return;
                }
                // Declared final so the dialog's confirm listener can pass the same parsed amount
                // to checkTransfer.
                final double money = Double.parseDouble(moneyEdit.getText().toString());
                DialogBuilder.showConfirmDialog(
                        TXEEnrollQuitClassActivity.this, // context
                        "", // title
                        getString(R.string.txe_enroll_quit_class_confirm_tips, money), // message
                        getString(R.string.tx_cancel), // defaultButton text
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialogBuilder) {
                                dialogBuilder.dismiss();
                            }
                        }, // on defaultButton click
                        getString(R.string.tx_confirm), // interactiveButton text
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialogBuilder) {
                                //退课
                                dialogBuilder.dismiss();
                                // The dialog is dismissed before the transfer check so the loading
                                // dialog shown there is not stacked under it.
                                checkTransfer(money);
                            }
                        } // on interactiveButton click
                );
            }
        });
        // Only afterTextChanged does work. Each of its setText calls re-enters this watcher with
        // the corrected text, which is why those branches return right after changing the text.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString().trim();
                // A lone "." is cleared. The resulting empty text re-enters the watcher and takes
                // the empty-field path below.
                if (isDotOnly(money)) {
                    moneyEdit.setText("");
                } else {
                    // An empty field counts as 0.00 for the checks below: the label is hidden and
                    // the hint shows the ceiling. The remaining-money tip then shows the whole
                    // canRefundMoney.
                    if (TextUtils.isEmpty(money)) {
                        money = "0.00";
                        moneyLabelView.setVisibility(View.GONE);
                        moneyEdit.setHint(getString(R.string.txe_enroll_quit_class_refund_hint, canRefundMoney));
                    } else {
                        moneyLabelView.setVisibility(View.VISIBLE);
                        moneyEdit.setHint("");
                    }
                    // More than two decimals are cut, not rounded. For example "3.456" becomes
                    // "3.45"; the cursor moves to the end and the re-entered call does the limit
                    // check on the shortened text.
                    if (!money.equals(trimDecimals(money))) {
                        moneyEdit.setText(trimDecimals(money));
                        moneyEdit.setSelection(moneyEdit.length());
                        return;
                    }
                    double newMoney = Double.parseDouble(money);
                    // An amount above the ceiling is replaced with the formatted ceiling after a
                    // toast. For example, with a ceiling of 100 and an entry of 150, the field is
                    // reset to the formatted 100 and the re-entered call updates the tip.
                    if (newMoney > canRefundMoney) {
                        ToastHelper.showText(TXEEnrollQuitClassActivity.this, getString(R.string.txe_enroll_quit_class_refund_hint, canRefundMoney));
                        moneyEdit.setText(TimeFormatter2.formatMoney(canRefundMoney));
                        moneyEdit.setSelection(moneyEdit.length());
                        return;
                    }
                    // The tip shows what would be left of the ceiling. For example, with a ceiling
                    // of 100 and an entry of 30, it shows 70.
                    moneyTipsText.setText(getString(R.string.txe_enroll_quit_class_refund_tips, canRefundMoney - newMoney));
                }
            }
        });
        // The switch is the only user control over refundType. On means the student account and
        // off means cash, and each state has its own tip text.
        returnMoneySwitch.setOnChangeListener(new TXFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(TXFakeSwitchButton txFakeSwitchButton, boolean open) {
                if (open) {
                    refundType = TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT;
                    returnMoneyTipsText.setText(getString(R.string.txe_enroll_quit_class_return_money_to_student_account_tips));
                } else {
                    refundType = TXErpModelConst.EnrollRefundType.CASH;
                    returnMoneyTipsText.setText(getString(R.string.txe_enroll_quit_class_return_money_to_student_account_tips1));
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then asks whether the student has another purchase for this course
     * that blocks the refund. On a request error it dismisses the loading dialog and shows the
     * default error. When nothing blocks the refund, the loading dialog stays up and refund's
     * callback dismisses it.
     */
    private void checkTransfer(final double refundMoney) {
        LoadingDialog.show(this, getString(R.string.tx_doing));
        transferRepository.getTransferCheck(lock, studentId, courseId, new ServiceDataHelper.ModelCallback<TXETransferCheckModel>() {
            @Override
            public void onModelResult(ApiError error, final TXETransferCheckModel model, Object tag) {
                if (0 == error.code) {
                    // A positive signupPurchaseId in the check result stops the refund. The dialog
                    // can open that purchase's certificate screen in waiting-pay status, and this
                    // page stays open.
                    if (model.signupPurchaseId > 0) {
                        LoadingDialog.dismiss();
                        DialogBuilder.showConfirmDialog(
                                TXEEnrollQuitClassActivity.this, // context
                                null, // title
                                getString(R.string.txe_enroll_quit_class_has_not_complete_transfer_tips), // message
                                getString(R.string.tx_close), // cancel button text
                                new DialogBuilder.OnButtonClickListener() { // cancel button click
                                    @Override
                                    public void onButtonClick(DialogBuilder dialogBuilder) {
                                        dialogBuilder.dismiss();
                                    }
                                },
                                getString(R.string.txe_course_student_detail_goto_process), // confirm button text
                                new DialogBuilder.OnButtonClickListener() { // confirm button click
                                    @Override
                                    public void onButtonClick(DialogBuilder dialogBuilder) {
                                        dialogBuilder.dismiss();
                                        TXEEnrollCertificateActivity.start(TXEEnrollQuitClassActivity.this,
                                                TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY, model.signupPurchaseId);
                                    }
                                });
                    } else {
                        // The loading dialog is still showing here. refund dismisses it in its own
                        // callback whatever the result.
                        refund(refundMoney);
                    }
                } else {
                    LoadingDialog.dismiss();
                    error.showDefaultError();
                }
            }
        });
    }

    /**
     * Sends the ids, the amount and the current refundType value. On success it posts
     * EnrollQuitClassEvent, opens a follow-up screen, sets RESULT_OK and finishes. On failure it
     * shows the quit-failed message and keeps the page open, so the user can try again.
     */
    private void refund(double refundMoney) {
        enrollService.confirmQuitClass(
                this, // context
                signupPurchaseId, // signup_purchaseid
                courseId, // course_id
                userId, // user_id
                refundMoney, // refund money
                refundType.getValue(), // refund_type
                new ServiceDataHelper.ModelCallback<TXEEnrollConfirmQuitClassModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEEnrollConfirmQuitClassModel txEEnrollConfirmQuitClassModel, Object tag) {
                        LoadingDialog.dismiss();
                        if (0 == error.code) {
                            EventUtils.postEvent(new EnrollQuitClassEvent()); // 退课成功发送事件
                            // A null or empty otherPurchase opens the success screen. Otherwise
                            // the list screen opens and receives the whole result model.
                            if (null == txEEnrollConfirmQuitClassModel.otherPurchase || txEEnrollConfirmQuitClassModel.otherPurchase.isEmpty()) {
                                TXEEnrollQuitClassSuccessActivity.start(TXEEnrollQuitClassActivity.this, signupPurchaseId, courseId, userId);
                            } else {
                                TXEEnrollQuitClassListActivity.start(TXEEnrollQuitClassActivity.this, signupPurchaseId, userId, studentId, txEEnrollConfirmQuitClassModel);
                            }
                            // The result is set before finish so the starter's onActivityResult
                            // sees RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            error.showError(getString(R.string.txe_enroll_quit_class_failed));
                        }
                    }
                });
    }

    /**
     * Keeps at most two digits after the first dot by cutting the string. For "7.999", dotIndex is
     * 1 and 5 - 1 - 1 = 3 is greater than 2, so substring(0, 4) gives "7.99"; "7.9" and "7" are
     * returned unchanged.
     */
    private String trimDecimals(String money) {
        if (money.contains(".")) {
            int dotIndex = money.indexOf(".");
            if (money.length() - 1 - dotIndex > 2) {
                money = money.substring(0, dotIndex + 3);
            }
        }
        return money;
    }

    /**
     * True only for the one-character string "."; text such as ".5" is not matched and goes on to
     * parseDouble as 0.5.
     */
    private boolean isDotOnly(String money) {
        return !TextUtils.isEmpty(money) && ".".equals(money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txe_enroll_quit_class_title));

        // The ids must be read before the quit-detail request and the menu listener use them, and
        // views must be bound before the callback writes to them.
        readIntent();
        bindViews();

        // The menu click switch handles only id 0, which opens the backup screen with the
        // purchase, user and course ids.
        MenuItem menuItem = new MenuItem();
        menuItem.id = 0;
        menuItem.title = getString(R.string.tx_bak_up);
        menuItem.showAsAction = 2;
        setRightMenus(new MenuItem[]{menuItem}, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object tag) {
                switch (id) {
                    case 0:
                        TXEEnrollQuitClassBakupActivity.start(TXEEnrollQuitClassActivity.this,
                                signupPurchaseId, userId, courseId);
                        break;
                }

            }
        });

        // Loads the quit details once per creation. If the load fails, the error is shown and the
        // page closes, so the form is never shown without server data.
        enrollService.applyQuitClass(
                this, // context
                signupPurchaseId, // signup_purchase_id
                courseId, // course_id
                userId, // user_id
                new ServiceDataHelper.ModelCallback<TXEEnrollQuitClassInfoModel>() {
                    @Override
                    public void onModelResult(ApiError error, final TXEEnrollQuitClassInfoModel model, Object tag) {
                        if (0 == error.code) {
                            // The server's userId replaces the intent value, so the later refund
                            // and follow-up screens use it.
                            userId = model.userId;

                            courseNameText.setText(model.courseName);

                            // Fee and remaining-count texts are chosen first by charge type
                            // (term), then by charge mode (count or duration), and otherwise fall
                            // back to the plain format. Only duration formats the remaining count
                            // as hours through formatHours.
                            if (TXModelConst.ChargeType.TERM == model.chargeType) {
                                courseFeeText.setText(getString(R.string.txe_enroll_quit_class_course_fee, model.price, model.freq));
                                leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count, model.leftLessonCount));
                            } else if (TXModelConst.ChargeMode.COUNT == model.chargeMode) { //按次收费
                                courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_order, model.price));
                                leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count, model.leftLessonCount));
                            } else if (TXModelConst.ChargeMode.DURATION == model.chargeMode) { // 按时收费
                                courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_hour, model.price));
                                leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_hour, TimeFormatter2.formatHours(model.leftLessonCount)));
                            } else { // 无模式
                                courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_none, model.price));
                                leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count, model.leftLessonCount));
                            }
                            leftLessonMoneyText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_money, model.leftLessonMoney));
                            // Starts from the student-account refund; the branches below may
                            // switch to cash.
                            returnMoneySwitch.setOpen(true);
                            returnMoneyTipsText.setText(getString(R.string.txe_enroll_quit_class_return_money_to_student_account_tips));
                            refundType = TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT;

                            // Must be assigned before the moneyEdit.setText below, because that
                            // setText runs the watcher, which compares against canRefundMoney.
                            canRefundMoney = model.canRefundMoney;
                            // Negative remaining money shows the "none" variants of the count and
                            // money texts and forces a cash refund. It leaves the field empty with
                            // a hint showing the ceiling. Of the two tip texts set in this branch,
                            // the later one, based on canRefundMoney, is the one that remains.
                            if (model.leftLessonMoney < 0) {
                                moneyTipsText.setVisibility(View.GONE);
                                moneyDivider.setVisibility(View.VISIBLE);

                                if (TXModelConst.ChargeType.TERM == model.chargeType) {
                                    courseFeeText.setText(getString(R.string.txe_enroll_quit_class_course_fee, model.price, model.freq));
                                    leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count_none));
                                } else if (TXModelConst.ChargeMode.COUNT == model.chargeMode) { //按次收费
                                    courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_order, model.price));
                                    leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count_none));
                                } else if (TXModelConst.ChargeMode.DURATION == model.chargeMode) { // 按时收费
                                    courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_hour, model.price));
                                    leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count_hour_none));
                                } else {
                                    courseFeeText.setText(getString(R.string.txe_enroll_choose_course_fee_none, model.price));
                                    leftLessonCountText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_count_none));
                                }
                                leftLessonMoneyText.setText(getString(R.string.txe_enroll_quit_class_left_lesson_money_none));

                                moneyTipsText.setText(getString(R.string.txe_enroll_quit_class_refund_tips, model.leftLessonMoney));

                                returnMoneySwitch.setOpen(false);
                                returnMoneyTipsText.setText(getString(R.string.txe_enroll_quit_class_return_money_to_student_account_tips1));
                                refundType = TXErpModelConst.EnrollRefundType.CASH;

                                moneyTipsText.setText(getString(R.string.txe_enroll_quit_class_refund_tips, canRefundMoney));
                                moneyEdit.setHint(getString(R.string.txe_enroll_quit_class_refund_hint, canRefundMoney));
                            } else {
                                // Inside this branch leftLessonMoney is not negative, so this test
                                // is true only at exactly 0, which switches the refund to cash.
                                if (model.leftLessonMoney <= 0) {
                                    returnMoneySwitch.setOpen(false);
                                    returnMoneyTipsText.setText(getString(R.string.txe_enroll_quit_class_return_money_to_student_account_tips1));
                                    refundType = TXErpModelConst.EnrollRefundType.CASH;
                                }
                                // Prefills the whole ceiling with the cursor at the end, and the
                                // tip shows 0 left. For example, a ceiling of 250 puts the
                                // formatted 250 in the field.
                                moneyEdit.setText(TimeFormatter2.formatMoney(canRefundMoney));
                                moneyEdit.setSelection(moneyEdit.length());
                                moneyTipsText.setText(getString(R.string.txe_enroll_quit_class_refund_tips, 0.0d));
                           }

                            // A null or empty record list shows the empty view instead of the
                            // course layout.
                            if (null == model.signupCourseList || model.signupCourseList.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                selectedCourseLayout.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                selectedCourseLayout.setVisibility(View.VISIBLE);
                                fillCourses(selectedCourseLayout, model.signupCourseList);
                            }
                        } else {
                            error.showDefaultError();
                            finish();
                        }
                    }
                });

    }

    /**
     * Returns early for a null layout or an empty list, and the list itself must be non-null. It
     * removes the old rows, then inflates one row per record with attachToRoot false, so each row
     * is added only by the addView at the end.
     */
    private void fillCourses(LinearLayout layout, List<TXEEnrollQuitClassCourseModel> list) {
        if (null == layout || list.isEmpty()) {
            return;
        }
        layout.removeAllViews();
        for (TXEEnrollQuitClassCourseModel model : list) {
            LinearLayout course = (LinearLayout) LayoutInflater.from(this).inflate
                    (R.layout.txe_layout_enroll_quit_class_success_course, layout,false);
            TextView countText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_count_tv);
            TextView freeText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_total_free);
            TextView totalPayText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_total_pay);
            TextView payTypeText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_pay_type);
            TextView payTimeText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_pay_time);
            TextView signupTimeText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_signup_time);
            TextView refundMoneyText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_refund_money_tv);
            TextView signUpInfoText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_sign_up_info_tv);

            View totalFreeLayout = course.findViewById(R.id.txe_activity_enroll_quit_class_total_free_ll);
            View payTypeLayout = course.findViewById(R.id.txe_activity_enroll_quit_class_pay_type_ll);
            View payTimeLayout = course.findViewById(R.id.txe_activity_enroll_quit_class_pay_time_ll);
            View signupTimeLayout = course.findViewById(R.id.txe_activity_enroll_quit_class_signup_time_ll);
            View supplementaryTimeLayout = course.findViewById(R.id.txe_activity_enroll_quit_class_supplymentary_time_ll);
            TextView supplementaryTimeText = (TextView) course.findViewById(R.id.txe_activity_enroll_quit_class_supplymentary_time);
            // INIT and HAS_ADD records use the supplementary layout, which hides the discount, pay
            // type, pay time and signup time and shows the supplementary time. Every other status
            // shows the reverse.
            if (TXErpModelConst.EnrollSignupCourseStatus.INIT == model.status || TXErpModelConst.EnrollSignupCourseStatus.HAS_ADD == model.status) {
                signUpInfoText.setText(getString(R.string.txe_enroll_quit_class_sign_up_info_supplymentary));
                totalFreeLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                signupTimeLayout.setVisibility(View.GONE);
                supplementaryTimeLayout.setVisibility(View.VISIBLE);
            } else {
                signUpInfoText.setText(getString(R.string.txe_enroll_quit_class_sign_up_info));
                totalFreeLayout.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                payTypeLayout.setVisibility(View.VISIBLE);
                signupTimeLayout.setVisibility(View.VISIBLE);
                supplementaryTimeLayout.setVisibility(View.GONE);
            }

            if (TXModelConst.ChargeType.TERM == model.chargeType) {
                // The term format needs a positive lessonCount and a positive freq that divides it
                // evenly. For example, 24 lessons with a freq of 12 show 2 and 24; the freq > 0
                // test keeps the modulus from dividing by zero. Otherwise the per-order format is
                // used, with model.count when lessonCount is 0.
                if (model.lessonCount > 0 && model.freq > 0 && model.lessonCount % model.freq == 0) {
                    countText.setText(
                            getString(R.string.txe_enroll_choose_course_fee_count_term, model.lessonCount / model.freq, model.lessonCount)
                    );
                } else {
                    countText.setText(
                            getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount)
                    );
                }
            } else {
                // Non-term records are labelled by charge unit. HOUR prints lessonCount as is,
                // MINUTE converts it through formatHours, and frequency and other units use the
                // per-order format with the same model.count fallback.
                if (TXModelConst.ChargeUnit.FREQUENCY == model.chargeUnit) {
                    countText.setText(
                            getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount)
                    );
                } else if (TXModelConst.ChargeUnit.HOUR == model.chargeUnit) {
                    countText.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, String.valueOf(model.lessonCount)));
                } else if (TXModelConst.ChargeUnit.MINUTE == model.chargeUnit) {
                    countText.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.lessonCount)));
                } else {
                    countText.setText(
                            getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount)
                    );
                }
            }
            freeText.setText(getString(R.string.txe_course_discout_money, model.preferential));
            // The total paid is the sum of both paid parts. For example, a payPrice of 800 and a
            // studentPayPrice of 200 show 1000 in the normal money format.
            totalPayText.setText(getString(R.string.txe_enroll_money_normal_format, model.payPrice + model.studentPayPrice));
            payTypeText.setText(model.payTypeStr);
            payTimeText.setText(model.payTime.formatDateTime());
            signupTimeText.setText(model.signupTime.formatDateTime());
            // A non-positive kexiaoTime in milliseconds shows the "none" string instead of a
            // formatted date.
            if (model.kexiaoTime.getTimeMillis() <= 0) {
                supplementaryTimeText.setText(getString(R.string.txe_enroll_quit_class_none));
            } else {
                supplementaryTimeText.setText(model.kexiaoTime.formatDateTime());
            }
            refundMoneyText.setText(getString(R.string.txe_enroll_money_normal_format, model.refundMoney));

            // Each row is added only after all its fields are filled.
            layout.addView(course);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the object that was passed to getTransferCheck before the base class teardown
        // runs.
        lock = null;
        super.onDestroy();
    }
}
