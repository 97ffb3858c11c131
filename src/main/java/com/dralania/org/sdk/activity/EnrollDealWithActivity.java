/*
 * Collects a student's name and phone plus a list of chosen courses, and submits them as an
 * enrollment table through CourseSearchApi.createEnrollTable. Callers open the screen through one
 * of two static starters. In charged mode the intent also carries a purchase id and an
 * already-received amount; this adds a remark action and requires the course total to equal that
 * amount. Courses arrive as SelectedCoursesEvent posts and pile up in courseModels, which
 * renderCourses turns into one CoursePreferentialView per course. The create-table button opens a
 * confirmation dialog handled by CreateTableDialogListener, and submitEnroll validates the form
 * and sends the request, whose result goes to CreateTableCallback together with the loading
 * dialog.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;
import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.views.CoursePreferentialView;
import com.dralania.org.sdk.views.InputMethodRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CoursePreferentialListener;
import unnamed.CourseSearchApi;
import unnamed.CreateTableCallback;
import unnamed.CreateTableDialogListener;
import unnamed.EnrollHandler;
import unnamed.LoadingDialog;
import unnamed.RemarkMenuListener;
import unnamed.SelectedCoursesEvent;
import unnamed.StudentListLauncher;
import unnamed.ToastHelper;

/**
 * Listens to clicks on its three action views and to height changes of the input-method layout,
 * which decide whether the create-table button is shown.
 */
public class EnrollDealWithActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListener {
    public static final String TAG = EnrollDealWithActivity.class.getSimpleName();
    public static final String INTENT_IN_STRING_RECEIVED_MONEY_KEY = "INTENT_IN_STRING_RECEIVED_MONEY_KEY";
    public static final String INTENT_IN_STRING_PURCHASE_ID_KEY = "INTENT_IN_STRING_PURCHASE_ID_KEY";
    public static final String INTENT_IN_STRING_IS_CHARGED_KEY = "INTENT_IN_STRING_IS_CHARGED_KEY";
    /**
     * Read back into comeInType with a default of 0; within this class the value is only stored,
     * never branched on.
     */
    public static final String COME_IN_TYPE_KEY = "COME_IN_TYPE_KEY";
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView studentListView;
    private TextView selectCourseView;
    private LinearLayout chargedLayout;
    public TextView allFeeView;
    private TextView alreadyFeeView;
    public LinearLayout selectedCourseLayout;
    public TextView createTableView;
    private InputMethodRelativeLayout inputMethodLayout;

    /**
     * Courses picked so far, in arrival order. renderCourses hands this same list to every row's
     * listener, and submitEnroll validates and serializes it.
     */
    public List<OrgEnrollTableModel.EnrollCourseModel> courseModels = new ArrayList<>();
    /**
     * Set only in charged mode and kept as text; it is parsed once for display and again for the
     * total check in submitEnroll.
     */
    private String receivedMoney;
    public boolean isCharged = false;
    private View currentView;
    /**
     * Stays null unless the screen was opened in charged mode, and is then sent to the API as
     * null.
     */
    public String purchaseId = null;
    /**
     * 0 when neither the starter nor a picked student supplied an id; that 0 is still passed to
     * createEnrollTable.
     */
    private long studentId;
    public int comeInType;
    private Handler handler = new EnrollHandler(this);

