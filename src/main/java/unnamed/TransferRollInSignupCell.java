/*
 * Binds one enrollment course row in the transfer roll-in sign-up list and lets the user edit unit
 * price and quantity, keeping the model's tempPayPrice and the money view in step with them.
 * attachView caches the row's views once. bindData then builds fresh price and count watchers
 * around the given TXEEnrollCourseModel, fills the views, wires the add, minus and duration-picker
 * controls, and attaches the watchers last. Each path that commits a new price or tempCount writes
 * it into the shared model, recomputes tempPayPrice with the same three-way rule (term charge,
 * duration mode, plain multiplication), shows it and notifies CourseChangeListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCourseAdditionInfoActivity;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.baijiahulian.tianxiao.views.TXEditText;

public class TransferRollInSignupCell implements Cell<TXEEnrollCourseModel> {
    private Context context;
    /**
     * May be null; every notification below checks it first.
     */
    private CourseChangeListener listener;
    private TextView courseTypeView;
    private TextView courseNameView;
    private TextView chargeTypeTagView;
    private TXEditText priceEdit;
    private TextView addButton;
    private TextView minusButton;
    private TXEditText countEdit;
    private TXMoneyView moneyView;
    private TextView chargeWarningView;
    private TextView countView;
    private TextView hourCountView;
    private View countFrequencyLayout;

    /**
     * Both are recreated on each bindData so they capture the current model; the add and minus
     * handlers re-attach countWatcher after writing the field themselves.
     */
    private TextWatcher priceWatcher, countWatcher;

    public TransferRollInSignupCell(Context context, CourseChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_in_signup;
    }

    @Override
    public void attachView(View view) {
        // The looked-up views are kept in fields for bindData and the watchers, so attachView must
        // run before bindData or these fields are null.
        courseTypeView = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_course_type_tv);
        courseNameView = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_course_name_tv);
        chargeTypeTagView = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_tag_tv);
        priceEdit = (TXEditText) view.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_tv);
        minusButton = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_minus_tv);
        addButton = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_add_tv);
        countEdit = (TXEditText) view.findViewById(R.id.txe_cell_enroll_sign_up_count_et);
        moneyView = (TXMoneyView) view.findViewById(R.id.txe_cell_enroll_sign_up_preferential_fee_tv);
        chargeWarningView = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_charge_type_waring_tv);
        countView = (TextView) view.findViewById(R.id.txe_cell_enroll_sign_up_count_tv);
        countFrequencyLayout = view.findViewById(R.id.ll_count_frequency);
        hourCountView = (TextView) view.findViewById(R.id.tv_count_hour);
    }

    @Override
    public void bindData(final TXEEnrollCourseModel cellData, boolean isEditMode) {
        // A null model leaves the row's views and listeners untouched.
        if (cellData != null) {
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
                    // A lone "." cannot be parsed, so the field is cleared; that setText fires
                    // this watcher again with "", which the empty branch turns into a price of 0.
                    if (TransferRollInSignupCell.this.isDecimalPoint(price)) {
                        priceEdit.setText("");
                    } else {

                        if (TextUtils.isEmpty(price)) {
                            // "0.00" already equals its formatPrice result, so an emptied field
                            // sets price to 0 without rewriting the text the user sees.
                            price = "0.00";
                        }
                        // Text with more than two decimals is replaced by its truncated form; that
                        // setText re-enters this watcher, which then takes the else branch.
                        // Example: "12.345" becomes "12.34", and the second pass stores price
                        // 12.34.
                        if (!price.equals(TransferRollInSignupCell.this.formatPrice(price))) {
                            priceEdit.setText(TransferRollInSignupCell.this.formatPrice(price));
                            // Moves the caret back to the end after the programmatic rewrite.
                            priceEdit.setSelection(priceEdit.length());
                        } else {
                            // Only text that already has two decimals or fewer reaches parseDouble
                            // here.
                            cellData.price = Double.parseDouble(price);
                            // Term charges pass price × tempCount together with freq to
                            // MoneyUtils.compute at two decimals; duration mode passes 60.0 in
                            // place of freq; every other case multiplies directly, e.g. price 12.5
                            // and tempCount 4 give 50.0.
                            if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                                cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, cellData.freq, 2);
                            } else {
                                if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                                    cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, 60.0, 2);
                                } else {
                                    cellData.tempPayPrice = cellData.price * cellData.tempCount;
                                }
                            }
                            moneyView.setMoney(cellData.tempPayPrice);
                            if (listener != null) {
                                listener.onCourseChanged(cellData);
                            }
                        }
                    }
                }
            };
            countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString().trim();
                    // An empty field is treated as 1 and left empty rather than rewritten.
                    int count = Integer.parseInt(TextUtils.isEmpty(temp) ? "1" : temp);
                    // Values outside 1..3650, the same limits the add and minus buttons use, are
                    // clamped and written back; that setText runs this watcher again with the
                    // clamped value, whose else branch does the recompute and notification.
                    // Example: typing 5000 writes 3650, and the second pass prices 3650.
                    if (count > 3650) {
                        cellData.tempCount = 3650;
                        countEdit.setText(String.valueOf(cellData.tempCount));
                        countEdit.setSelection(countEdit.length());
                    } else if (count <= 0) {
                        cellData.tempCount = 1;
                        countEdit.setText(String.valueOf(cellData.tempCount));
                        countEdit.setSelection(countEdit.length());
                    } else {
                        cellData.tempCount = count;
                        if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                            cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, cellData.freq, 2);
                        } else {
                            if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                                cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, 60.0, 2);
                            } else {
                                cellData.tempPayPrice = cellData.price * cellData.tempCount;
                            }
                        }
                        moneyView.setMoney(TimeFormatter2.format(cellData.tempPayPrice));
                        if (listener != null) {
                            listener.onCourseChanged(cellData);
                        }
                    }
                }
            };
            // Both fields lose their watchers, including any left by an earlier bindData on the
            // same views, and new ones are added only at the end, so the setText calls below
            // neither recompute tempPayPrice nor fire the listener.
            countEdit.clearTextChangedListeners();
            priceEdit.clearTextChangedListeners();

            // Any course type other than COURSE gets the 1v1 label and orange style.
            if (TXErpModelConst.OrgCourseType.COURSE == cellData.courseType) {
                courseTypeView.setText(context.getString(R.string.txe_course_schedule_course_category_class));
                courseTypeView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else {
                courseTypeView.setText(context.getString(R.string.txe_course_schedule_course_category_1v1));
                courseTypeView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            }

            // These resets undo what the branches below may set (blue clickable name, visible
            // warning, hour wording on countView), so a view bound before keeps none of it.
            courseNameView.setText(cellData.courseName);
            courseNameView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BTHREE));
            courseNameView.setOnClickListener(null);
            chargeWarningView.setVisibility(View.GONE);
            countView.setText(context.getString(R.string.txe_activity_enroll_sign_up_course_count_order));

            // The tag text depends on chargeType first and chargeMode second; only CLASS_HOUR with
            // DURATION swaps the count label to the hour wording.
            if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                chargeTypeTagView.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_term, cellData.freq));
            } else {
                if (TXModelConst.ChargeType.CLASS_HOUR == cellData.chargeType) {
                    if (TXModelConst.ChargeMode.COUNT == cellData.chargeMode) {
                        chargeTypeTagView.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_order));
                    } else if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                        chargeTypeTagView.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_hour));
                        countView.setText(context.getString(R.string.txe_activity_enroll_sign_up_course_count_hour));
                    } else {
                        chargeTypeTagView.setText(context.getString(R.string.txe_activity_enroll_sign_up_fee_order));
                    }

                } else {
                    // With no usable charge type, the warning opens a help tip, and tapping the
                    // course name starts the addition-info screen for this model with request code
                    // 10002, which needs context to be an Activity for the cast.
                    chargeTypeTagView.setText(context.getString(R.string.txe_activity_enroll_sign_up_no_charge_type));
                    chargeWarningView.setVisibility(View.VISIBLE);
                    chargeWarningView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TipsBuilder.updateTips(context, v, context.getString(R.string.txe_activity_enroll_sign_up_no_charge_type_help_tips), 0, DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, -7), null);
                        }
                    });
                    courseNameView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                    courseNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TXEEnrollCourseAdditionInfoActivity.start((Activity) context, cellData, 10002);
                        }
                    });
                }
            }

            // Set while no watcher is attached, so this does not overwrite price or tempPayPrice.
            priceEdit.setText(TimeFormatter2.format(cellData.price));
            priceEdit.setSelection(priceEdit.length());
            // COUNT shows the editable count with add and minus; DURATION shows the hour text that
            // opens the picker; any other mode leaves both views' visibility as it was.
            if (cellData.chargeMode == TXModelConst.ChargeMode.COUNT) {
                countFrequencyLayout.setVisibility(View.VISIBLE);
                hourCountView.setVisibility(View.GONE);
                countEdit.setText(String.valueOf(cellData.tempCount));
                countEdit.setSelection(countEdit.length());
            } else if (cellData.chargeMode == TXModelConst.ChargeMode.DURATION) {
                countFrequencyLayout.setVisibility(View.GONE);
                hourCountView.setVisibility(View.VISIBLE);
                hourCountView.setText(TimeFormatter2.format(context, cellData.tempCount));
            }
            // Shows the stored tempPayPrice as it is; binding never recomputes it.
            moneyView.setMoney(cellData.tempPayPrice);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lower bound 1 matches the count watcher's clamp; at 1 a tap does
                    // nothing.
                    if (cellData.tempCount > 1) {
                        cellData.tempCount--;
                        // The watcher is removed around setText so the change is not computed
                        // twice; this handler recomputes and notifies itself.
                        countEdit.clearTextChangedListeners();
                        countEdit.setText(String.valueOf(cellData.tempCount));
                        countEdit.addTextChangedListener(countWatcher);
                        countEdit.setSelection(countEdit.length());
                        if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                            cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, cellData.freq, 2);
                        } else {
                            if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                                cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, 60.0, 2);
                            } else {
                                cellData.tempPayPrice = cellData.price * cellData.tempCount;
                            }
                        }
                        moneyView.setMoney(cellData.tempPayPrice);
                        if (listener != null) {
                            listener.onCourseChanged(cellData);
                        }
                    }
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound 3650 matches the count watcher's clamp; at 3650 a tap does
                    // nothing.
                    if (cellData.tempCount < 3650) {
                        cellData.tempCount++;
                        countEdit.clearTextChangedListeners();
                        countEdit.setText(String.valueOf(cellData.tempCount));
                        countEdit.setSelection(countEdit.length());
                        countEdit.addTextChangedListener(countWatcher);
                        if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                            cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, cellData.freq, 2);
                        } else {
                            if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                                cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, 60.0, 2);
                            } else {
                                cellData.tempPayPrice = cellData.price * cellData.tempCount;
                            }
                        }
                        moneyView.setMoney(cellData.tempPayPrice);
                        if (listener != null) {
                            listener.onCourseChanged(cellData);
                        }
                    }
                }
            });

            hourCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker starts at the current tempCount with a cap of 219000, and is
                    // shown only when context is an Activity.
                    final EndlessDurationPickerDialog hourDialog = EndlessDurationPickerDialog.newInstance(context.getString(R.string.txe_activity_enroll_sign_up_course_count_hour),
                            cellData.tempCount);
                    hourDialog.setMaxDuration(219000);
                    if (context instanceof Activity) {
                        hourDialog.show(((Activity) context).getFragmentManager(),
                                EndlessDurationPickerDialog.class.getSimpleName(),
                                new EndlessDurationPickerDialog.DurationChangeListener() {
                                    @Override
                                    public void onDurationChanged(EndlessDurationPickerDialog dialog, int duration) {
                                        // Pulls the picker back to the cap when the user scrolls
                                        // past it.
                                        if (duration > 219000) {
                                            dialog.setDuration(219000);
                                        }
                                    }
                                },
                                new EndlessDurationPickerDialog.DurationCallback() {
                                    @Override
                                    public void onDurationPicked(int duration) {
                                        // A pick above the cap neither dismisses the dialog nor
                                        // changes the model; a pick of zero or less stores 5, e.g.
                                        // picking 0 prices tempCount 5.
                                        if (duration <= 219000) {
                                            hourDialog.dismiss();
                                            if (duration <= 0) {
                                                cellData.tempCount = 5;
                                            } else {
                                                cellData.tempCount = duration;
                                            }
                                            hourCountView.setText(TimeFormatter2.format(context, cellData.tempCount));

                                            if (TXModelConst.ChargeType.TERM == cellData.chargeType) {//学期学费+学期课时
                                                cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, cellData.freq, 2);
                                            } else {
                                                if (TXModelConst.ChargeMode.DURATION == cellData.chargeMode) {
                                                    cellData.tempPayPrice = MoneyUtils.compute(cellData.price * cellData.tempCount, 60.0, 2);
                                                } else {
                                                    cellData.tempPayPrice = cellData.price * cellData.tempCount;
                                                }
                                            }
                                            moneyView.setMoney(cellData.tempPayPrice);
                                            if (listener != null) {
                                                listener.onCourseChanged(cellData);
                                            }
                                        }
                                    }
                                });
                    }
                }
            });

            // Attached last, so only edits made after binding trigger recomputation.
            countEdit.addTextChangedListener(countWatcher);
            priceEdit.addTextChangedListener(priceWatcher);
        }
    }

    // Cuts the price to at most two decimal places.
    private String formatPrice(String number) {
        if (number.contains(".")) {
            int index = number.indexOf(".");
            int formatIndex = index + 3;
            // Truncates and never rounds: for "3.999" the dot is at index 1 with three digits
            // after it, so substring(0, 4) gives "3.99". Text with two or fewer decimals, or no
            // dot, comes back unchanged.
            if ((number.length() - 1 - index) > 2) {
                number = number.substring(0, formatIndex);
            }
        }
        return number;

    }

    private boolean isDecimalPoint(String number) {
        // True only for a lone "."; text such as "1." or ".5" goes on to the price watcher's
        // formatting path.
        return !TextUtils.isEmpty(number) && ".".equals(number);
    }

    /**
     * Called after each committed change to price, tempCount or tempPayPrice; bindData itself
     * never calls it.
     */
    public interface CourseChangeListener {
        void onCourseChanged(TXEEnrollCourseModel cellData);
    }
}
