/*
 * Keeps one enrollment course row's price, count, reduction and net fee consistent while the user
 * edits any of them. bindData fills the views that attachView looked up, then installs four text
 * watchers and two step buttons. All of them write into the same course model and recompute the
 * receivable amount (tempPayPrice), the reduction (tempPreferential) and the paid percentage
 * (tempDiscount) from whichever input changed. Each handler detaches the watchers of the fields it
 * is about to rewrite and reattaches them afterwards, so one field's update does not set off the
 * other fields' recalculation. After every accepted change the Callback is notified; attachView
 * must run before bindData because every handler writes to the views it looks up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCourseAdditionInfoActivity;
import com.baijiahulian.tianxiao.views.TXEditText;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;

import java.math.BigDecimal;

public class EnrollCourseCell implements Cell<TXEEnrollCourseModel> {

    /**
     * Gets onCourseChanged after each accepted edit and onDeleteClicked from the delete button; it
     * may be null, and then every notification is skipped.
     */
    private Callback listener;
    /**
     * Used for strings, colours and tips. When the course has neither a term nor a class-hour
     * charge type, a tap on the course name casts it to Activity, so in that case it must be an
     * Activity.
     */
    private Context context;
    /**
     * Rebuilt on every bindData call and kept as fields, so a handler can reattach the exact
     * instance it detached a moment earlier.
     */
    private TextWatcher priceWatcher, countWatcher, preferentialWatcher, preferentialFeeWatcher;
    /**
     * Fixed at construction; bindData reads it to decide whether the delete button is shown and
     * wired.
     */
    private boolean deletable;

    private TextView courseTypeTv;
    private TextView courseNameTv;
    private TextView chargeTypeTagTv;
    private TextView minusTv;
    private TextView addTv;
    private TextView deleteTv;
    private TextView totalFeeTv;
    private TextView minusTagTv;
    private TextView discountTagTv;
    private TextView chargeTypeWarningTv;
    private TextView countTv;
    private TXEditText priceEt;
    private TXEditText countEt;
    private TXEditText preferentialEt;
    private TXEditText preferentialFeeEt;
    private TXSegmentedGroup preferentialSegment;

    public EnrollCourseCell(Context context, Callback listener, boolean deletable) {
        this.context = context;
        this.listener = listener;
        this.deletable = deletable;
    }

    @Override
    public void bindData(final TXEEnrollCourseModel course, boolean firstItem) {
        // A null course leaves the views as the previous bind left them, watchers included.
        if (course == null) {
            return;
        }
        // Price edits: the text is parsed as the unit price, then the receivable, reduction and
        // net fee are recomputed while the current paid percentage is kept.
        priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString().trim();

                // A lone "." is cleared. That write fires this watcher again with empty text,
                // which is then read as 0.00.
                if (isLoneDot(price)) {
                    priceEt.setText("");
                } else {
                    if (TextUtils.isEmpty(price)) price = "0.00";

                    // With more than two decimals the field is rewritten with truncated text, e.g.
                    // "12.345" becomes "12.34". The write re-enters this still-attached watcher,
                    // and that second pass does the recalculation.
                    if (!price.equals(trimToTwoDecimals(price))) {
                        priceEt.setText(trimToTwoDecimals(price));
                        priceEt.setSelection(priceEt.length());
                    } else {
                        // Detached so that the writes below do not run the reduction and net-fee
                        // watchers, which would otherwise rederive tempDiscount from rounded
                        // display text.
                        preferentialFeeEt.clearTextChangedListeners();
                        preferentialEt.clearTextChangedListeners();

                        // Term charging divides by freq, e.g. price 1200, count 6, freq 12 gives
                        // 600. Any other charge type multiplies price by count, e.g. 200 × 3 =
                        // 600.
                        course.price = Double.parseDouble(price);
                        //应收金额
                        if (TXModelConst.ChargeType.TERM == course.chargeType) {
                            course.tempPayPrice = course.price * course.tempCount / course.freq;
                        } else {
                            course.tempPayPrice = course.price * course.tempCount;
                        }
                        //优惠
                        course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;

                        // tempDiscount is the percentage still to pay. With 600 receivable and
                        // tempDiscount 80, the reduction is (60000 − 48000) / 100 = 120 and the
                        // net fee 600 − 120 = 480.
                        totalFeeTv.setText(TimeFormatter2.formatAmount(course.tempPayPrice));
                        preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
                        preferentialFeeEt.setSelection(preferentialFeeEt.length());

                        // In discount mode the reduction field shows the percentage rounded
                        // half-up to a whole number (79.6 shows as "80"); in amount mode it shows
                        // the reduction amount.
                        if (!course.tempDiscountType) {
                            preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                        } else {
                            preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }
                        preferentialEt.setSelection(preferentialEt.length());

                        preferentialEt.addTextChangedListener(preferentialWatcher);
                        preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);

                        if (listener != null) {
                            listener.onCourseChanged(course);
                        }
                    }
                }
            }
        };

        // Count edits: empty text counts as 0 and the value is held to 0..3650, the same bounds
        // the step buttons use.
        countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = s.toString().trim();
                count = TextUtils.isEmpty(count) ? "0" : count;

                // Detached before the range check. In the clamp branches the rewritten count fires
                // this watcher again, and that pass's else branch reattaches both watchers.
                preferentialFeeEt.clearTextChangedListeners();
                preferentialEt.clearTextChangedListeners();
                int c = Integer.parseInt(count);
                // E.g. "5000" sets tempCount to 3650 and rewrites the field; the recalculation
                // happens when the rewrite re-enters this watcher.
                if (c > 3650) {
                    course.tempCount = 3650;
                    countEt.setText(String.valueOf(course.tempCount));
                    countEt.setSelection(countEt.length());
                } else if (c < 0) {
                    course.tempCount = 0;
                    countEt.setText(String.valueOf(course.tempCount));
                    countEt.setSelection(countEt.length());
                } else {
                    // The same receivable and reduction formulas as in the price watcher, applied
                    // with the new count.
                    course.tempCount = c;
                    //应收金额
                    if (TXModelConst.ChargeType.TERM == course.chargeType) {
                        course.tempPayPrice = course.price * course.tempCount / course.freq;
                    } else {
                        course.tempPayPrice = course.price * course.tempCount;
                    }
                    //优惠
                    course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;

                    totalFeeTv.setText(TimeFormatter2.formatAmount(course.tempPayPrice));
                    preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
                    preferentialFeeEt.setSelection(preferentialFeeEt.length());

                    if (!course.tempDiscountType) {
                        preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                    } else {
                        preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }
                    preferentialEt.setSelection(preferentialEt.length());

                    preferentialEt.addTextChangedListener(preferentialWatcher);
                    preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);

                    if (listener != null) {
                        listener.onCourseChanged(course);
                    }
                }
            }
        };

        // Reduction edits: the text is read as the paid percentage when tempDiscountType is true,
        // and as an amount off the receivable otherwise.
        preferentialWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String preferential = s.toString().trim();

                if (isLoneDot(preferential)) {
                    preferentialEt.setText("");
                } else {
                    if (TextUtils.isEmpty(preferential)) {
                        // In discount mode an empty field is replaced by "0" and the method
                        // returns. The write re-enters this watcher, which then takes 0 as the
                        // percentage.
                        if (course.tempDiscountType) {
                            preferentialEt.setText("0");
                            preferentialEt.setSelection(preferentialEt.length());
                            return;
                        } else {
                            preferential = "0.00";
                        }
                    } else {
                        if (course.tempDiscountType) {
                            // Leading zeros are dropped first ("080" becomes "80"), then whole
                            // numbers longer than three digits are cut to three ("1000" becomes
                            // "100"). Each rewrite re-enters this watcher, which then accepts the
                            // value.
                            if (!preferential.equals(stripLeadingZeros(preferential))) {
                                preferentialEt.setText(stripLeadingZeros(preferential));
                                preferentialEt.setSelection(preferentialEt.length());
                                return;
                            } else if (!preferential.contains(".") && preferential.length() > 3) {
                                preferentialEt.setText(preferential.substring(0, 3));
                                preferentialEt.setSelection(preferentialEt.length());
                                return;
                            }
                        }
                    }

                    // Same two-decimal truncation as for price. The rewrite re-enters the watcher,
                    // which then applies the value.
                    if (!preferential.equals(trimToTwoDecimals(preferential))) {
                        preferentialEt.setText(trimToTwoDecimals(preferential));
                        preferentialEt.setSelection(preferentialEt.length());
                    } else {
                        preferentialFeeEt.clearTextChangedListeners();
                        if (course.tempDiscountType) {
                            double d = Double.parseDouble(preferential);

                            // A percentage above 100 is clamped to 100, meaning full price and no
                            // reduction. The field is rewritten with this watcher detached, so the
                            // clamp does not run twice.
                            if (d > 100) {
                                course.tempDiscount = 100;
                                course.tempPreferential = 0;

                                preferentialEt.clearTextChangedListeners();
                                preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                                preferentialEt.setSelection(preferentialEt.length());
                                preferentialEt.addTextChangedListener(preferentialWatcher);
                            } else {
                                // tempDiscount is replaced only when the typed whole number
                                // differs from the stored value rounded half-up. For example, a
                                // stored 79.6 shows as "80"; writing "80" back (on rebind or mode
                                // switch) keeps 79.6 instead of flattening it.
                                if ((int) d != (int) (course.tempDiscount + 0.5)) {
                                    course.tempDiscount = d;
                                }
                                //优惠
                                course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;
                            }
                        } else {
                            // Amount mode: if the text cannot be parsed, the reduction stays 0.
                            double d = 0;
                            try {
                                d = Double.parseDouble(preferential);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // The limit is the receivable rounded half-up to two decimals, so
                            // typing the shown receivable (33.33 for 33.333) is accepted. Anything
                            // above it becomes a full reduction with tempDiscount 0.
                            if (d > new BigDecimal(Double.toString(course.tempPayPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) {
                                course.tempPreferential = course.tempPayPrice;
                                course.tempDiscount = 0;

                                preferentialEt.clearTextChangedListeners();
                                preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                                preferentialEt.setSelection(preferentialEt.length());
                                preferentialEt.addTextChangedListener(preferentialWatcher);
                            } else {
                                course.tempPreferential = d;

                                // E.g. a reduction of 120 off 600 gives 100 − 20 = 80. With
                                // nothing receivable, tempDiscount is set to 100 and the division
                                // is skipped.
                                if (course.tempPayPrice == 0) {
                                    course.tempDiscount = 100;
                                } else {
                                    course.tempDiscount = (100 - 100 * course.tempPreferential / course.tempPayPrice);
                                }
                            }
                        }
                        // The net fee is rewritten while its watcher is still detached, then
                        // reattached so later user edits reach it again.
                        preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
                        preferentialFeeEt.setSelection(preferentialFeeEt.length());
                        preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);
                        if (listener != null) {
                            listener.onCourseChanged(course);
                        }
                    }
                }
            }
        };

        // Net-fee edits: the amount entered is what remains to pay, and the reduction and
        // percentage are derived from it.
        preferentialFeeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String preferentialFee = s.toString().trim();

                if (isLoneDot(preferentialFee)) {
                    preferentialFeeEt.setText("");
                } else {
                    if (TextUtils.isEmpty(preferentialFee)) preferentialFee = "0.00";
                    double d = Double.parseDouble(preferentialFee);
                    // A net fee above the rounded receivable is replaced by the receivable. That
                    // write re-enters this watcher, which then accepts it.
                    if (d > new BigDecimal(Double.toString(course.tempPayPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) {
                        preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice));
                        preferentialFeeEt.setSelection(preferentialFeeEt.length());
                    } else if (!preferentialFee.equals(trimToTwoDecimals(preferentialFee))) {
                        preferentialFeeEt.setText(trimToTwoDecimals(preferentialFee));
                        preferentialFeeEt.setSelection(preferentialFeeEt.length());
                    } else {
                        // Only the reduction field is detached; this field is not written in this
                        // branch, so its own watcher can stay.
                        preferentialEt.clearTextChangedListeners();
                        //优惠
                        course.tempPreferential = course.tempPayPrice - d;
                        //折扣
                        if (course.tempPayPrice == 0) {
                            course.tempDiscount = 100;
                        } else {
                            // E.g. receivable 600 and net 480 give a reduction of 120 and
                            // tempDiscount 80. The percentage is stored unrounded and only rounded
                            // for display.
                            course.tempDiscount = ((d * 100) / course.tempPayPrice);
                        }

                        if (!course.tempDiscountType) {
                            preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                        } else {
                            preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                        }

                        preferentialEt.setSelection(preferentialEt.length());
                        preferentialEt.addTextChangedListener(preferentialWatcher);
                        if (listener != null) {
                            listener.onCourseChanged(course);
                        }
                    }
                }
            }
        };

        // All watchers are detached before populating. This bind's writes then fire none of them,
        // including any left from an earlier binding of a reused view.
        countEt.clearTextChangedListeners();
        preferentialEt.clearTextChangedListeners();
        priceEt.clearTextChangedListeners();
        preferentialFeeEt.clearTextChangedListeners();

        //基本信息
        if (TXErpModelConst.OrgCourseType.COURSE == course.courseType) {
            // Every course type other than COURSE gets the 1v1 label and orange styling.
            courseTypeTv.setText(context.getString(R.string.txe_course_schedule_course_category_class));
            courseTypeTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
            courseTypeTv.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
        } else {
            courseTypeTv.setText(context.getString(R.string.txe_course_schedule_course_category_1v1));
            courseTypeTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
            courseTypeTv.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
        }
        // Name colour and click are reset on each bind because the no-charge-type branch below
        // changes them, and a reused view would otherwise keep them.
        courseNameTv.setText(course.courseName);
        courseNameTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BTHREE));
        courseNameTv.setOnClickListener(null);
        // The warning is hidden and the count label reset for the same reason; the branches below
        // turn them back on only where they apply.
        chargeTypeWarningTv.setVisibility(View.GONE);
        countTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_course_count_order));
        if (TXModelConst.ChargeType.TERM == course.chargeType) {
            // The term label includes freq, the number of units the price covers.
            chargeTypeTagTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_term, course.freq));
        } else if (TXModelConst.ChargeType.CLASS_HOUR == course.chargeType) {
            // Only duration-based class-hour charging changes the count label; count-based and
            // unrecognised modes keep the per-order labels.
            if (TXModelConst.ChargeMode.COUNT == course.chargeMode) {
                chargeTypeTagTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_order));
            } else if (TXModelConst.ChargeMode.DURATION == course.chargeMode) {
                chargeTypeTagTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_hour));
                countTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_course_count_hour));
            } else {
                chargeTypeTagTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_order));
            }
        } else {
            // No recognised charge type: a warning with a help tip is shown. The course name turns
            // into a link that starts the addition-info screen for a result with request code
            // 10002.
            chargeTypeTagTv.setText(context.getString(R.string.txe_activity_enroll_sign_up_no_charge_type));
            chargeTypeWarningTv.setVisibility(View.VISIBLE);
            chargeTypeWarningTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsBuilder
                            .updateTips(context, v, context.getString(R.string.txe_activity_enroll_sign_up_no_charge_type_help_tips), 0,
                                    DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, -7), null);
                }
            });
            courseNameTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
            courseNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXEEnrollCourseAdditionInfoActivity.start((Activity) context, course, 10002);
                }
            });
        }

        //应收金额
        if (TXModelConst.ChargeType.TERM == course.chargeType) {
            // Recomputed on bind from stored price, count and percentage. tempPreferential is
            // always rederived from tempDiscount here, so the percentage is the value that
            // survives a rebind.
            course.tempPayPrice = course.price * course.tempCount / course.freq;
        } else {
            course.tempPayPrice = course.price * course.tempCount;
        }
        //优惠
        course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;

        // These writes happen with every watcher detached, so none of the handlers above runs for
        // them.
        priceEt.setText(TimeFormatter2.formatAmount(course.price));
        priceEt.setSelection(priceEt.length());

        countEt.setText(String.valueOf(course.tempCount));
        countEt.setSelection(countEt.length());

        preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
        preferentialFeeEt.setSelection(preferentialFeeEt.length());

        totalFeeTv.setText(TimeFormatter2.formatAmount(course.tempPayPrice));

        // The mode tags and the reduction text follow tempDiscountType: a rounded percentage in
        // discount mode, an amount otherwise.
        if (course.tempDiscountType) {
            minusTagTv.setVisibility(View.GONE);
            discountTagTv.setVisibility(View.VISIBLE);
            preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
        } else {
            minusTagTv.setVisibility(View.VISIBLE);
            discountTagTv.setVisibility(View.GONE);
            preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
        }
        preferentialEt.setSelection(preferentialEt.length());

        // Decreases the count only while it is above 0. countEt is written with its watcher
        // detached, so the recalculation runs once, here, and not again through countWatcher.
        minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.tempCount > 0) {
                    course.tempCount--;

                    countEt.clearTextChangedListeners();
                    countEt.setText(String.valueOf(course.tempCount));
                    countEt.addTextChangedListener(countWatcher);
                    countEt.setSelection(countEt.length());

                    //应收金额
                    if (TXModelConst.ChargeType.TERM == course.chargeType) {
                        course.tempPayPrice = course.price * course.tempCount / course.freq;
                    } else {
                        course.tempPayPrice = course.price * course.tempCount;
                    }
                    //优惠
                    course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;

                    totalFeeTv.setText(TimeFormatter2.formatAmount(course.tempPayPrice));
                    preferentialFeeEt.clearTextChangedListeners();
                    preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
                    preferentialFeeEt.setSelection(preferentialFeeEt.length());
                    preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);
                    // In discount mode the percentage does not change with the count, so the
                    // reduction field is left alone. In amount mode it is rewritten because the
                    // amount scales with the receivable.
                    if (!course.tempDiscountType) {
                        preferentialEt.clearTextChangedListeners();
                        preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                        preferentialEt.setSelection(preferentialEt.length());
                        preferentialEt.addTextChangedListener(preferentialWatcher);
                    }
                    if (listener != null) {
                        listener.onCourseChanged(course);
                    }
                }
            }
        });

        // Increases the count only below 3650, the same upper bound countWatcher enforces on typed
        // input.
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.tempCount < 3650) {
                    course.tempCount++;

                    countEt.clearTextChangedListeners();
                    countEt.setText(String.valueOf(course.tempCount));
                    countEt.setSelection(countEt.length());
                    countEt.addTextChangedListener(countWatcher);

                    //应收金额
                    if (TXModelConst.ChargeType.TERM == course.chargeType) {
                        course.tempPayPrice = course.price * course.tempCount / course.freq;
                    } else {
                        course.tempPayPrice = course.price * course.tempCount;
                    }
                    //优惠
                    course.tempPreferential = (100 * course.tempPayPrice - course.tempPayPrice * course.tempDiscount) / 100;

                    totalFeeTv.setText(TimeFormatter2.formatAmount(course.tempPayPrice));
                    preferentialFeeEt.clearTextChangedListeners();
                    preferentialFeeEt.setText(TimeFormatter2.formatAmount(course.tempPayPrice - course.tempPreferential));
                    preferentialFeeEt.setSelection(preferentialFeeEt.length());
                    preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);
                    if (!course.tempDiscountType) {
                        preferentialEt.clearTextChangedListeners();
                        preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                        preferentialEt.setSelection(preferentialEt.length());
                        preferentialEt.addTextChangedListener(preferentialWatcher);
                    }
                    if (listener != null) {
                        listener.onCourseChanged(course);
                    }
                }
            }
        });

        // Attached only after every field holds this course's values, so from here on only user
        // edits and the handlers' own rewrites trigger recalculation.
        countEt.addTextChangedListener(countWatcher);
        preferentialEt.addTextChangedListener(preferentialWatcher);
        priceEt.addTextChangedListener(priceWatcher);
        preferentialFeeEt.addTextChangedListener(preferentialFeeWatcher);

        // Switching mode sets tempDiscountType before writing the text. The still-attached
        // reduction watcher then reads the new text in the new mode, and the guard there keeps a
        // fractional percentage intact. Discount mode allows digits only.
        preferentialSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.txe_cell_enroll_sign_up_discount_segment_btn) {
                    minusTagTv.setVisibility(View.GONE);
                    discountTagTv.setVisibility(View.VISIBLE);
                    course.tempDiscountType = true;
                    preferentialEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    preferentialEt.setText(new BigDecimal(String.valueOf(course.tempDiscount)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
                    preferentialEt.setSelection(preferentialEt.length());
                } else if (checkedId == R.id.txe_cell_enroll_sign_up_minus_segment_btn) {
                    minusTagTv.setVisibility(View.VISIBLE);
                    discountTagTv.setVisibility(View.GONE);
                    course.tempDiscountType = false;
                    preferentialEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    preferentialEt.setText(TimeFormatter2.formatAmount(course.tempPreferential));
                    preferentialEt.setSelection(preferentialEt.length());
                }
            }
        });

        // When deletable, a tap on the delete button hands the course to the Callback. Otherwise
        // the button is hidden.
        if (deletable) {
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EnrollCourseCell.this.listener != null) {
                        EnrollCourseCell.this.listener.onDeleteClicked(course);
                    }
                }
            });
        } else {
            deleteTv.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts, without rounding, everything after the second decimal following the first dot. For
     * example "12.345" becomes "12.34", while "5" and "5.1" are returned unchanged.
     */
    private String trimToTwoDecimals(String allAfter) {
        if (allAfter.contains(".")) {
            int pointIndex = allAfter.indexOf(".");
            int decimals = allAfter.length() - 1 - pointIndex;
            if (decimals > 2) {
                allAfter = allAfter.substring(0, pointIndex + 3);
            }
        }
        return allAfter;
    }

    /**
     * True only when the text is exactly ".".
     */
    private boolean isLoneDot(String allAfter) {
        return !TextUtils.isEmpty(allAfter) && ".".equals(allAfter);
    }

    /**
     * Text without a dot is parsed as an int and replaced by its plain form only when positive, so
     * "007" becomes "7" but "000" stays. Text containing a dot is returned as is.
     */
    private String stripLeadingZeros(String allAfter) {
        if (!TextUtils.isEmpty(allAfter) && !allAfter.contains(".")) {
            int integerRes = Integer.parseInt(allAfter);
            if (integerRes > 0) {
                allAfter = String.valueOf(integerRes);
            }
        }
        return allAfter;
    }

    @Override
    public int getCount2() {
        // The layout resource the row is inflated from; attachView expects the views with the ids
        // it looks up.
        return R.layout.txe_cell_enroll_sign_up;
    }

    /**
     * Looks up every view the handlers write to; it must run before bindData.
     */
    @Override
    public void attachView(View itemView) {
        courseTypeTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_course_type_tv);
        courseNameTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_course_name_tv);
        deleteTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_delete_tv);
        chargeTypeTagTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_tag_tv);
        priceEt = (TXEditText) itemView.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_tv);
        minusTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_minus_tv);
        addTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_add_tv);
        countEt = (TXEditText) itemView.findViewById(R.id.txe_cell_enroll_sign_up_count_et);
        totalFeeTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_total_fee_tv);
        minusTagTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_minus_tag_tv);
        preferentialEt = (TXEditText) itemView.findViewById(R.id.txe_cell_enroll_sign_up_preferential_tv);
        discountTagTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_discount_tag_tv);
        preferentialFeeEt = (TXEditText) itemView.findViewById(R.id.txe_cell_enroll_sign_up_preferential_fee_tv);
        preferentialSegment = (TXSegmentedGroup) itemView.findViewById(R.id.txe_cell_enroll_sign_up_preferential_segment);
        chargeTypeWarningTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_waring_tv);
        countTv = (TextView) itemView.findViewById(R.id.txe_cell_enroll_sign_up_count_tv);
    }

    /**
     * Notifications sent from the row: each accepted edit reports the mutated course, and the
     * delete button reports the course to remove.
     */
    public interface Callback {
        void onCourseChanged(TXEEnrollCourseModel course);

        void onDeleteClicked(TXEEnrollCourseModel course);
    }
}