    /**
     * Same as startCharged, but also prefills name, phone and student id through plain extras that
     * initViews reads back.
     */
    public static void startWithStudent(Context context, boolean isCharged, String
            purchaseId, String receivedMoney, int comeInType, String name, String phone, long studentId) {
        Intent intent = new Intent(context, EnrollDealWithActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_IN_STRING_IS_CHARGED_KEY, isCharged);
        bundle.putInt(COME_IN_TYPE_KEY, comeInType);
        // In charged mode an empty amount or purchase id makes the method return before
        // startActivity, so no screen opens and the caller gets no signal.
        if (isCharged) {
            if (TextUtils.isEmpty(receivedMoney) || TextUtils.isEmpty(purchaseId)) {
                return;
            }
            bundle.putString(INTENT_IN_STRING_PURCHASE_ID_KEY, purchaseId);
            bundle.putString(INTENT_IN_STRING_RECEIVED_MONEY_KEY, receivedMoney);
        }
        intent.putExtras(bundle);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with empty student fields, so studentId reads back as 0 until a student is
     * picked from the list.
     */
    public static void startCharged(Context context, boolean isCharged, String purchaseId, String receivedMoney, int comeInType) {
        Intent intent = new Intent(context, EnrollDealWithActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_IN_STRING_IS_CHARGED_KEY, isCharged);
        bundle.putInt(COME_IN_TYPE_KEY, comeInType);
        if (isCharged) {
            if (TextUtils.isEmpty(receivedMoney) || TextUtils.isEmpty(purchaseId)) {
                return;
            }
            bundle.putString(INTENT_IN_STRING_PURCHASE_ID_KEY, purchaseId);
            bundle.putString(INTENT_IN_STRING_RECEIVED_MONEY_KEY, receivedMoney);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_enroll_deal_with);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitleText(getString(R.string.enroll_deal_with_title));

        inputMethodLayout = (InputMethodRelativeLayout) findViewById(R.id.input_method_rl);
        selectedCourseLayout = (LinearLayout) findViewById(R.id.enroll_deal_with_selected_course_ll);
        nameEdit = (EditText) findViewById(R.id.enroll_deal_with_student_name);
        phoneEdit = (EditText) findViewById(R.id.enroll_deal_with_student_telephone);
        studentListView = (TextView) findViewById(R.id.enroll_deal_with_student_list);
        selectCourseView = (TextView) findViewById(R.id.enroll_deal_with_select_tv);
        allFeeView = (TextView) findViewById(R.id.enroll_deal_with_all_fee);
        alreadyFeeView = (TextView) findViewById(R.id.enroll_deal_with_already_fee);
        createTableView = (TextView) findViewById(R.id.enroll_deal_with_create_table_tv);
        chargedLayout = (LinearLayout) findViewById(R.id.enroll_deal_with_charged_ll);

        selectCourseView.setOnClickListener(this);
        createTableView.setOnClickListener(this);
        inputMethodLayout.setOnSizeChangedListenner(this);
        studentListView.setOnClickListener(this);

        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        // Defaults to 0 when the starter did not put a student id.
        studentId = getIntent().getLongExtra("studentId", 0);
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        // Both starters always call putExtras, so this is non-null for them; the null check only
        // matters for other launch paths.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isCharged = bundle.getBoolean(INTENT_IN_STRING_IS_CHARGED_KEY, false);
            comeInType = bundle.getInt(COME_IN_TYPE_KEY);
            if (isCharged) {
                receivedMoney = bundle.getString(INTENT_IN_STRING_RECEIVED_MONEY_KEY,null);
                purchaseId = bundle.getString(INTENT_IN_STRING_PURCHASE_ID_KEY,null);
            }
        }

        // 初始化是否已缴费
        if (!isCharged) {
            chargedLayout.setVisibility(View.GONE);
        } else {
            chargedLayout.setVisibility(View.VISIBLE);
            // The zero amount is written first; the parse below replaces it. Double.parseDouble
            // throws on null or non-numeric text, such as "abc", and the catch then hides the
            // whole charged row.
            alreadyFeeView.setText(String.format(getString(R.string.order_list_money), 0.0));
            try {
                Double check = Double.parseDouble(receivedMoney);
                String l = String.format(getString(R.string.order_list_money), check);
                alreadyFeeView.setText(l);
            } catch (Exception e) {
                e.printStackTrace();
                chargedLayout.setVisibility(View.GONE);
            }

            // 添加备注按钮
            ActionItem[] actionItems = new ActionItem[1];
            actionItems[0] = new ActionItem();
            actionItems[0].id = 0;
            actionItems[0].title = getString(R.string.enroll_deal_with_remark);
            actionItems[0].showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
            setActionItems(actionItems, new RemarkMenuListener(this));
        }
        // The total starts at 0.0 and is reset to 0.0 by renderCourses when the list becomes
        // empty.
        allFeeView.setText(String.format(getString(R.string.order_list_money), 0.0));

        nameEdit.requestFocus();
    }


    /**
     * Merges incoming courses by the model's equals. A new course is appended. A course already in
     * the list increments tempCount on the stored entry, and the incoming object is dropped.
     * Example: an event holding course A twice, with A not yet listed, adds A once and raises its
     * tempCount by 1.
     */
    public void onEventMainThread(SelectedCoursesEvent event) {
        Log.v("TAG", "onEventMainThread: SelectedCoursesEvent");
        for (OrgEnrollTableModel.EnrollCourseModel courseModel : event.courses) {
            if (!courseModels.contains(courseModel)) {
                courseModels.add(courseModel);
            } else {
                int index = courseModels.indexOf(courseModel);
                if (index != -1) {
                    courseModels.get(index).tempCount++;
                }
            }
        }
        // Rebuilds every row, not just the new ones, because renderCourses clears the layout
        // first.
        renderCourses(selectedCourseLayout, courseModels);
    }

    @Override
    public void onSizeChanged(boolean isopen, int oldh, int newh) {
        Log.v(TAG, String.valueOf(isopen));
        if (isopen) {
            createTableView.setVisibility(View.GONE);
        } else {
            createTableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enroll_deal_with_select_tv) {
            SelectCourseSimpleActivity.start((Context) this);
        } else if (v.getId() == R.id.enroll_deal_with_create_table_tv) {
            showCreateTableDialog();
        } else if (v.getId() == R.id.enroll_deal_with_student_list) {
            StudentListLauncher.start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("student_name");
            nameEdit.setText(name);
            String phone = data.getStringExtra("student_cellphone");
            phoneEdit.setText(phone);
            studentId = data.getLongExtra("student_id", 0);
            if (name != null) {
                nameEdit.setSelection(name.length());//将光标移至文字末尾
            }
        }
    }

