/*
 * Drives the roll-in sign-up step of a class transfer: a list of chosen courses and a backup row,
 * a summary of the rolled-out count and amount, and a slide-up panel for editing the real amount
 * charged or refunded. start packs the roll-out data into extras, loadIntentExtras reads them back
 * and hands them to the presenter's init, and from then on the presenter calls the show*, update*
 * and confirm methods to fill the screen. User actions (transfer button, summary tap,
 * charge/refund switch, amount typing, course edits, backup edits) are forwarded to presenter
 * methods. The enabled state of arrowButton records whether the amount panel is open.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.rollin.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollBillActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.detail.TXETransferDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.transfer.refund.TXETransferRefundActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.views.TXEditText;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXResizeLayout;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.EnrollBakUpCell;
import unnamed.RemarkEvent;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.LessonListChangedEvent;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;
import unnamed.TransferBackEvent;
import unnamed.TransferFinishEvent;
import unnamed.TransferFeeContract;
import unnamed.TransferRollInSignupCell;
import unnamed.TransferSignupPresenter;

/**
 * Description  调班购课
 */

public class TXETransferRollInSignUpActivity extends BaseListActivity3<TXEEnrollCourseModel> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TXResizeLayout.OnResizeListener, EnrollBakUpCell.BakUpListener, TransferRollInSignupCell.CourseChangeListener, TransferFeeContract.View2 {

    private long studentId;
    private long classId;
    /**
     * Roll-out summary values as received in the extras; they are passed to presenter.init and not
     * used directly elsewhere in the activity.
     */
    private int rollOutAmount;
    private int rollOutNumber;
    private boolean rollOutQuit;
    /**
     * Course chosen on the previous screen, passed to presenter.init together with the roll-out
     * data.
     */
    private TXEEnrollCourseModel chooseCourse;
    private TXModelConst.ChargeMode chargeMode;
    private List<TXETransferRollOutOrderModel> rollOutOrders;
    private List<TXETransferRollOutLessonModel> rollOutLessons;
    /**
     * Assigned only in setPresenter; every user action and cell callback below dereferences it.
     */
    private TransferFeeContract.Presenter presenter;

    private TXMoneyView chargeView;
    private TextView chargeLabel;
    private TextView rollOutNumberLabel;
    private TXMoneyView rollOutAmountView;
    private TextView transferButton;

    /**
     * Never clicked here; its enabled flag serves as the open/closed state of the amount panel:
     * false after initLayout, toggled by showRealAmount, cleared when the shadow is tapped.
     */
    private ImageButton arrowButton;
    private View amountLayout;
    private TextView realPriceLabel;
    private TXMoneyView realPriceView;
    private TXEditText realAmountEdit;
    private View editAmountLayout;

    private View shadowView;
    private View bottomLayout;
    private View realAmountLayout;

    private TXResizeLayout resizeLayout;

    private TXSegmentedGroup switchGroup;
    private RadioButton chargeRadio;
    private RadioButton refundRadio;

    /**
     * Created in loadIntentExtras only when extras are present, and attached to realAmountEdit by
     * showRealAmount.
     */
    private TextWatcher amountWatcher;

