/*
 * Screen for completing a course's charge details during enrolment. It receives a course model
 * through the intent and lets the user pick term or class-hour charging. It validates the inputs
 * for that type, writes them back into the model, saves them through the enroll service and
 * returns the updated model as the activity result. onCreate must load the course before binding
 * views, because the inputs are pre-filled from it. The complete button runs validateInput,
 * fillCourseFromInput and the service call in that order.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.EnrollService;
import unnamed.LoadingDialog;
import unnamed.ServiceDataHelper;
import unnamed.ServiceLocator;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;

public class TXEEnrollCourseAdditionInfoActivity extends BaseActivity {

    /**
     * Intent keys: the course arrives under the "in" key from start, and the updated course leaves
     * under the "out" key on success.
     */
    private static final String intentInEnrollCourseModel = "intent.in.course.model";
    private static final String intentOutEnrollCourseModel = "intent.out.course.model";

    private TextView courseNameView;
    private TextView chargeTypeView;
    private View mainLayout;
    private View hourTypeLayout;
    private View termTypeLayout;
    private EditText countInput;
    private EditText personCountInput;
    private EditText singleFeeInput;
    private EditText totalFeeInput;

    private TXEEnrollCourseModel course;
    private EnrollService courseApi = ServiceLocator.getInstance().getEnrollService();
    /**
     * Passed as the request tag to addCourseInfo, and set to null in finish.
     */
    private Object requestLock = new Object();

    /**
     * Starts for a result. The caller gets RESULT_OK with the updated course under the "out" key
     * only when saving succeeds.
     */
    public static void start(Activity activity, TXEEnrollCourseModel courseModel, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollCourseAdditionInfoActivity.class);
        intent.putExtra(intentInEnrollCourseModel, courseModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        setTitleText(getString(R.string.txe_enroll_course_supply_info_title));

        // loadCourse has to come first, since bindViews reads course fields to pre-fill the
        // inputs.
        loadCourse();
        bindViews();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_course_add_info);
        return true;
    }

    /**
     * Falls back to an empty model when the intent carries none, so bindViews and validation never
     * see a null course.
     */
    private void loadCourse() {
        if (getIntent() != null) {
            course = (TXEEnrollCourseModel) getIntent().getSerializableExtra(intentInEnrollCourseModel);
        }
        if (course == null) {
            course = new TXEEnrollCourseModel();
        }
    }

    private void bindViews() {
        courseNameView = (TextView) findViewById(R.id.txe_activity_enroll_course_add_info_course_name_tv);
        chargeTypeView = (TextView) findViewById(R.id.txe_activity_enroll_course_add_info_charge_type_tv);
        mainLayout = findViewById(R.id.txe_activity_enroll_course_add_info_main_ll);
        hourTypeLayout = findViewById(R.id.txe_activity_enroll_course_add_info_hour_type_ll);
        termTypeLayout = findViewById(R.id.txe_activity_enroll_course_add_info_term_type_ll);
        singleFeeInput = (EditText) findViewById(R.id.txe_activity_enroll_course_add_info_course_single_fee_et);
        totalFeeInput = (EditText) findViewById(R.id.txe_activity_enroll_course_add_info_course_total_fee_et);
        countInput = (EditText) findViewById(R.id.txe_activity_enroll_course_add_info_course_count_et);
        personCountInput = (EditText) findViewById(R.id.txe_activity_enroll_course_add_info_course_person_count_et);

        // The input section stays hidden until a charge type is picked from the dialog.
        mainLayout.setVisibility(View.GONE);
        courseNameView.setText(course.courseName);
        personCountInput.setText(String.valueOf(course.maxStudent));
        countInput.setText(String.valueOf(course.tempCount));
        // Both fee inputs start from course.price; only the one for the chosen charge type is read
        // back later.
        totalFeeInput.setText(TimeFormatter2.format(Double.valueOf(course.price)));
        singleFeeInput.setText(TimeFormatter2.format(Double.valueOf(course.price)));
        if (personCountInput.length() > 0) {
            personCountInput.setSelection(personCountInput.length());
        }
        if (countInput.length() > 0) {
            countInput.setSelection(countInput.length());
        }
        if (totalFeeInput.length() > 0) {
            totalFeeInput.setSelection(totalFeeInput.length());
        }
        if (singleFeeInput.length() > 0) {
            singleFeeInput.setSelection(singleFeeInput.length());
        }

        chargeTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 0 is term and index 1 is class hour. Both set charge mode COUNT and show
                // the main section with only the matching fee block visible.
                DialogBuilder.showListDialog(TXEEnrollCourseAdditionInfoActivity.this, "",
                        new CharSequence[]{
                                getString(R.string.txe_enroll_course_add_info_charge_type_term),
                                getString(R.string.txe_enroll_course_add_info_charge_type_hour)},
                        new DialogBuilder.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(DialogBuilder builder, int idx) {
                                builder.dismiss();
                                mainLayout.setVisibility(View.VISIBLE);
                                switch (idx) {
                                    case 0:
                                        course.chargeType = TXModelConst.ChargeType.TERM;
                                        course.chargeMode = TXModelConst.ChargeMode.COUNT;
                                        hourTypeLayout.setVisibility(View.GONE);
                                        termTypeLayout.setVisibility(View.VISIBLE);
                                        chargeTypeView.setText(getString(R.string.txe_enroll_course_add_info_charge_type_term));
                                        break;
                                    case 1:
                                        course.chargeType = TXModelConst.ChargeType.CLASS_HOUR;
                                        course.chargeMode = TXModelConst.ChargeMode.COUNT;
                                        hourTypeLayout.setVisibility(View.VISIBLE);
                                        termTypeLayout.setVisibility(View.GONE);
                                        chargeTypeView.setText(getString(R.string.txe_enroll_course_add_info_charge_type_hour));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
        });
        setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must pass before fillCourseFromInput, because its parse calls rely on
                // the same strings having already parsed.
                if (validateInput()) {
                    fillCourseFromInput();
                    LoadingDialog.show(TXEEnrollCourseAdditionInfoActivity.this);
                    // The saved values are the ones fillCourseFromInput has just written into
                    // course.
                    courseApi.addCourseInfo(requestLock, course.orgCourseId, course.chargeType,
                            course.price, course.maxStudent, course.freq,
                            new ServiceDataHelper.ListDataCallback<TXEEnrollCourseModel>() {
                                @Override
                                public void onListResult(ApiError error, List<TXEEnrollCourseModel> data, Object tag) {
                                    // While isActive() is false the callback does nothing, not
                                    // even dismissing the loading dialog.
                                    if (isActive()) {
                                        LoadingDialog.dismiss();
                                        // Error code 0 means success: the updated course goes back
                                        // to the caller and the screen closes. Any other code
                                        // shows the server message and leaves the inputs in place
                                        // for another try.
                                        if (error.code == 0L) {
                                            Intent intent = new Intent();
                                            intent.putExtra(intentOutEnrollCourseModel, course);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            ToastHelper.showText(TXEEnrollCourseAdditionInfoActivity.this, error.msg);
                                        }
                                    }
                                }
                            });
                }
            }

        });
    }

    /**
     * A charge type of NULL is rejected. Term requires total fee 0.01 to 1,000,000, count 1 to
     * 3650 and class size 1 to 100,000. Class hour checks only the unit price against the same fee
     * range. Any other charge type passes. Text a field's parse cannot read, for example "3.5" as
     * a count, gets that field's toast.
     */
    private boolean validateInput() {
        if (course.chargeType == TXModelConst.ChargeType.NULL) {
            ToastHelper.showText(this,
                    getString(R.string.txe_enroll_course_add_info_select_charge_type_tips));
            return false;
        } else if (course.chargeType == TXModelConst.ChargeType.TERM) {
            String priceString = totalFeeInput.getText().toString().trim();
            String freqString = countInput.getText().toString().trim();
            String maxPersonString = personCountInput.getText().toString().trim();
            // All three fields are checked for emptiness before any parsing. The first failing
            // check returns alone, so only one toast shows.
            if (TextUtils.isEmpty(priceString)) {
                ToastHelper.showText(this, getString(R.string.tx_add_course_price_error));
                return false;
            } else if (TextUtils.isEmpty(freqString)) {
                ToastHelper.showText(this, getString(R.string.tx_add_course_times_error));
                return false;
            } else if (TextUtils.isEmpty(maxPersonString)) {
                ToastHelper.showText(this, getString(R.string.tx_add_course_people_error));
                return false;
            } else {
                double price;
                int freq;
                int maxPersonCount;
                try {
                    price = Double.parseDouble(priceString);
                } catch (NumberFormatException e) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_price_error));
                    return false;
                }
                try {
                    freq = Integer.parseInt(freqString);
                } catch (NumberFormatException e) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_times_error));
                    return false;
                }
                try {
                    maxPersonCount = Integer.parseInt(maxPersonString);
                } catch (NumberFormatException e) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_people_error));
                    return false;
                }
                // Bounds are inclusive: a fee of 0.01 or 1000000 passes and 0.009 fails; a count
                // of 3650 passes and 3651 fails.
                if (price < 0.01 || price > 1000000.0) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_price_error));
                    return false;
                } else if (freq < 1 || freq > 3650) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_times_error));
                    return false;
                } else if (maxPersonCount < 1 || maxPersonCount > 100000) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_people_error));
                    return false;
                }
            }
        } else if (course.chargeType == TXModelConst.ChargeType.CLASS_HOUR) {
            String priceString = singleFeeInput.getText().toString().trim();
            if (TextUtils.isEmpty(priceString)) {
                ToastHelper.showText(this, getString(R.string.tx_add_course_price_error));
                return false;
            } else {
                double price;
                try {
                    price = Double.parseDouble(priceString);
                } catch (NumberFormatException e) {
                    // Unreadable text becomes 0, which then fails the range check below with the
                    // same price toast.
                    price = 0;
                }
                if (price < 0.01 || price > 1000000.0) {
                    ToastHelper.showText(this, getString(R.string.tx_add_course_price_error));
                    return false;
                }
            }
        }
        return true;
    }

    private void fillCourseFromInput() {
        if (TXModelConst.ChargeType.TERM == course.chargeType) {
            if (!TextUtils.isEmpty(totalFeeInput.getText().toString().trim())) {
                course.price = Double.parseDouble(totalFeeInput.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(countInput.getText().toString().trim())) {
                course.freq = Integer.parseInt(countInput.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(personCountInput.getText().toString().trim())) {
                course.maxStudent = Integer.parseInt(personCountInput.getText().toString().trim());
            }
            // For a term course the count becomes tempCount and the total fee is the pay price.
            course.tempCount = course.freq;
            course.tempPayPrice = course.price;
            // Preferential is the part of the pay price removed by tempDiscount. For example, pay
            // 200 with discount 80 gives (20000 - 16000) / 100 = 40.
            course.tempPreferential = (course.tempPayPrice * 100 - course.tempPayPrice * course.tempDiscount) / 100;
        } else if (TXModelConst.ChargeType.CLASS_HOUR == course.chargeType) {
            if (!TextUtils.isEmpty(singleFeeInput.getText().toString().trim())) {
                course.price = Double.parseDouble(singleFeeInput.getText().toString().trim());
            }
            // Class hour saves a frequency of 1 and multiplies the unit price by the tempCount
            // already on the model. For example, 50 with tempCount 10 gives 500, and discount 90
            // then gives (50000 - 45000) / 100 = 50.
            course.freq = 1;
            course.tempPayPrice = course.price * course.tempCount;
            course.tempPreferential = (course.tempPayPrice * 100 - course.tempPayPrice * course.tempDiscount) / 100;

        }
    }

    @Override
    public void finish() {
        // The request tag is cleared before the base finish runs.
        if (requestLock != null) {
            requestLock = null;
        }
        super.finish();
    }
}