    /**
     * Rebuilds the layout from scratch with one view per model. Each row's listener gets the
     * shared list, so changes made through a row act on the same list that submitEnroll later
     * reads.
     */
    public void renderCourses(LinearLayout layout,
                               final List<OrgEnrollTableModel.EnrollCourseModel> models) {
        layout.removeAllViews();
        // With no courses, the only thing updated is the total, which goes back to zero.
        if (models == null || models.isEmpty()) {
            allFeeView.setText(String.format(getString(R.string.order_list_money), 0.0));
            return;
        }
        for (OrgEnrollTableModel.EnrollCourseModel model : models) {
            CoursePreferentialView courseView = new CoursePreferentialView(this);
            courseView.setListener(new CoursePreferentialListener(this, courseView, models));
            courseView.setCourseModel(model);
            layout.addView(courseView);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of the two buttons from the
     * cancel_or_confirm array.
     */
    private void showCreateTableDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.enroll_deal_with_create_table_hint))
                .setButtons(getResources().getStringArray(R.array.cancel_or_confirm))
                .setOnButtonClickListener(new CreateTableDialogListener(this))
                .build();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Checks run in a fixed order: name, phone presence, phone format, course list, per-course
     * price, and then, in charged mode only, the received amount. The first failure shows its
     * toast and stops the method.
     */
    public void submitEnroll() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastHelper.showText(this, getString(R.string.enroll_deal_with_stu_name_input_hint));
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastHelper.showText(this, getString(R.string.enroll_deal_with_telephone_input_hint));
            return;
        }
        // 11 位手机号，或中间四位用 * 遮住的手机号
        if (!(phoneEdit.getText().toString().matches("[0-9]{11}")
                || phoneEdit.getText().toString().matches("[0-9]{3}[*]{4}[0-9]{4}"))) {
            // Anything that fits neither pattern lands here, such as ten digits or a number with
            // dashes like 138-1234-5678. Examples that pass are 13812345678 and 138****5678.
            ToastHelper.showText(this, getString(R.string.enroll_deal_with_telephone_invalid_hint));
            return;
        }
        if (courseModels == null || courseModels.size() == 0) {
            ToastHelper.showText(this, getString(R.string.enroll_deal_with_stu_course_input_hint));
            return;
        }

        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String selectedCourses = null;
        double allFee = 0;
        // Each course needs a positive tempPayPrice. Its edited temp values are copied into the
        // fields that get serialized. If a later course fails the price check, courses before it
        // have already been copied.
        for (OrgEnrollTableModel.EnrollCourseModel courseModel : courseModels) {
            if (courseModel.tempPayPrice <= 0) {
                ToastHelper.showText(this, getString(R.string.enroll_deal_with_single_course_fee_hint));
                return;
            }
            allFee += courseModel.tempPayPrice;
            courseModel.count = courseModel.tempCount;
            courseModel.discount = courseModel.tempDiscount;
            courseModel.preferential = courseModel.tempPreferential;
            courseModel.payPrice = courseModel.tempPayPrice;
        }
        // The sum is rounded half-up to two decimals. Example: prices 12.3 and 7.456 add up to
        // 19.756, which becomes 19.76 and is sent as the string "19.76".
        BigDecimal b = new BigDecimal(allFee);
        allFee = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String courseFee = String.valueOf(allFee);
        // Serialized after the loop, once the copied fields are set on every course.
        selectedCourses = JsonUtils.toString(courseModels);
        // The received amount is rounded the same way as the total before comparing. Example:
        // "19.76" against a total of 19.76 passes, while "19.7" shows the confirm-fee toast.
        if (isCharged) {
            try {
                double check = Double.parseDouble(receivedMoney);
                BigDecimal checkBig = new BigDecimal(check);
                check = checkBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Both sides have the same two-decimal rounding, so an exact double comparison is
                // used rather than a tolerance.
                if (allFee != check) {
                    ToastHelper.showText(this, getString(R.string.enroll_deal_with_course_confirm_fee_hint));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showText(this, getString(R.string.enroll_deal_with_course_confirm_fee_hint));
                return;
            }
        }

        // A disabled view does not deliver clicks, so the button cannot open another confirmation
        // while the loading dialog is up.
        createTableView.setEnabled(false);
        LoadingDialog loadingDialog = LoadingDialog.newInstance();
        loadingDialog.show(getSupportFragmentManager(), TAG + "loading", getString(R.string.enroll_deal_with_table_create_table_loading_hint));
        CreateTableCallback createTableHandler =
                new CreateTableCallback(this, loadingDialog);
        // The auth token comes from AccountManager2; purchaseId is null outside charged mode.
        CourseSearchApi.createEnrollTable(this, AccountManager2.getInstance().getAuthToken(), studentId, name, phone,
                purchaseId, courseFee, selectedCourses, createTableHandler);
    }

}
