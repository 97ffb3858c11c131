/*
 * Collects a recharge amount for one student and passes it to a signup presenter, which checks it,
 * submits it and calls back into the show methods. The student, an optional fixed amount and a
 * purchase id come in through the intent. A purchase id above zero means quick charge: the amount
 * field is filled and locked, and submitting asks for confirmation first. A text watcher keeps
 * money and moneyText in step with the field and shows or hides the over-limit hint against the
 * presenter's maximum. A bill remark with pictures is edited in another screen, comes back as a
 * RemarkEvent, and is stored in the presenter and shown in a picture grid.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollBillActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.rechargedetail.TXEEnrollRechargeDetailActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.RemarkEvent;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.DialogBuilder;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.MoneyUtils;
import unnamed.RechargeSettingBinding;
import unnamed.SignupContract;
import unnamed.SignupPresenterImpl;
import unnamed.ToastHelper;

/**
 * Acts as the SignupView. The presenter drives loading, errors and navigation through the
 * overridden callbacks, while this class owns the input state in money and moneyText.
 */
public class TXEEnrollRechargeSettingActivity extends BaseActivity implements View.OnClickListener,
        SignupContract.SignupView {

    private static final String INTENT_STUDENT = "in.student";
    private static final String INTENT_MONEY = "in.money";

    private SignupContract.SignupPresenter presenter;

    private RechargeSettingBinding binding;

    private TextWatcher textWatcher;

    private TXEEnrollRosterModel student;
    /**
     * Zero when started without a quick-charge id. Any positive value switches the screen into
     * quick-charge mode in loadIntentData and onClick.
     */
    private long purchaseId;
    /**
     * money is the parsed amount used for display and the limit check, and moneyText is the exact
     * string passed to submitPayment. Both are set from the intent and then again on every
     * accepted edit.
     */
    private double money = 0;
    private String moneyText = "0";

    private static final String INTENT_QUICK_CHARGE_PURCHASE_ID = "in.quick.charge.purchase.id";

    /**
     * Plain entry with no amount or purchase id, so the amount is typed freely.
     */
    public static void start(Context context, TXEEnrollRosterModel student) {
        Intent starter = new Intent(context, TXEEnrollRechargeSettingActivity.class);
        starter.putExtra(INTENT_STUDENT, student);
        context.startActivity(starter);
    }

    /**
     * Same as start, but the caller gets RESULT_OK once a signup is created in showSignupDetail.
     */
    public static void startForResult(Activity activity, TXEEnrollRosterModel rosterModel, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollRechargeSettingActivity.class);
        intent.putExtra(INTENT_STUDENT, rosterModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Quick charge: the amount is fixed, and purchaseId must be above zero for the screen to lock
     * the field and ask for confirmation.
     */
    public static void startQuickCharge(Context context, TXEEnrollRosterModel student, double money, long purchaseId) {
        Intent starter = new Intent(context, TXEEnrollRechargeSettingActivity.class);
        starter.putExtra(INTENT_STUDENT, student);
        starter.putExtra(INTENT_QUICK_CHARGE_PURCHASE_ID, purchaseId);
        starter.putExtra(INTENT_MONEY, money);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setResult0();
        setTitleText(getString(R.string.txe_enroll_recharge));
        // loadIntentData writes to binding, so initContentView must already have set it by this point.
        loadIntentData();
    }

    private void loadIntentData() {
        student = (TXEEnrollRosterModel) getIntent().getSerializableExtra(INTENT_STUDENT);
        purchaseId = getIntent().getLongExtra(INTENT_QUICK_CHARGE_PURCHASE_ID, 0);
        money = getIntent().getDoubleExtra(INTENT_MONEY, 0);
        // With no amount extra, money is 0 and moneyText becomes "0.0". submitPayment receives
        // that string if the field is never edited.
        moneyText = String.valueOf(money);

        // The presenter attaches itself to this view.
        new SignupPresenterImpl(this);
        // presenter is non-null here only because the constructor above calls setPresenter.
        presenter.setSignupInfo(student, money, purchaseId);
        // fillFixedMoney sets the field's text, which runs the text watcher and its
        // presenter.getMaxAmount() call, so this must stay after the presenter is attached.
        if (purchaseId > 0) {
            fillFixedMoney();
            binding.tvNext.setText(getString(R.string.txe_enroll_recharge));
        }
        showStudent(student);
    }

    @Override
    protected boolean initContentView() {
        binding = (RechargeSettingBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_recharge_setting);

        binding.tvNext.setOnClickListener(this);
        binding.tvBakEdit.setOnClickListener(this);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // A lone "." is cleared. Clearing fires this watcher again with an empty string,
                // which then counts as 0.00.
                if (isDotOnly(str)) {
                    binding.etMoney.setText("");
                } else {
                    if (TextUtils.isEmpty(str)) {
                        // An empty field means zero, so money becomes 0 and moneyText becomes
                        // "0.00".
                        str = "0.00";
                    }
                    // Input with more than two decimals is cut, not rounded: "12.345" becomes
                    // "12.34". Setting the text runs this watcher again, and on that pass the
                    // string passes the check, so the else branch stores the value. The cursor is
                    // moved to the end because setText resets it.
                    if (!str.equals(trimToTwoDecimals(str))) {
                        binding.etMoney.setText(trimToTwoDecimals(str));
                        binding.etMoney.setSelection(binding.etMoney.length());
                    } else {
                        money = Double.parseDouble(str);
                        moneyText = str;
                        // The over-limit hint is only shown here. Nothing in this class blocks
                        // submission because of it.
                        if (money > presenter.getMaxAmount()) {
                            showOverLimitTip();
                        } else {
                            hideOverLimitTip();
                        }
                    }
                }
            }
        };
        binding.etMoney.addTextChangedListener(textWatcher);
        binding.svRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the scroll view. Returning false leaves the
                // event to scrolling and to child views.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BaseActivity.hideSoftInput(TXEEnrollRechargeSettingActivity.this);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public void setPresenter(SignupContract.SignupPresenter presenter) {
        this.presenter = presenter;
    }

    public void showStudent(TXEEnrollRosterModel student) {
        if (student != null) {
            ImageLoader.displayImage(student.avatarUrl, binding.ivAvatar, ImageOptionsFactory.studentHeadOptions());
            binding.tvName.setText(student.name);
            binding.tvMobile.setText(student.mobile);
        }
    }

    /**
     * Called only in quick-charge mode. Disabling the field keeps the amount from the intent from
     * being changed.
     */
    public void fillFixedMoney() {
        binding.etMoney.setText(MoneyUtils.formatMoney(money));
        binding.etMoney.setEnabled(false);
    }

    public void showOverLimitTip() {
        binding.tvMaxHints.setVisibility(View.VISIBLE);
    }

    public void hideOverLimitTip() {
        binding.tvMaxHints.setVisibility(View.GONE);
    }

    @Override
    public void showAmountTooSmall() {
        ToastHelper.showText(getString(R.string.txe_enroll_recharge_money_min_tips));
    }

    @Override
    public void showAmountTooLarge() {
        ToastHelper.showText(getString(R.string.txe_enroll_recharge_money_max_hints));
    }


    /**
     * Each call builds a new adapter, so the grid shows exactly the pictures of the latest backup.
     * A null remark is shown as empty text.
     */
    public void showBackupInfo(TXEEnrollBakUpModel backup) {
        if (backup != null) {
            binding.tvBakContent.setText(backup.remark != null ? backup.remark.trim() : "");
            RechargeSettingBillAdapter adapter = new RechargeSettingBillAdapter();
            adapter.setPics(backup.list);
            binding.gvBakImg.setAdapter(adapter);
        }
    }

    @Override
    public void showError(ApiResult error) {
        error.showDefaultError();
    }

    /**
     * A null signup is ignored and the screen stays open. Otherwise the charge screen opens,
     * RESULT_OK reaches startForResult callers, and this screen closes.
     */
    @Override
    public void showSignupDetail(final TXEEnrollSignupModel signup) {
        if (signup != null) {
            TXEEnrollChargeActivity.startRecharge((Context) this, signup);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Used only in quick-charge mode. The message shows the student's name and the formatted fixed
     * amount, and only the confirm button submits moneyText.
     */
    public void confirmRecharge(final TXEEnrollRosterModel student) {
        DialogBuilder.createDialog(TXEEnrollRechargeSettingActivity.this,
                "",
                getString(R.string.txe_enroll_recharge_hints, student.name, MoneyUtils.formatMoney(money)),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        presenter.submitPayment(moneyText);
                    }
                });
    }

    /**
     * Both buttons hand the signup back to the presenter: cancel asks it to show the signup
     * detail, and confirm asks it to refund the signup.
     */
    @Override
    public void showRefund(final TXEEnrollSignupModel signup) {
        DialogBuilder.createDialog(TXEEnrollRechargeSettingActivity.this,
                "",
                getString(R.string.txe_activity_enroll_sign_up_set_remark_failed),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        presenter.showSignupDetail(signup);
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        presenter.refundSignup(signup);
                    }
                });
    }

    /**
     * Opens the detail screen for the new purchase id and closes this one. A null signup is
     * ignored.
     */
    @Override
    public void showCompleted(TXEEnrollSignupModel signup) {
        if (signup != null) {
            TXEEnrollRechargeDetailActivity.start(this, signup.signupPurchaseId);
            finish();
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * Quick charge goes through the confirmation dialog first. Normal entry submits the typed
     * amount at once.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            if (purchaseId > 0) {
                confirmRecharge(student);
            } else {
                presenter.submitPayment(moneyText);
            }
        } else if (v.getId() == R.id.tv_bak_edit) {
            // The bill editor gets the presenter's current backup. Edits come back as a
            // RemarkEvent.
            TXEEnrollBillActivity.startWithModel(this, 0L, presenter.getBackup());
        }
    }

    /**
     * Parses the edited remark JSON. An empty string or a failed parse leaves the current backup
     * as it is. The presenter keeps the backup so that later edits start from it.
     */
    public void onEventMainThread(RemarkEvent event) {
        if (event != null && !TextUtils.isEmpty(event.json)) {
            TXEEnrollBakUpModel backup = JsonUtils.fromJson(event.json, TXEEnrollBakUpModel.class);
            if (backup != null) {
                presenter.setBackup(backup);
                showBackupInfo(backup);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }

    /**
     * Grid adapter for the backup pictures. mediaList mirrors pics as media models, so a tap can
     * open the full-screen browser at the tapped index.
     */
    static class RechargeSettingBillAdapter extends BaseAdapter {

        private List<TXEEnrollBakupPicModel> pics;
        /**
         * Image views collected as rows are first created; they are passed to the media browser
         * along with mediaList.
         */
        private List<View> imageViews = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        public void setPics(List<TXEEnrollBakupPicModel> list) {
            pics = list;
            // A null list leaves mediaList as it was, while getCount reports zero.
            if (pics != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel wrapper : pics) {
                    TXMediaModel txMediaModel = new TXMediaModel(wrapper.storageId, wrapper.url);
                    txMediaModel.setHeight(wrapper.height);
                    txMediaModel.setWidth(wrapper.width);
                    mediaList.add(txMediaModel);
                }
            }
        }

        @Override
        public int getCount() {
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
            BillImageHolder holder = null;
            if (convertView == null) {
                holder = new BillImageHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.imageView = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                // Adds each newly inflated view only while the list holds fewer than getCount
                // entries, so it never grows past the picture count.
                if (imageViews.size() < getCount())
                    imageViews.add(holder.imageView);
                convertView.setTag(holder);
            } else {
                holder = (BillImageHolder) convertView.getTag();
            }

            ImageLoader.displayImage(pics.get(position).url, holder.imageView, ImageOptionsFactory.placeholderOptions());
            // The click listener is replaced on every bind because a recycled view may now show a
            // different position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMediaBrowserActivity.start((Activity) v.getContext(), imageViews, mediaList, position);
                }
            });
            return convertView;
        }

        class BillImageHolder {
            public CommonImageView imageView;
        }
    }

    /**
     * Keeps at most two digits after the first dot by cutting the string. For "5.1234", index is 1
     * and 6 - 1 - 1 = 3 > 2, so the result is substring(0, 4) = "5.12". Strings with no dot, or
     * with two or fewer decimals, come back unchanged.
     */
    private String trimToTwoDecimals(String str) {
        String targetStr = str;
        if (targetStr.contains(".")) {
            int index = targetStr.indexOf(".");
            if ((targetStr.length() - 1 - index) > 2) {
                targetStr = targetStr.substring(0, index + 3);
            }
        }
        return targetStr;
    }

    private boolean isDotOnly(String str) {
        // True only for the one-character string ".".
        return !TextUtils.isEmpty(str) && ".".equals(str);
    }
}
