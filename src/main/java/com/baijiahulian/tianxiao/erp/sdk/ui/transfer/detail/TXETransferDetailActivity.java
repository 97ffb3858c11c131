/*
 * Shows one course transfer: the course moved out, the course moved into, refund and payment
 * records, and a remark with pictures. Each launcher fills only its own id extras. onCreate reads
 * all three ids with 0 as the default and builds a TransferDetailPresenter, which hands itself
 * back through setPresenter. It then passes the ids to onTransferChanged. The presenter calls back
 * the View2 methods, which write straight into the binding. showLoading and hideLoading hide the
 * refund and pay sections, while showEmpty and showNetError show and dismiss the loading dialog.
 * Picture rows come from PicAdapter, which also opens the media browser on a tap.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.transfer.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferCourseInfoModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DateValue;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.MessageMenu;
import unnamed.TimeFormatter2;
import unnamed.TransferDetailBinding;
import unnamed.TransferDetailPresenter;
import unnamed.TransferRollOutContract;
import unnamed.DataBindingUtil;

/**
 * 转课详情
 */
public class TXETransferDetailActivity extends BaseActivity implements TransferRollOutContract.View2 {
    /**
     * Generated binding, set in setContentLayout and used by every show method.
     */
    private TransferDetailBinding binding;

    /**
     * Ids handed to the presenter. Whichever launcher was used, the ids it did not set stay 0.
     */
    private long transferClassId;
    private long outSignupPurchaseId;
    private long inSignupPurchaseId;

    private PicAdapter adapter;

    /**
     * Assigned only through setPresenter while the presenter is being built; onCreate and
     * onDestroy use it without a null check.
     */
    private TransferRollOutContract.Presenter presenter;

    /**
     * Opens the detail from the transfer class id and the outgoing purchase id; the incoming
     * purchase id is not put in the intent, so it reads as 0.
     */
    public static void startWithTransferIds(Activity where,
                                            long transferClassId,
                                            long outSignupPurchaseId) {
        Intent intent = new Intent(where, TXETransferDetailActivity.class);
        intent.putExtra("intent.in.long.transfer.class.id", transferClassId);
        intent.putExtra("intent.in.long.out.signup.purchase.id", outSignupPurchaseId);
        where.startActivity(intent);
    }

    /**
     * Opens the detail from the incoming purchase id alone; the other two ids read as 0.
     */
    public static void startWithSignupId(Activity where, long inSignupPurchaseId) {
        Intent intent = new Intent(where, TXETransferDetailActivity.class);
        intent.putExtra("intent.in.long.in.signup.purchase.id", inSignupPurchaseId);
        where.startActivity(intent);
    }