    /**
     * Writes each argument under a fixed key that loadIntentExtras reads back with the matching
     * getter, so both sides must change together when a key is renamed or added.
     */
    public static void start(Context context, long studentId, long classId, int rollOutAmount,
                             int rollOutNumber, boolean rollOutQuit, TXModelConst.ChargeMode chargeMode,
                             List<TXETransferRollOutOrderModel> rollOutOrders, List<TXETransferRollOutLessonModel> rollOutLessons, TXEEnrollCourseModel chooseCourse) {
        Intent intent = new Intent(context, TXETransferRollInSignUpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("student.id", studentId);
        bundle.putLong("class.id", classId);
        bundle.putInt("rollout.amount", rollOutAmount);
        bundle.putInt("rollout.number", rollOutNumber);
        bundle.putBoolean("rollout.quit", rollOutQuit);
        // The two lists are cast to Serializable, so callers must pass list implementations that
        // are Serializable, such as ArrayList, or the cast throws ClassCastException.
        bundle.putSerializable("rollout.orders", (Serializable) rollOutOrders);
        bundle.putSerializable("rollout.lessons", (Serializable) rollOutLessons);
        bundle.putSerializable("choose.course", chooseCourse);
        bundle.putSerializable("rollout.charge.mode", chargeMode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter setup runs after super.onCreate, and the title comes from the generic transfer
        // string.
        initPresenter();
        setTitle(getString(R.string.txe_transfer));
    }

    @Override
    protected void loadIntentExtras() {
        // With no intent or no extras, all fields keep their defaults (zero, false, null),
        // amountWatcher stays null, and presenter.init below still receives those defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            studentId = getIntent().getExtras().getLong("student.id");
            classId = getIntent().getExtras().getLong("class.id");
            rollOutAmount = getIntent().getExtras().getInt("rollout.amount");
            rollOutNumber = getIntent().getExtras().getInt("rollout.number");
            rollOutQuit = getIntent().getExtras().getBoolean("rollout.quit");
            rollOutOrders = (List<TXETransferRollOutOrderModel>) getIntent().getExtras().getSerializable("rollout.orders");
            rollOutLessons = (List<TXETransferRollOutLessonModel>) getIntent().getExtras().getSerializable("rollout.lessons");
            chooseCourse = (TXEEnrollCourseModel) getIntent().getExtras().getSerializable("choose.course");
            chargeMode = (TXModelConst.ChargeMode) getIntent().getExtras().getSerializable("rollout.charge.mode");

            // Only afterTextChanged does work; the two other callbacks are empty because the final
            // text is all the checks need.
            amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // keeps the entered amount within the presenter's maximum and decimal format
                    String s1 = s.toString().trim();
                    // When the presenter's isDecimalPoint check holds for the trimmed text, the
                    // field is emptied; that setText runs this watcher again with empty text,
                    // which the next branch treats as 0.00.
                    if (presenter.isDecimalPoint(s1)) {
                        realAmountEdit.setText("");
                    } else {
                        // An empty field is read as zero, so clearing the input leads the
                        // presenter to an amount of 0 instead of a parse failure.
                        if (TextUtils.isEmpty(s1)) {
                            s1 = "0.00";
                        }
                        double amount = Double.parseDouble(s1);
                        // Clamping path: with a maximum of 100 and input 150, the text becomes
                        // formatMoney(100) and the caret moves to the end. That setText re-enters
                        // this watcher with a value no longer above the maximum, so the second
                        // pass reaches the else branch.
                        if (amount > presenter.getAmount()) {
                            realAmountEdit.setText(TimeFormatter2.formatMoney(presenter.getAmount()));
                            realAmountEdit.setSelection(realAmountEdit.length());
                            // getCount selects the tip: 1 shows the charge limit, 2 the refund
                            // limit with the formatted maximum, and any other value shows nothing.
                            if (presenter.getCount() == 1) {
                                showMaxChargeTips();
                            } else if (presenter.getCount() == 2) {
                                showMaxRefundTips();
                            }

                        } else {
                            // If trimDecimal changes the text, the trimmed text is written back
                            // and the resulting watcher pass reports the amount; only text that
                            // trimDecimal leaves unchanged reaches onAmountChanged.
                            if (!s1.equals(presenter.trimDecimal(s1))) {
                                realAmountEdit.setText(presenter.trimDecimal(s1));
                                realAmountEdit.setSelection(realAmountEdit.length());
                            } else
                                presenter.onAmountChanged(amount);
                        }
                    }
                }
            };
        }
        // The new instance is not stored here; the presenter field is set only through
        // setPresenter, and the init call on the next line needs that field to be set already.
        new TransferSignupPresenter(this);
        // init receives every extra read above, including chooseCourse and chargeMode, as the
        // presenter's starting state.
        presenter.init(studentId, classId, rollOutAmount, rollOutNumber, rollOutOrders, rollOutLessons, rollOutQuit, chargeMode, chooseCourse);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_transfer_roll_in_signup);

        chargeView = (TXMoneyView) findViewById(R.id.mv_charge);
        chargeLabel = (TextView) findViewById(R.id.tv_charge_tag);
        rollOutNumberLabel = (TextView) findViewById(R.id.tv_roll_out_number);
        rollOutAmountView = (TXMoneyView) findViewById(R.id.mv_roll_out_amount);
        transferButton = (TextView) findViewById(R.id.tv_transfer);

        arrowButton = (ImageButton) findViewById(R.id.ib_arrow);
        amountLayout = findViewById(R.id.ll_amount);
        editAmountLayout = findViewById(R.id.ll_edit_amount);
        realPriceLabel = (TextView) findViewById(R.id.tv_real_price_lable);
        realPriceView = (TXMoneyView) findViewById(R.id.mv_real_price);
        realAmountEdit = (TXEditText) findViewById(R.id.et_real_amount);

        shadowView = findViewById(R.id.view_shadow);
        bottomLayout = findViewById(R.id.ll_bottom);
        resizeLayout = (TXResizeLayout) findViewById(R.id.rl_parent);

        switchGroup = (TXSegmentedGroup) findViewById(R.id.sg_switch);
        chargeRadio = (RadioButton) findViewById(R.id.sg_switch_charge);
        refundRadio = (RadioButton) findViewById(R.id.sg_switch_refund);
        realAmountLayout = findViewById(R.id.ll_real_amount);

        transferButton.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        resizeLayout.setOnResizeListener(this);
        switchGroup.setOnCheckedChangeListener(this);

        // Starts with the amount panel marked closed, so the first showRealAmount call opens it.
        arrowButton.setEnabled(false);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_list;
    }

    @Override
    public void onLoadMore(TXEEnrollCourseModel course) {

    }

    @Override
    public void onRefresh() {
        presenter.loadCourses();
    }

    @Override
    public Cell<TXEEnrollCourseModel> onCreateCell(int viewType) {
        // Type 1 rows get the course cell wired to this activity as CourseChangeListener; every
        // other type gets the backup cell with this activity as BakUpListener.
        if (viewType == 1) {
            return new TransferRollInSignupCell(this, this);
        } else {
            return new EnrollBakUpCell(this);
        }
    }

    @Override
    public int getItemViewType(@Nullable TXEEnrollCourseModel item) {
        // Row types come from the presenter, and onCreateCell maps 1 to a course cell and anything
        // else to the backup cell.
        return presenter.getCourseType(item);
    }

    @Override
    public void setPresenter(TransferFeeContract.Presenter presenter) {
        this.presenter = presenter;
        // onCreate is called on the presenter as soon as it is attached, before init in
        // loadIntentExtras runs.
        this.presenter.onCreate();
    }

    @Override
    public void showRollOutNumber(TXModelConst.ChargeMode chargeMode, int number) {
        // COUNT shows the number as a lesson count and DURATION formats it as hours; any other
        // mode leaves the label's text as it was.
        if (chargeMode == TXModelConst.ChargeMode.COUNT) {
            rollOutNumberLabel.setText(getString(R.string.txe_transfer_frequency, number));
        } else if (chargeMode == TXModelConst.ChargeMode.DURATION) {
            rollOutNumberLabel.setText(getString(R.string.txe_transfer_hour_float_dot, TimeFormatter2.formatHours(this, number)));
        }
    }

    @Override
    public void showRollOutAmount(double amount) {
        rollOutAmountView.setMoney(amount);
    }

    @Override
    public void showBackupEnroll(TXEEnrollBakUpModel enrollModel) {
        // Opens the bill screen with the backup model to edit it; edits return through
        // RemarkEvent.
        TXEEnrollBillActivity.startWithModel(this, 0, enrollModel);
    }

    @Override
    public void updateCourse(TXEEnrollCourseModel course) {
        // Replaces the matching row in the adapter rather than reloading the whole list.
        adapter.updateItem(course);
    }

    @Override
    public void showCourses(List<TXEEnrollCourseModel> courses) {
        // replace adapter's old data with new data
        adapter.setAllData(courses);
    }

    @Override
    public void replaceCourse(TXEEnrollCourseModel newCourse) {
        adapter.updateItem(newCourse);
    }

    @Override
    public void showRealAmount(double amount, int type) {
        // Each call flips the panel: if it was open it slides out and is marked closed, otherwise
        // it slides in and is marked open. The amount and switch below are refreshed either way.
        if (arrowButton.isEnabled()) {
            hideBottomPanel();
            arrowButton.setEnabled(false);
        } else {
            showBottomPanel();
            arrowButton.setEnabled(true);
        }
        // The watcher is attached only after the formatted text is in place, so this programmatic
        // setText does not run the clamping logic or send onAmountChanged back to the presenter;
        // clearing first also avoids adding amountWatcher twice.
        realAmountEdit.clearTextChangedListeners();
        realAmountEdit.setText(TimeFormatter2.formatMoney(amount));
        realAmountEdit.setSelection(realAmountEdit.length());
        realAmountEdit.addTextChangedListener(amountWatcher);

        // The group listener is removed while the radios are set and restored afterwards, so
        // presenter.chooseCharge or chooseRefund is not called for a change the presenter itself
        // requested.
        switchGroup.setOnCheckedChangeListener(null);
        // Type 1 selects charge and 2 selects refund; any other type leaves both radios as they
        // were.
        if (type == 1) {
            chargeRadio.setChecked(true);
            refundRadio.setChecked(false);
        } else if (type == 2) {
            chargeRadio.setChecked(false);
            refundRadio.setChecked(true);
        }
        switchGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void showCharge(double amount, int type) {
        // Type 1 uses the "student has to pay" label and every other type the "back to student"
        // label; the text color changes only for 1 (green) and 2 (red), so other types keep the
        // previous color.
        if (type == 1) {
            chargeLabel.setText(getString(R.string.txe_transfer_student_has_to_charge));
        } else {
            chargeLabel.setText(getString(R.string.txe_transfer_back_to_student));
        }

        chargeView.setMoney(amount);
        if (type == 1)
            chargeView.setTextColor(getResources().getColor(R.color.TX_CO_GREEN));
        else if (type == 2)
            chargeView.setTextColor(getResources().getColor(R.color.TX_CO_RED));
    }

    @Override
    public void setRealAmount(double amount) {
        // Unlike showRealAmount, the watcher is not detached here, so once amountWatcher is
        // attached this text goes through the clamping in afterTextChanged; String.valueOf gives
        // plain text such as 12.5 rather than formatMoney output.
        realAmountEdit.setText(String.valueOf(amount));
        realAmountEdit.setSelection(realAmountEdit.length());
    }

    @Override
    public void showRealPrice(double amount, TXModelConst.ChargeType chargeType, TXModelConst.ChargeMode chargeMode, int hours) {
        // TERM shows the hours value in its label; CLASS_HOUR picks the hour label for DURATION
        // and the lesson-count label otherwise. Other charge types keep the old label, but the
        // price is set in every case.
        if (TXModelConst.ChargeType.TERM == chargeType) {
            realPriceLabel.setText(getString(R.string.txe_transfer_real_price_term, hours));
        } else if (TXModelConst.ChargeType.CLASS_HOUR == chargeType) {
            if (TXModelConst.ChargeMode.COUNT == chargeMode) {
                realPriceLabel.setText(getString(R.string.txe_transfer_real_price_frequency));
            } else if (TXModelConst.ChargeMode.DURATION == chargeMode) {
                realPriceLabel.setText(getString(R.string.txe_transfer_real_price_hour));
            } else {
                realPriceLabel.setText(getString(R.string.txe_transfer_real_price_frequency));
            }
        }
        realPriceView.setMoney(amount);
    }

    @Override
    public void showDeleteConfirm() {
        // Cancel only closes the dialog; confirm closes it and submits the transfer.
        DialogBuilder.createDialog(this, null, getString(R.string.txe_transfer_delete_from_lesson), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.submitTransfer();
            }
        });
    }

    @Override
    public void showCreateOrderConfirm() {
        DialogBuilder.createDialog(this, null, getString(R.string.txe_transfer_confirm_create_order), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                // Same submit path as showDeleteConfirm; only the message differs.
                presenter.submitTransfer();
            }
        });
    }

    @Override
    public void showCheckError(long tranId) {
        // The close event is posted before finishing, so other screens listening for
        // TransferFinishEvent close along with this one.
        DialogBuilder.showSimpleDialog(this, null, getString(R.string.txe_transfer_check_error_tips), getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                EventUtils.postEvent(new TransferFinishEvent());
                finish();
            }
        });
    }

    @Override
    public void showRemarkFailed() {
        // Both buttons dismiss first; cancel lets the presenter continue with the transfer status
        // despite the failed remark, and confirm asks it to retry.
        DialogBuilder.createDialog(this, null, getString(R.string.txe_activity_enroll_sign_up_set_remark_failed), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.handleTransferStatus();
            }
        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder builder) {
                builder.dismiss();
                presenter.retry();
            }
        });
    }

    @Override
    public void showTransferDetail(long transferId) {
        // The second transfer id is passed as 0.
        TXETransferDetailActivity.startWithTransferIds(TXETransferRollInSignUpActivity.this, transferId, 0L);
    }

    @Override
    public void showChargeActivity(long orderId, boolean rollOutQuit) {
        // Charge and refund screens receive the order id and the quit flag the presenter supplies.
        TXEEnrollChargeActivity.startTransfer(TXETransferRollInSignUpActivity.this, orderId, rollOutQuit);
    }

    @Override
    public void showRefundActivity(long orderId, boolean rollOutQuit) {
        TXETransferRefundActivity.start(TXETransferRollInSignUpActivity.this, orderId, rollOutQuit);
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
    public void showError(ApiError apiError) {
        apiError.showError(getString(R.string.txe_transfer_error_tips));
    }

    @Override
    public void showPriceLowestTips() {
        ToastHelper.showText(getString(R.string.txe_transfer_course_price_lowest_tips));
    }

    @Override
    public void showMaxChargeTips() {
        ToastHelper.showText(getString(R.string.txe_transfer_max_charge_amount_tips));
    }

    @Override
    public void showMaxRefundTips() {
        // The message embeds the current maximum that the watcher clamps to.
        ToastHelper.showText(getString(R.string.txe_transfer_max_refund_amount_tips, TimeFormatter2.formatMoney(presenter.getAmount())));
    }

    @Override
    public void onClick(View v) {
        // The transfer button only asks the presenter to validate the amount; dialogs and
        // submission follow from the presenter's callbacks.
        if (v.getId() == R.id.tv_transfer) {
            presenter.validateAmount();
        } else if (v.getId() == R.id.ll_amount) {
            // Tapping the summary asks the presenter to refresh, which in turn can call
            // showRealAmount and toggle the panel.
            presenter.refreshSummary();
        } else if (v.getId() == R.id.view_shadow) {
            // Tapping the shadow closes the panel without a presenter call: it marks it closed,
            // slides it out and hides the keyboard.
            arrowButton.setEnabled(false);
            hideBottomPanel();
            InputMethodUtils.hideSoftInput(TXETransferRollInSignUpActivity.this);
        }
    }

    @Override
    public void onBakUpBind(TXGridView gridView, TextView remarkLabel) {
        // With no backup from the presenter, the cell's views are left as they were.
        if (presenter.getBakUp() != null) {
            remarkLabel.setText(presenter.getBakUp().remark != null ? presenter.getBakUp().remark.trim() : "");
            // A new adapter is built on each bind, so the grid shows the current backup pictures
            // and never a stale list.
            RollInPicAdapter picAdapter = new RollInPicAdapter();
            picAdapter.setPics(presenter.getBakUp().list);
            gridView.setAdapter(picAdapter);
        }
    }

    @Override
    public void onEditClick() {
        presenter.showBackUp();
    }

    @Override
    public void onCourseChanged(TXEEnrollCourseModel course) {
        presenter.changeCourse(course);
    }

    public void onEventMainThread(RemarkEvent event) {
        // Each handler ignores a null event; a remark event hands its json to the presenter to
        // parse as the new backup.
        if (event != null) {
            presenter.parseBackUp(event.json);
        }
    }

    public void onEventMainThread(TransferBackEvent event) {
        // Both a back event and a lesson-list change close this screen.
        if (event != null)
            finish();
    }

    public void onEventMainThread(LessonListChangedEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onResizeShow(int viewHeight) {
        // While the keyboard is shown, the bottom bar is hidden and the edit panel's bottom margin
        // is set to the height passed in, keeping it above that area.
        bottomLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(editAmountLayout.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, viewHeight);
        editAmountLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResizeHide(int viewHeight) {
        bottomLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(editAmountLayout.getLayoutParams());
        // When the keyboard hides, the bottom bar returns and the margin goes back to the
        // tx_cell_height_100 dimension.
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.tx_cell_height_100));
        editAmountLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResizeChanged(int viewHeight) {

    }

    private void showBottomPanel() {
        // The panel is made visible before its slide-up animation starts; the shadow fades in over
        // the same 500 ms.
        editAmountLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tx_in_bottom_to_up);
        animation.setDuration(500);
        realAmountLayout.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.tx_fade_in);
        animation.setDuration(500);
        shadowView.startAnimation(animation);
    }

    private void hideBottomPanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tx_out_up_to_bottom);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set to GONE only when the slide-out ends, so the panel stays on
                // screen while it animates away.
                editAmountLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        realAmountLayout.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(this, R.anim.tx_fade_out);
        animation.setDuration(500);
        shadowView.startAnimation(animation);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the charge and refund ids are handled; this listener is detached while
        // showRealAmount sets the radios.
        if (checkedId == R.id.sg_switch_charge) {
            presenter.chooseCharge();
        } else if (checkedId == R.id.sg_switch_refund) {
            presenter.chooseRefund();
        }
    }

    /**
     * Grid adapter for the backup's pictures; it keeps a parallel TXMediaModel list and the image
     * views so a tapped picture opens the media browser at its position.
     */
    static class RollInPicAdapter extends BaseAdapter {

        class PicViewHolder {
            public CommonImageView image;
        }

        private List<TXEEnrollBakupPicModel> pics;
        /**
         * Collects image views as they are created, at most getCount of them, in creation order;
         * it is handed to the media browser with mediaList.
         */
        private List<View> imageViews = new ArrayList<View>();
        /**
         * One media entry per picture, in the same order as pics, carrying storage id, url, width
         * and height.
         */
        private ArrayList<TXMediaModel> mediaList = new ArrayList<TXMediaModel>();

        public RollInPicAdapter() {
        }

        public void setPics(List<TXEEnrollBakupPicModel> pics) {
            this.pics = pics;
            // A null list leaves mediaList untouched and getCount returns 0, so no cells are
            // built.
            if (this.pics != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel pic : pics) {
                    TXMediaModel model = new TXMediaModel(pic.storageId, pic.url);
                    model.setHeight(pic.height);
                    model.setWidth(pic.width);
                    mediaList.add(model);
                }
            }
        }

        @Override
        public int getCount() {
            // Null-safe count; getItem likewise returns null when there are no pictures.
            return pics != null ? pics.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return pics != null ? pics.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PicViewHolder holder;
            if (convertView == null) {
                holder = new PicViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.image = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);

                // Only freshly inflated views are recorded, and only until the list reaches the
                // picture count, so recycled views never add extra entries.
                if (imageViews.size() < getCount())
                    imageViews.add(holder.image);

                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }

            // Each bind reloads the picture url into the holder's image with a placeholder.
            ImageLoader.displayImage(pics.get(position).url, holder.image, ImageOptionsFactory.placeholderOptions());

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is reset on every bind so the captured position matches
                    // the picture now shown; the view's context is cast to Activity to start the
                    // browser.
                    TXMediaBrowserActivity.start((Activity) v.getContext(), imageViews, mediaList, position);
                }
            });
            return convertView;
        }
    }
}
