/*
 * An Android compound view for one enrolled course. It shows the price, lets the user edit the
 * count and the amount due after discount, and writes the results into the course model's temp
 * fields. setCourseModel fills the views. The count watcher rewrites the after-discount text, and
 * that fires the amount watcher, which parses the text, stores tempPayPrice and calls updatePrices
 * to derive the discount and notify the listener. Both watchers do nothing until a model has been
 * set.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;

import unnamed.ToastHelper;

public class TXECoursePreferentialView extends FrameLayout implements View.OnClickListener {

    private Context context;
    /**
     * Set by setCourseModel. The watchers and updatePrices then change tempCount, tempPayPrice and
     * tempPreferential on this same object, so the caller sees the edits without any copy back.
     */
    private TXEEnrollCourseModel courseModel;
    private TextView titleView, priceView, countUnitView, sumView, discountAmountView, afterDiscountTipView, deleteView, feeView;
    private EditText countEdit, afterDiscountEdit;
    private PreferentialListener listener;

    public TXECoursePreferentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.txe_layout_course_preferential, this);
        this.titleView = (TextView) view.findViewById(R.id.txe_course_title_tv);
        this.priceView = (TextView) view.findViewById(R.id.txe_course_price_tv);
        this.countEdit = (EditText) view.findViewById(R.id.txe_course_count_et);
        this.countUnitView = (TextView) view.findViewById(R.id.txe_course_count_unit);
        this.sumView = (TextView) view.findViewById(R.id.txe_course_count_sum);
        this.discountAmountView = (TextView) view.findViewById(R.id.txe_course_discount_amount);
        this.afterDiscountTipView = (TextView) view.findViewById(R.id.txe_course_afler_discount_amount_tip);
        this.afterDiscountEdit = (EditText) view.findViewById(R.id.txe_course_afler_discount_amount);
        this.deleteView = (TextView) view.findViewById(R.id.txe_course_del_tv);
        this.feeView = (TextView) view.findViewById(R.id.txe_course_fee_tv);

        afterDiscountTipView.setVisibility(GONE);
        countEdit.addTextChangedListener(countWatcher);
        afterDiscountEdit.addTextChangedListener(amountWatcher);
        deleteView.setOnClickListener(this);
        // Gaining focus clears the field for fresh typing; the amount watcher skips empty text, so
        // the model keeps its pay price. Losing focus writes that pay price back as formatted
        // money and shows the tip only when it is zero or less.
        afterDiscountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    afterDiscountEdit.setText("");
                } else {
                    afterDiscountEdit.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.tempPayPrice));
                    if (courseModel.tempPayPrice <= 0) {
                        afterDiscountTipView.setVisibility(View.VISIBLE);
                    } else {
                        afterDiscountTipView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    public void setCourseModel(TXEEnrollCourseModel courseModel) {
        if (courseModel == null) return;

        if (listener != null) {
            listener.onChanged();
        }
        this.courseModel = courseModel;
        titleView.setText(courseModel.courseName);
        // A COURSE type hides the count unit and shows a plain money price, while OneVOne uses the
        // per-unit price string. Any other type leaves the price view unchanged.
        if (courseModel.courseType == TXErpModelConst.OrgCourseType.COURSE) {
            priceView.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.price));
            countUnitView.setVisibility(GONE);
        } else if (courseModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            priceView.setText(String.format(context.getString(R.string.txe_course_price), courseModel.price));
        }

        // Setting the count text fires countWatcher, which stores the parsed count in tempCount.
        countEdit.setText(String.valueOf(courseModel.tempCount));
        sumView.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.price * courseModel.tempCount));
        discountAmountView.setText(String.format(context.getString(R.string.txe_course_discout_money), courseModel.tempPreferential));
        // Writing this text fires amountWatcher, which parses it back into tempPayPrice and runs
        // updatePrices. For example, price 100, count 2 and preferential 30 give 170, so
        // tempPayPrice becomes 170 and the discount is rederived as 30.
        afterDiscountEdit.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.price * courseModel.tempCount - courseModel.tempPreferential));
    }

    /**
     * Keeps tempCount in step with the count field and pushes a new after-discount amount, which
     * reaches updatePrices through amountWatcher.
     */
    TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (courseModel != null) {
                // An emptied field counts as 1 in the model, but the field itself stays blank.
                if (TextUtils.isEmpty(countEdit.getText().toString())) {
                    courseModel.tempCount = 1;
                } else {
                    int num = Integer.parseInt(countEdit.getText().toString());
                    // Above 999 the last character is dropped, so typing 1000 falls back to 100.
                    // The watcher is detached during the delete so the edit does not re-enter this
                    // method, and it returns without recomputing because the rewrite already
                    // restored a valid count.
                    if (num > 999) {
                        ToastHelper.showResId(context, R.string.txe_course_count_max);
                        countEdit.removeTextChangedListener(countWatcher);
                        int start = s.length();
                        s.delete(start - 1, start);
                        countEdit.addTextChangedListener(countWatcher);
                        return;
                    } else {
                        courseModel.tempCount = num;
                    }
                }
                afterDiscountEdit.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.price * courseModel.tempCount - courseModel.tempPreferential));
            }
        }
    };

    /**
     * Parses the after-discount field into tempPayPrice. It rejects, by deleting the last
     * character, any amount with more than two decimals or any amount above price times count.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (courseModel != null) {
                String amountStr = afterDiscountEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(amountStr)) {
                    // Strips any ￥ sign so that formatted text written by this class can be parsed
                    // again.
                    amountStr = amountStr.replace("￥", "");
                    // Three or more digits after the point means the last keystroke is removed, so
                    // 12.345 becomes 12.34. The watcher is detached meanwhile to avoid recursion.
                    if (amountStr.indexOf(".") != -1 && amountStr.substring(amountStr.indexOf(".") + 1).length() >= 3) {
                        int start = s.length();
                        afterDiscountEdit.removeTextChangedListener(amountWatcher);
                        s.delete(start - 1, start);
                        afterDiscountEdit.addTextChangedListener(amountWatcher);
                    } else {
                        // A lone point is read as zero so that parsing succeeds while the user is
                        // still typing a decimal.
                        if (".".equals(amountStr)) amountStr = "0";
                        try {
                            double money = Double.parseDouble(amountStr);
                            // A negative amount sets the pay price to the full sum, price times
                            // count.
                            if (money < 0) {
                                courseModel.tempPayPrice = courseModel.price * courseModel.tempCount;
                                updatePrices();
                            } else if (courseModel.price * courseModel.tempCount - money >= 0) {
                                courseModel.tempPayPrice = money;
                                updatePrices();
                            } else {
                                int start = s.length();
                                afterDiscountEdit.removeTextChangedListener(amountWatcher);
                                s.delete(start - 1, start);
                                afterDiscountEdit.addTextChangedListener(amountWatcher);
                                ToastHelper.showText(context, context.getResources().getString(R.string.txe_course_discout_money_tip));
                            }
                        } catch (NumberFormatException e) {
                            // unparsable input is ignored
                        }
                    }
                }
            }
        }
    };

    /**
     * Derives the discount as the sum minus the pay price and stores it in tempPreferential, so
     * that a later setCourseModel shows the same split. With a sum of 200 and a pay price of 150,
     * the discount is 50. The listener is then told of the change.
     */
    private void updatePrices() {
        if (courseModel == null) return;
        double sum = courseModel.price * courseModel.tempCount;
        sumView.setText(String.format(context.getString(R.string.txe_order_list_money), sum));
        double discount = sum - courseModel.tempPayPrice;
        courseModel.tempPreferential = discount;
        discountAmountView.setText(String.format(context.getString(R.string.txe_course_discout_money), discount));
        feeView.setText(String.format(context.getString(R.string.txe_order_list_money), courseModel.tempPayPrice));
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The delete button reports the current model and then a change, so the listener can drop
        // the course before totals are recomputed.
        if (v.getId() == R.id.txe_course_del_tv && listener != null) {
            listener.onDelete(courseModel);
            listener.onChanged();
        }
    }

    /**
     * Notified when the course is deleted or its prices change.
     */
    public interface PreferentialListener {
        public void onDelete(TXEEnrollCourseModel courseModel);

        public void onChanged();
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setListener(PreferentialListener listener) {
        this.listener = listener;
    }

    public PreferentialListener getListener() {
        return listener;
    }
}