    @Override
    public void setPresenter(TransferRollOutContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected boolean setContentLayout() {
        // DataBindingUtil inflates the layout, sets it as content and returns the binding, which
        // is cast to TransferDetailBinding.
        binding = (TransferDetailBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_transfer_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            transferClassId = getIntent().getLongExtra("intent.in.long.transfer.class.id", 0L);
            outSignupPurchaseId = getIntent().getLongExtra("intent.in.long.out.signup.purchase.id", 0L);
            inSignupPurchaseId = getIntent().getLongExtra("intent.in.long.in.signup.purchase.id", 0L);
        }

        // Views and the adapter are set up before the presenter starts, because its callbacks
        // write into them.
        initViews();

        // The instance is not kept. The next line needs the presenter field set through
        // setPresenter, or it throws NullPointerException.
        new TransferDetailPresenter(this);
        presenter.onTransferChanged(transferClassId, outSignupPurchaseId, inSignupPurchaseId);
    }

    private void initViews() {
        initToolbar();
        setToolbarTitle(getString(R.string.txe_transfer_detail_title));

        adapter = new PicAdapter();
        binding.remarkImages.setAdapter(adapter);

        binding.inPayPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPricePrompt(v);
            }
        });

        binding.outPayPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPricePrompt(v);
            }
        });
    }

    /**
     * Marks the button selected while the tip is shown and clears that in the dismiss callback.
     * Offsets of 5 dp and -8 dp are converted to pixels for the screen's density.
     */
    private void showPricePrompt(final View clicked) {
        clicked.setSelected(true);
        MessageMenu.updateTips(this, clicked, getString(R.string.txe_transfer_detail_pay_price_prompt), 0,
                DisplayUtils.dip2px(this, 5f), DisplayUtils.dip2px(this, -8f), new MessageMenu.OnTipsDismissListener() {
            @Override
            public void onDismiss() {
                clicked.setSelected(false);
            }
        });
    }

    @Override
    public void showCount(long count) {
        binding.number.setText(getString(R.string.txe_transfer_detail_number, String.valueOf(count)));
    }

    @Override
    public void showMessage(String name, String mobile) {
        binding.studentName.setText(name);
        binding.studentMobile.setText(mobile);
    }

    /**
     * Fills the outgoing course block. The order of the suffix checks matters: a TERM charge type
     * wins over any charge mode, and a mode other than COUNT or DURATION leaves the suffix empty.
     */
    @Override
    public void showCourseInfo(TXETransferCourseInfoModel model) {
        binding.outCourseName.setText(model.orgCourseName);
        String suffix = "";
        if (TXModelConst.ChargeType.TERM == model.chargeType) {
            suffix = getString(R.string.txe_money_suffix_term_and_count, model.freq);
        } else if (TXModelConst.ChargeMode.COUNT == model.chargeMode) {
            suffix = getString(R.string.txe_money_suffix_frequency);
        } else if (TXModelConst.ChargeMode.DURATION == model.chargeMode) {
            suffix = getString(R.string.txe_money_suffix_hour);
        }
        // The origin price shows coursePrice and the pay price shows originPrice, both with the
        // same suffix.
        binding.outOriginPrice.setMoneyWithSuffix(model.coursePrice, suffix);
        binding.outPayPrice.setMoneyWithSuffix(model.originPrice, suffix);
        // Only DURATION mode gets the duration title; every other mode gets the count title, TERM
        // courses included.
        if (TXModelConst.ChargeMode.DURATION == model.chargeMode) {
            binding.outLeftLessonTitle.setText(R.string.txe_transfer_detail_left_lesson_duration);
        } else {
            binding.outLeftLessonTitle.setText(R.string.txe_transfer_detail_left_lesson_count);
        }
        // The unit decides formatting. FREQUENCY shows plain counts. HOUR shows the transfer count
        // as is and the left count through formatHours. MINUTE passes both through formatHours.
        // Any other unit shows transferLessonCount as a plain number.
        if (model.chargeUnit == TXModelConst.ChargeUnit.FREQUENCY) {//按次
            binding.outRollOutCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.transferLessonCount));
            binding.outLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.classLeftCount));
        } else if (model.chargeUnit == TXModelConst.ChargeUnit.HOUR) {//按小时
            binding.outRollOutCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, String.valueOf(model.transferLessonCount)));
            binding.outLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.classLeftCount)));
        } else if (model.chargeUnit == TXModelConst.ChargeUnit.MINUTE) {//按分钟
            binding.outRollOutCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.transferLessonCount)));
            binding.outLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.classLeftCount)));
        } else {
            binding.outRollOutCount.setText(String.valueOf(model.transferLessonCount));
            binding.outLeftLessonCount.setText(String.valueOf(model.classLeftCount));
        }
        binding.outRollOutMoney.setMoney(model.transferClassMoney);
        binding.outLeftMoney.setMoney(model.classLeftMoney);
        // transferTime is formatted without a null check.
        binding.outRollOutTime.setText(model.transferTime.formatDateTime());
    }

    /**
     * Fills the incoming course block with the same suffix, price and title rules as
     * showCourseInfo. The count text is chosen from chargeType before chargeUnit, and total,
     * discount and left money are added.
     */
    @Override
    public void showTransferCourse(TXETransferCourseInfoModel model) {
        binding.inCourseName.setText(model.orgCourseName);
        String suffix = "";
        if (TXModelConst.ChargeType.TERM == model.chargeType) {
            suffix = getString(R.string.txe_money_suffix_term_and_count, model.freq);
        } else if (TXModelConst.ChargeMode.COUNT == model.chargeMode) {
            suffix = getString(R.string.txe_money_suffix_frequency);
        } else if (TXModelConst.ChargeMode.DURATION == model.chargeMode) {
            suffix = getString(R.string.txe_money_suffix_hour);
        }
        binding.inOriginPrice.setMoneyWithSuffix(model.coursePrice, suffix);
        binding.inPayPrice.setMoneyWithSuffix(model.originPrice, suffix);
        if (TXModelConst.ChargeMode.DURATION == model.chargeMode) {
            binding.inLeftLessonTitle.setText(R.string.txe_transfer_detail_left_lesson_duration);
        } else {
            binding.inLeftLessonTitle.setText(R.string.txe_transfer_detail_left_lesson_count);
        }
        if (TXModelConst.ChargeType.TERM == model.chargeType) {//按期 课时数和期数都要显示
            // Term-and-count text appears only when both values are positive and lessonCount
            // divides evenly by freq. For example, 12 lessons at freq 4 shows 3 terms and 12
            // lessons, while 10 at freq 4 falls back to the plain count. Testing freq > 0 first
            // keeps the modulo from dividing by zero.
            if (model.lessonCount > 0 && model.freq > 0 && model.lessonCount % model.freq == 0) {
                binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_term,
                        model.lessonCount / model.freq, model.lessonCount));
            } else {
                // When lessonCount is 0, the count field is shown instead.
                binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount));
            }
            // TERM courses always show the left count as a plain order count, whatever their
            // chargeUnit.
            binding.inLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.classLeftCount));
        } else if (model.chargeUnit == TXModelConst.ChargeUnit.FREQUENCY) {//按次
            binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount));
            binding.inLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.classLeftCount));
        } else if (model.chargeUnit == TXModelConst.ChargeUnit.HOUR) {//按小时
            // As in showCourseInfo, HOUR shows lessonCount unformatted and passes only the left
            // count through formatHours.
            binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, String.valueOf(model.lessonCount)));
            binding.inLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.classLeftCount)));
        } else if (model.chargeUnit == TXModelConst.ChargeUnit.MINUTE) {//按分钟
            binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.lessonCount)));
            binding.inLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.formatHours(model.classLeftCount)));
        } else {
            // Other units use the order-count text here, whereas showCourseInfo shows bare numbers
            // for them.
            binding.inCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.lessonCount == 0 ? model.count : model.lessonCount));
            binding.inLeftLessonCount.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, model.classLeftCount));
        }
        binding.inTotal.setMoney(model.totalPrice);
        binding.inPreferential.setMoney(model.preferential);
        binding.inLeftMoney.setMoney(model.classLeftMoney);
    }

    @Override
    public void showAmount(double amount, String type, DateValue time) {
        // Reveals the refund section before filling it; time is formatted without a null check.
        binding.refundInfoLayout.setVisibility(View.VISIBLE);//退款信息
        binding.refundMoney.setMoney(amount);
        binding.refundTime.setText(time.formatDateTime());
        binding.refundType.setText(type);
    }

    @Override
    public void showLoading() {
        // Only hides the refund section; the loading dialog is handled by showEmpty and
        // showNetError.
        binding.refundInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAmountDetail(double amount, String type, DateValue time) {
        // Reveals the payment section, then fills amount, type and formatted time.
        binding.payInfoLayout.setVisibility(View.VISIBLE);//缴费信息
        binding.payMoney.setMoney(amount);
        binding.payType.setText(type);
        binding.payTime.setText(time.formatDateTime());
    }

    @Override
    public void hideLoading() {
        // Only hides the payment section.
        binding.payInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBackupEnroll(TXEEnrollBakUpModel backupModel) {
        // A null or empty remark shows the placeholder string. A remark of only spaces passes this
        // check and shows as empty text after trim.
        if (!TextUtils.isEmpty(backupModel.remark)) {
            binding.remarkContent.setText(backupModel.remark.trim());
        } else {
            binding.remarkContent.setText(R.string.txe_transfer_detail_remark_empty);
        }
        // setPics rebuilds the browser models, and notifyDataSetChanged makes the grid query
        // getCount and getView again.
        adapter.setPics(backupModel.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        LoadingDialog.show(this);
    }

    @Override
    public void showNetError() {
        LoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base teardown; if setPresenter was never called, this
        // throws.
        presenter.release();
        super.onDestroy();
    }

    /**
     * Adapter for the remark pictures. pics drives the rows, mediaModels mirrors pics for the
     * media browser, and itemViews collects row image views that are passed to the browser along
     * with the tapped position.
     */
    static class PicAdapter extends BaseAdapter {
        private List<TXEEnrollBakupPicModel> pics;
        /**
         * Takes the image view of each newly inflated row while it holds fewer than getCount
         * views. It is never cleared, so it keeps views from earlier lists.
         */
        private List<View> itemViews = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaModels = new ArrayList<>();

        /**
         * Keeps the list as given and rebuilds mediaModels from it, copying storage id, url,
         * height and width. A null list leaves the previous mediaModels in place, while getCount
         * drops to 0.
         */
        public void setPics(List<TXEEnrollBakupPicModel> pics) {
            this.pics = pics;
            if (this.pics != null) {
                mediaModels.clear();
                for (TXEEnrollBakupPicModel pic : pics) {
                    TXMediaModel model = new TXMediaModel(pic.storageId, pic.url);
                    model.setHeight(pic.height);
                    model.setWidth(pic.width);
                    mediaModels.add(model);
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
            // The position doubles as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PicViewHolder holder;
            // A row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new PicViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.image = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                if (itemViews.size() < getCount()) {
                    itemViews.add(holder.image);
                }
                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }

            ImageLoader.displayImage(pics.get(position).url, holder.image, ImageOptionsFactory.placeholderOptions());
            // The listener is set again on every bind, so the captured position matches the row a
            // recycled view now shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context is cast to Activity, so the grid must be hosted in an
                    // Activity context.
                    TXMediaBrowserActivity.start((Activity) v.getContext(), itemViews, mediaModels, position);
                }
            });
            return convertView;
        }

        class PicViewHolder {
            public CommonImageView image;
        }
    }

}
