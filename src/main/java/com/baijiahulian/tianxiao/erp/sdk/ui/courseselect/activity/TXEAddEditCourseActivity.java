/*
 * Builds a form that creates a course or edits an existing one, depending on whether the incoming
 * course id is positive. In edit mode the course is loaded from CourseService and copied into the
 * widgets and the shared `courseInfo` model. In create mode defaults are set locally and the
 * default consume rule is fetched from the server. Course type, charge type, charge unit and
 * consume rule depend on each other; the apply methods normalise each value for the current course
 * type, remember the last choice per type in the oneVOne and multi fields, and refresh the related
 * rows. Child screens report back through onActivityResult or EventDispatcher, and the save menu
 * runs submitForm, which validates into `courseInfo` before saveCourse sends it.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseDataInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSaveModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseConsumeRuleModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.addresslist.TXAddressListActivity;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.ServiceCallback;
import unnamed.ServiceDataHelper;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.ImagePickerHelper;
import unnamed.ImageOptionsFactory;
import unnamed.TextHighlighter;
import unnamed.DialogBuilder;
import unnamed.TipsBuilder;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ImageCompressor;
import unnamed.JsonUtils;
import unnamed.FileUploadManager;
import unnamed.CountItem;
import unnamed.ServiceFactory;
import unnamed.CourseService;
import unnamed.EventDispatcher;

/**
 * 机构编辑(新建)课程
 */
public class TXEAddEditCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Besides logging use, this is the key under which the consume-rule callback is registered
     * with EventDispatcher before the rule screen is opened.
     */
    public static final String TAG = TXEAddEditCourseActivity.class.getSimpleName();
    /**
     * Request codes handed to child activities and matched again in onActivityResult. The
     * single-teacher code is used by the grid's add tiles, and the all-teacher code by the
     * view-all row.
     */
    private static final int REQUEST_CODE_COVER = 1004;
    private static final int REQUEST_CODE_SELECT_LOCATION = 100;
    private static final int REQUEST_CODE_SELECT_CATEGORY = 1001;
    private static final int REQUEST_CODE_SELECT_ALL_TEACHER = 1002;
    private static final int REQUEST_CODE_SELECT_TEACHER = 1003;
    /**
     * Intent extra keys, written by the two start methods and read back in onCreate.
     */
    private static final String INTENT_IN_COURSE_ID = "courseId";
    private static final String INTENT_IN_FROM_SOURCE = "from";

    private RelativeLayout coverAddLayout;
    private CommonImageView coverImage;

    private EditText nameEdit;
    private TextView nameHint;
    private EditText timesEdit;
    private TextView timesHint;
    private EditText peopleEdit;
    private TextView peopleHint;
    private EditText priceEdit;
    private TextView priceHint;

    private TextView startDateText;
    private ImageButton startDateButton;
    private TextView endDateText;
    private ImageButton endDateButton;
    private EditText profileEdit;
    private TextView addressText;
    private ImageButton addressButton;
    private TextView categoryText;
    private ImageButton categoryButton;
    private TextView teacherCountText;
    private GridView teacherGrid;
    private RelativeLayout viewAllTeacherLayout;

    private TextView consumeRuleText;
    private ImageButton consumeRuleButton;

    /**
     * Today's date, captured once in onCreate. It only seeds the two date pickers: a picked date
     * does not update it, so every picker opens on the day the screen was created. The month is
     * zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Formats loaded start and end times in fillForm and parses the date labels in submitForm. The
     * pickers write month and day without leading zeros, for example month index 2 and day 5 give
     * "-3-5". SimpleDateFormat parsing still reads these, because the separators delimit the
     * numeric fields.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A positive value means edit mode; -1 (or any non-positive value) means create mode. The
     * title, the locking of the charge rows, the save confirmation and the isAdd flag passed to
     * the success screen all branch on this.
     */
    private long courseId;

    /**
     * The last consume rule chosen for each course type. Switching the segment re-applies the
     * stored rule for that type, so a choice made under one type survives a round trip to the
     * other.
     */
    private TXErpModelConst.CourseConsumeRule oneVOneConsumeRule;
    private TXErpModelConst.CourseConsumeRule multiConsumeRule;
    private ScrollView rootScroll;
    private View infoExpandLayout;
    private ImageView infoExpandIcon;
    private LinearLayout infoMoreLayout;

    private RelativeLayout timesLayout;
    private RelativeLayout peopleLayout;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;

    private TXSegmentedGroup typeSegment;
    private TextView priceTitleText;
    private TextView typeText;
    private ImageButton typeHelpButton;

    private RelativeLayout chargeTypeLayout;
    private RelativeLayout chargeUnitLayout;
    private TextView chargeTypeText;
    private TextView chargeUnitText;
    private TextView priceUnitsText;

    private ImageButton chargeTypeButton;
    private ImageButton chargeTypeHelpButton;

    private ImageButton chargeUnitButton;

    /**
     * Per-type memory of charge type and unit, used like the consume rule pair above. They are
     * initialised only in create mode; in edit mode they stay null until fillForm's apply calls
     * write them.
     */
    public TXErpModelConst.ChargeType oneVOneChargeType;
    public TXErpModelConst.ChargeUnit oneVOneChargeUnit;
    public TXErpModelConst.ChargeType multiChargeType;
    public TXErpModelConst.ChargeUnit multiChargeUnit;
    /**
     * Read from the intent with a default of -3, which both start methods also pass. After a
     * successful save it is copied into the CountItem event's count.
     */
    private int fromSource;

    /**
     * Opens the form in create mode by passing courseId -1.
     */
    public static void startAddCourse(Context context) {
        Intent intent = new Intent(context, TXEAddEditCourseActivity.class);
        intent.putExtra(INTENT_IN_FROM_SOURCE, -3);
        intent.putExtra(INTENT_IN_COURSE_ID, -1L);
        context.startActivity(intent);
    }

    /**
     * The id must be positive to get edit mode; a zero or negative id opens the create form.
     */
    public static void startEditCourse(Context context, long courseId) {
        Intent intent = new Intent(context, TXEAddEditCourseActivity.class);
        intent.putExtra(INTENT_IN_FROM_SOURCE, -3);
        intent.putExtra(INTENT_IN_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_add_course);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupTitleBar, because the title and menu choice depend on whether courseId
        // is positive.
        courseId = getIntent().getLongExtra(INTENT_IN_COURSE_ID, -1);
        fromSource = getIntent().getIntExtra(INTENT_IN_FROM_SOURCE, -3);
        setupTitleBar();
        // The current date becomes the initial selection of both date pickers.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        rootScroll = (ScrollView) this.findViewById(R.id.txe_add_course_sv_root);
        infoExpandLayout = findViewById(R.id.tx_add_course_ll_info_expand);
        infoExpandIcon = (ImageView) this.findViewById(R.id.tx_add_course_iv_info_expand);
        infoMoreLayout = (LinearLayout) this.findViewById(R.id.tx_add_course_info_more_layout);

        timesLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_times_rl);
        peopleLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_people_rl);

        startDateLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_start_date_rl);
        endDateLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_end_date_rl);
        priceTitleText = (TextView) this.findViewById(R.id.tx_add_course_price_title);
        typeSegment = (TXSegmentedGroup) this.findViewById(R.id.tx_add_course_type_segment);
        typeText = (TextView) this.findViewById(R.id.tx_add_course_type);

        nameEdit = (EditText) this.findViewById(R.id.tx_add_course_name);
        timesEdit = (EditText) this.findViewById(R.id.tx_add_course_times);
        peopleEdit = (EditText) this.findViewById(R.id.tx_add_course_people);
        priceEdit = (EditText) this.findViewById(R.id.tx_add_course_price);

        nameHint = (TextView) this.findViewById(R.id.tx_add_course_name_hint);
        timesHint = (TextView) this.findViewById(R.id.tx_add_course_times_hint);
        peopleHint = (TextView) this.findViewById(R.id.tx_add_course_people_hint);
        priceHint = (TextView) this.findViewById(R.id.tx_add_course_price_hint);

        consumeRuleText = (TextView) this.findViewById(R.id.tx_add_course_consume_rule);
        consumeRuleButton = (ImageButton) this.findViewById(R.id.tx_add_course_consume_btn);

        coverAddLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_add_coverStorage);
        coverImage = (CommonImageView) this.findViewById(R.id.tx_add_course_coverStorage);
        startDateText = (TextView) findViewById(R.id.tx_add_course_start_date);
        startDateButton = (ImageButton) findViewById(R.id.tx_add_course_start_date_btn);
        endDateText = (TextView) findViewById(R.id.tx_add_course_end_date);
        endDateButton = (ImageButton) findViewById(R.id.tx_add_course_end_date_btn);
        profileEdit = (EditText) this.findViewById(R.id.tx_add_course_profile);
        addressText = (TextView) findViewById(R.id.tx_add_course_address);
        addressButton = (ImageButton) findViewById(R.id.tx_add_course_address_btn);
        categoryText = (TextView) findViewById(R.id.tx_add_course_category);
        categoryButton = (ImageButton) findViewById(R.id.tx_add_course_category_btn);
        teacherCountText = (TextView) this.findViewById(R.id.tx_add_course_teacher_count_tv);
        teacherGrid = (GridView) this.findViewById(R.id.tx_add_course_teacher_list_rv);
        viewAllTeacherLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_rl_view_all_teacher);

        typeHelpButton = (ImageButton) this.findViewById(R.id.tx_add_course_type_btn_help);
        chargeTypeHelpButton = (ImageButton) this.findViewById(R.id.tx_add_course_charge_type_btn_help);
        chargeTypeLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_charge_type_rl_content);
        chargeUnitLayout = (RelativeLayout) this.findViewById(R.id.tx_add_course_charge_unit_rl_content);
        chargeTypeText = (TextView) this.findViewById(R.id.tx_add_course_charge_type);
        chargeTypeButton = (ImageButton) this.findViewById(R.id.tx_add_course_charge_type_btn);
        chargeUnitText = (TextView) this.findViewById(R.id.tx_add_course_charge_unit);
        chargeUnitButton = (ImageButton) this.findViewById(R.id.tx_add_course_charge_unit_btn);
        priceUnitsText = (TextView) this.findViewById(R.id.tx_add_course_price_units);
        // Hides the soft keyboard when a touch goes down (action 0, ACTION_DOWN) or moves (action
        // 2, ACTION_MOVE) on the scroll view. Returning false leaves the event unconsumed, so
        // scrolling still works.
        rootScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((0 == event.getAction() || 2 == event.getAction())) {
                    InputMethodUtils.hideSoftInput(TXEAddEditCourseActivity.this);
                }
                return false;
            }
        });
        // Also fires when typeSegment.check is called from code in onCreate and fillForm.
        // courseType must be written first, because every apply method branches on
        // courseInfo.courseType.
        typeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Multi-person course: the date rows are shown and the stored multi values are
                // applied. Charge type is applied before unit because applyChargeUnit reads
                // courseInfo.chargeType.
                if (checkedId == R.id.tx_add_course_type_multitude_segment_btn) {
                    //多人课
                    courseInfo.courseType = TXErpModelConst.OrgCourseType.COURSE;
                    startDateLayout.setVisibility(View.VISIBLE);
                    endDateLayout.setVisibility(View.VISIBLE);
                    applyConsumeRule(multiConsumeRule);
                    applyChargeType(multiChargeType);
                    applyChargeUnit(multiChargeUnit);
                } else if (checkedId == R.id.tx_add_course_type_1v1_segment_btn) {
                    courseInfo.courseType = TXErpModelConst.OrgCourseType.OneVOne;
                    startDateLayout.setVisibility(View.GONE);
                    endDateLayout.setVisibility(View.GONE);
                    applyConsumeRule(oneVOneConsumeRule);
                    applyChargeType(oneVOneChargeType);
                    applyChargeUnit(oneVOneChargeUnit);
                }
            }
        });
        // Each field has a hint view laid over it that is hidden while the field has text and
        // shown again when it is emptied.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nameHint.setVisibility(View.GONE);
                } else {
                    nameHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // Caps the lesson count at 3650 by deleting the last character. The deletion re-enters
        // this watcher, so trimming repeats until the value fits: pasting "40000" becomes "4000"
        // and then "400", with a toast each time.
        timesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    timesHint.setVisibility(View.GONE);
                    if (Integer.parseInt(s.toString()) > 3650) {
                        s.delete(s.length() - 1, s.length());
                        ToastHelper.showResId(TXEAddEditCourseActivity.this, R.string.tx_add_course_times_error);
                    }
                } else {
                    timesHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // Caps the student count at 100000 in the same way: "100001" loses its last digit and
        // becomes "10000".
        peopleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    peopleHint.setVisibility(View.GONE);
                    if (Integer.parseInt(s.toString()) > 100000) {
                        s.delete(s.length() - 1, s.length());
                        ToastHelper.showResId(TXEAddEditCourseActivity.this, R.string.tx_add_course_people_error);
                    }
                } else {
                    peopleHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // Price only toggles its hint here; the numeric range is checked by validatePrice on
        // submit.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    priceHint.setVisibility(View.GONE);
                } else {
                    priceHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // The extra-info section starts collapsed. The icon's selected state doubles as the
        // expanded flag that onClick reads to toggle it.
        infoExpandIcon.setSelected(false);
        infoMoreLayout.setVisibility(View.GONE);
        infoExpandLayout.setOnClickListener(this);
        consumeRuleText.setOnClickListener(this);
        consumeRuleButton.setOnClickListener(this);
        findViewById(R.id.tx_add_course_add_coverStorage_btn).setOnClickListener(this);
        coverAddLayout.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        startDateButton.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        typeHelpButton.setOnClickListener(this);
        viewAllTeacherLayout.setOnClickListener(this);
        chargeTypeHelpButton.setOnClickListener(this);
        chargeTypeLayout.setOnClickListener(this);
        chargeUnitLayout.setOnClickListener(this);

        // After every teacher list change, the count label is updated. The view-all row appears
        // only when there are more than 30 teachers, because the grid shows at most 30.
        teacherAdapter = new TeacherGridAdapter(new TeacherChangeListener() {
            @Override
            public void onTeacherListChanged() {
                teacherCountText.setText(String.format(getString(R.string.tx_add_course_teacher_count), teacherAdapter.getTeacherCount()));
                viewAllTeacherLayout.setVisibility(teacherAdapter.exceedsLimit() ? View.VISIBLE : View.GONE);// 大于30人
            }
        });
        teacherGrid.setAdapter(teacherAdapter);
        // Shows a count of 0 until setTeachers or a picker result fills the list.
        teacherCountText.setText(String.format(getString(R.string.tx_add_course_teacher_count), 0));

        // Created before either branch, because typeSegment.check below fires the segment
        // listener, which writes into courseInfo.
        courseInfo = new TXCourseInfoModel();
        // Edit mode: the course type cannot change, so the segment is replaced by a read-only
        // label. A null model closes the screen silently, while an error shows its message and
        // closes it.
        if (courseId > 0) {
            //编辑
            typeSegment.setVisibility(View.GONE);
            typeText.setVisibility(View.VISIBLE);
            final LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.tx_add_course_progress_title));
            courseService.getCourseInfo(this, courseId, new ServiceDataHelper.ModelCallback<TXCourseDataInfoModel>() {
                @Override
                public void onModelResult(ApiError error, TXCourseDataInfoModel model, Object tag) {
                    // A code of 0 is treated as success here and in the other ModelCallback
                    // handlers.
                    if (error.code == 0L) {
                        if (model == null) {
                            loadingDialog.dismiss();
                            finish();
                        } else {
                            fillForm(model);
                            // Delete and shelf status are taken from the server so the save
                            // request returns them unchanged; create mode sets NORMAL and UP
                            // instead.
                            courseInfo.isDel = model.isDel;
                            courseInfo.status = model.status;
                            loadingDialog.dismiss();
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastHelper.showText(TXEAddEditCourseActivity.this, error.msg);
                        finish();
                    }
                }
            }, null);
        } else {
            //新增
            typeSegment.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.GONE);
            // Create-mode defaults: one-to-one is charged by hour per frequency, and multi-person
            // courses by term per frequency. These must be set before the check below, because the
            // listener applies them.
            oneVOneChargeType = TXErpModelConst.ChargeType.HOUR;
            oneVOneChargeUnit = TXErpModelConst.ChargeUnit.FREQUENCY;
            multiChargeType = TXErpModelConst.ChargeType.TERM;
            multiChargeUnit = TXErpModelConst.ChargeUnit.FREQUENCY;
            // The check triggers the listener, which sets the type to COURSE and applies the multi
            // values. multiConsumeRule is still null here, so the consume rule stored is null and
            // its label keeps its text until the request below returns.
            typeSegment.check(R.id.tx_add_course_type_multitude_segment_btn);
            courseInfo.courseId = -1;
            courseInfo.isDel = TXErpModelConst.CourseDeleteStatus.NORMAL;
            courseInfo.status = TXErpModelConst.CourseUpDownStatus.UP;
            final LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.tx_add_course_progress_title));
            // The server's default one-to-one rule is turned from LESSON_START into IN_CLASS,
            // matching what applyConsumeRule enforces for that type. On failure both rules fall
            // back to LESSON_START and IN_CLASS, and a toast reports the error. Only the multi
            // rule is applied, because the segment starts on the multi-person course type.
            courseService.getDefaultConsumeRule(this, new ServiceDataHelper.ModelCallback<TXECourseConsumeRuleModel>() {
                @Override
                public void onModelResult(ApiError error, TXECourseConsumeRuleModel model, Object tag) {
                    if (error.code == 0L) {
                        multiConsumeRule = model.defaultConsumeRule;
                        if (model.defaultVipConsumeRule == TXErpModelConst.CourseConsumeRule.LESSON_START) {
                            oneVOneConsumeRule = TXErpModelConst.CourseConsumeRule.IN_CLASS;
                        } else {
                            oneVOneConsumeRule = model.defaultVipConsumeRule;
                        }
                        applyConsumeRule(multiConsumeRule);
                        loadingDialog.dismiss();
                    } else {
                        //error handler
                        multiConsumeRule = TXErpModelConst.CourseConsumeRule.LESSON_START;
                        oneVOneConsumeRule = TXErpModelConst.CourseConsumeRule.IN_CLASS;
                        applyConsumeRule(multiConsumeRule);
                        loadingDialog.dismiss();
                        ToastHelper.showResId(TXEAddEditCourseActivity.this, R.string.txe_add_course_get_default_consume_rule_error);
                    }
                }
            }, null);

        }
    }

    /**
     * Copies a loaded course into courseInfo and the widgets. Setting text on the times, people
     * and price fields fires their watchers, which hide the hints and apply the same caps as
     * typing.
     */
    private void fillForm(TXCourseDataInfoModel model) {
        courseInfo.courseId = model.courseId;
        courseInfo.courseName = model.courseName;
        nameEdit.setText(courseInfo.courseName);
        nameEdit.setSelection(courseInfo.courseName.length());
        courseInfo.courseType = model.courseType;
        // The segment is hidden in edit mode, but checking it still runs the listener so that the
        // date rows get the right visibility. The visible type label is set separately.
        if (courseInfo.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            typeSegment.check(R.id.tx_add_course_type_1v1_segment_btn);
            typeText.setText(R.string.tx_add_course_type_1v1);
        } else {
            typeSegment.check(R.id.tx_add_course_type_multitude_segment_btn);
            typeText.setText(R.string.tx_add_course_type_multitude);
        }
        courseInfo.freq = model.freq;
        timesEdit.setText(String.valueOf(courseInfo.freq));
        courseInfo.maxStudent = model.maxStudent;
        peopleEdit.setText(String.valueOf(courseInfo.maxStudent));
        courseInfo.coursePrice = model.coursePrice;
        // The price is shown through a string resource format, so its number of decimals comes
        // from that resource.
        priceEdit.setText(getString(R.string.tx_add_course_price_format, courseInfo.coursePrice));

        // The segment check above re-applied the remembered per-type values, which are null in
        // edit mode. These calls overwrite them with the loaded values. Type goes before unit
        // because unit normalisation reads courseInfo.chargeType.
        applyChargeType(model.chargeType);
        applyChargeUnit(model.chargeUnit);
        applyConsumeRule(model.consumeRule);

        // Only the URL is kept. coverStorageId is written only when a new cover is uploaded.
        ImageLoader.displayImage(model.coverUrl, coverImage, ImageOptionsFactory.courseEmptyOptions());
        coverUrl = model.coverUrl;
        // The category label prefixes each group name with two spaces, so groups A and B show as "
        // A  B". courseInfo.group is left as it is here; it is written only when the category
        // picker returns.
        if (model.groups != null && model.groups.size() > 0) {
            groups.clear();
            groups.addAll(model.groups);
            StringBuilder builder = new StringBuilder();
            builder.append("");
            for (int index = 0; index < model.groups.size(); index++) {
                builder.append("  ").append(model.groups.get(index).groupName);
            }
            categoryText.setText(builder.toString());
        }
        courseInfo.address = model.address;
        if (courseInfo.address != null) {
            addressText.setText(courseInfo.address);
        }
        // A missing time, or one of 0 millis, is treated as unset and leaves both the label and
        // courseInfo untouched.
        if (model.startTime != null && model.startTime.getMillis() != 0) {
            courseInfo.startTime = model.startTime.getMillis();
            startDateText.setText(dateFormat.format(new Date(courseInfo.startTime)));
        }
        if (model.endTime != null && model.endTime.getMillis() != 0) {
            courseInfo.endTime = model.endTime.getMillis();
            endDateText.setText(dateFormat.format(new Date(courseInfo.endTime)));
        }
        // Converts the loaded teachers into the grid's model and stores their ids, serialised by
        // JsonUtils, in list order.
        teacherAdapter.setTeachers(model.teachers);
        courseInfo.teacherIds = teacherAdapter.getTeacherIdsString();
        courseInfo.introduction = model.introduction;
        profileEdit.setText(courseInfo.introduction);
    }

    /**
     * Passed as the first argument of uploadImageWithCache, and set to null in onDestroy.
     */
    private Object lock = new Object();
    /**
     * Holds the image compression subscription so onDestroy can cancel it if it is still running.
     */
    private Subscription subscription;

    /**
     * The title depends on the mode. A single menu item is added, and any click on the menu,
     * whatever its id, runs submitForm.
     */
    protected void setupTitleBar() {
        if (courseId <= 0) {
            setTitle(getString(R.string.tx_add_course_class_title));
        } else {
            setTitle(getString(R.string.tx_edit_course_class_title));
        }
        MenuItem item = new MenuItem();
        item.id = 0;
        item.title = getString(R.string.tx_add_course_class_save);
        item.showAsAction = 2;
        setMenuItems(new MenuItem[]{item}, new MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object arg) {
                submitForm();
            }
        });
    }

    /**
     * Both services are fetched from the ServiceFactory singleton when the activity object is
     * constructed.
     */
    private FileUploadManager fileUploadService = ServiceFactory.getInstance().getFileUploadManager();
    private CourseService courseService = ServiceFactory.getInstance().getCourseService();
    /**
     * The request model built up by the apply methods, the picker results and the validators, then
     * passed whole to saveCourse.
     */
    private TXCourseInfoModel courseInfo;
    /**
     * The current category selection. It feeds both the picker's preselection map and, after a
     * picker result, the JSON id list in courseInfo.group.
     */
    private List<TXCourseDataInfoModel.Group> groups = new ArrayList<>();
    private TeacherGridAdapter teacherAdapter;
    private String coverUrl;

    /**
     * Each form row has a text view and an icon button that share one action, so most branches
     * match either id.
     */
    @Override
    public void onClick(View v) {
        // Toggles the extra-info section, using the icon's selected state as the current state.
        if (v.getId() == R.id.tx_add_course_ll_info_expand) {
            if (infoExpandIcon.isSelected()) {
                infoExpandIcon.setSelected(false);
                infoMoreLayout.setVisibility(View.GONE);
            } else {
                infoExpandIcon.setSelected(true);
                infoMoreLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tx_add_course_add_coverStorage || v.getId() == R.id.tx_add_course_add_coverStorage_btn) {
            // Asks for a cover cropped to a 1:1 aspect ratio; the result arrives with
            // REQUEST_CODE_COVER.
            ImagePickerHelper.pickCroppedImage(this, 1.0F, 1.0F, REQUEST_CODE_COVER);
        } else if (v.getId() == R.id.tx_add_course_start_date || v.getId() == R.id.tx_add_course_start_date_btn) {
            // A picked date only updates the label; it is parsed into courseInfo.startTime in
            // submitForm. DatePicker months are zero-based, hence the +1.
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    startDateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }, year, month, day);
            dialog.show();
        } else if (v.getId() == R.id.tx_add_course_end_date || v.getId() == R.id.tx_add_course_end_date_btn) {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    endDateText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }, year, month, day);
            dialog.show();
        } else if (v.getId() == R.id.tx_add_course_address || v.getId() == R.id.tx_add_course_address_btn) {
            // The chosen address comes back as a serialised TXMapAddressModel under the "address"
            // extra.
            TXAddressListActivity.start(this, REQUEST_CODE_SELECT_LOCATION);
        } else if (v.getId() == R.id.tx_add_course_category || v.getId() == R.id.tx_add_course_category_btn) {
            // Preselection for the category picker, mapping groupId to name. An empty map opens
            // the picker with nothing selected.
            HashMap<Long, String> map = new HashMap<>();
            if (groups != null && groups.size() > 0) {
                for (TXCourseDataInfoModel.Group group : groups) {
                    map.put(group.groupId, group.groupName);
                }
            }
            TXEMultiSelectCategoryActivity.launch(TXEAddEditCourseActivity.this, map, REQUEST_CODE_SELECT_CATEGORY);
        } else if (v.getId() == R.id.tx_add_course_consume_rule || v.getId() == R.id.tx_add_course_consume_btn) {
            // The callback is registered under TAG before the rule screen starts. Its result is
            // cast to CourseConsumeRule and passed through applyConsumeRule, so a one-to-one
            // course still gets IN_CLASS instead of LESSON_START.
            EventDispatcher.getInstance().register(TAG, new EventDispatcher.Callback() {
                @Override
                public void onResult(String from, Object eventResult) {
                    applyConsumeRule((TXErpModelConst.CourseConsumeRule) eventResult);
                }
            });
            TXECourseConsumeRuleActivity.start(this, courseInfo.consumeRule, courseInfo.courseType);
        } else if (v.getId() == R.id.tx_add_course_type_btn_help) {
            showHelpTip(v);
        } else if (v.getId() == R.id.tx_add_course_rl_view_all_teacher) {//查看全部老师
            // The adapter's own list object is passed, since getTeachers returns it directly.
            TXECourseTeacherGridActivity.launch(this, REQUEST_CODE_SELECT_ALL_TEACHER, teacherAdapter.getTeachers());
        } else if (v.getId() == R.id.tx_add_course_charge_type_btn_help) {
            showHelpTip(v);
        } else if (v.getId() == R.id.tx_add_course_charge_type_rl_content) {
            // Index 0 is by term and index 1 is by hour. The current unit is re-applied because by
            // term forces FREQUENCY: with unit HOUR, picking by term turns the unit into FREQUENCY
            // and locks its row. Switching back to by hour keeps FREQUENCY. In edit mode the row
            // is disabled, so it does not deliver this click.
            DialogBuilder.showListDialog(this, null, new String[]{getString(R.string.txe_course_charge_type_by_term), getString(R.string.txe_course_charge_type_by_hour)}, new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        applyChargeType(TXErpModelConst.ChargeType.TERM);
                        applyChargeUnit(courseInfo.chargeUnit);
                    } else if (1 == which) {
                        applyChargeType(TXErpModelConst.ChargeType.HOUR);
                        applyChargeUnit(courseInfo.chargeUnit);
                    }
                }
            });
        } else if (v.getId() == R.id.tx_add_course_charge_unit_rl_content) {
            // Only frequency and hour are offered. HALF_HOUR can only appear on a loaded course.
            DialogBuilder.showListDialog(this, null, new String[]{getString(R.string.txe_course_charge_unit_by_frequency), getString(R.string.txe_course_charge_unit_by_hour)}, new DialogBuilder.OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogBuilder dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        applyChargeUnit(TXErpModelConst.ChargeUnit.FREQUENCY);
                    } else if (1 == which) {
                        applyChargeUnit(TXErpModelConst.ChargeUnit.HOUR);
                    }
                }
            });
        }
    }

    /**
     * Normalises the unit for the current charge type, stores it for the current course type, and
     * refreshes the unit label, the selector's arrow and enabled state, and the price suffix.
     * Example: with charge type TERM, passing HOUR becomes FREQUENCY, the row is locked and the
     * suffix reads per term. A null or unknown unit reaches the last branch, which only resets the
     * suffix.
     */
    private void applyChargeUnit(TXErpModelConst.ChargeUnit chargeUnit) {
        if (courseInfo.chargeType == TXErpModelConst.ChargeType.TERM && TXErpModelConst.ChargeUnit.FREQUENCY != chargeUnit) { //按期收费    必须按次
            chargeUnit = TXErpModelConst.ChargeUnit.FREQUENCY;
        }
        if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType) {
            oneVOneChargeUnit = chargeUnit;
        } else {
            multiChargeUnit = chargeUnit;
        }
        courseInfo.chargeUnit = chargeUnit;
        if (TXErpModelConst.ChargeUnit.FREQUENCY == chargeUnit) {//按次
            if (courseInfo.chargeType == TXErpModelConst.ChargeType.TERM) {//按期收费
                chargeUnitText.setText(getString(R.string.txe_course_charge_unit_by_frequency));
                chargeUnitButton.setVisibility(View.GONE);
                chargeUnitLayout.setEnabled(false);
                priceUnitsText.setText(getString(R.string.txe_course_price_unit_term));
            } else {//按时收费
                chargeUnitText.setText(R.string.txe_course_charge_unit_by_frequency);
                chargeUnitButton.setVisibility(View.VISIBLE);
                chargeUnitLayout.setEnabled(true);
                priceUnitsText.setText(getString(R.string.txe_course_price_unit_frequency));
            }
        } else if (TXErpModelConst.ChargeUnit.HOUR == chargeUnit) {//按小时
            chargeUnitText.setText(R.string.txe_course_charge_unit_by_hour);
            chargeUnitButton.setVisibility(View.VISIBLE);
            chargeUnitLayout.setEnabled(true);
            priceUnitsText.setText(getString(R.string.txe_course_price_unit_hour));
        } else if (TXErpModelConst.ChargeUnit.HALF_HOUR == chargeUnit) {//按半小时
            chargeUnitText.setText(R.string.txe_course_charge_unit_by_half_hour);
            chargeUnitButton.setVisibility(View.VISIBLE);
            chargeUnitLayout.setEnabled(true);
            priceUnitsText.setText(getString(R.string.txe_course_price_unit_half_hour));
        } else if (TXErpModelConst.ChargeUnit.NOT_SET == chargeUnit) {//未设置
            chargeUnitText.setText(getString(R.string.txe_course_charge_unit_by_frequency));
            chargeUnitButton.setVisibility(View.GONE); //未设置
            chargeUnitLayout.setEnabled(false);
            priceUnitsText.setText(getString(R.string.tx_add_course_price_units));
        } else {
            priceUnitsText.setText(getString(R.string.tx_add_course_price_units));
        }
        // Edit mode overrides every branch above, so the unit can never be changed for a saved
        // course.
        if (courseId > 0) {//禁用修改收费方式
            chargeUnitButton.setVisibility(View.GONE);
            chargeUnitLayout.setEnabled(false);
        }
    }

    /**
     * Turns TERM into HOUR for one-to-one courses, stores the result per type, and sets the charge
     * row and the times and people rows. TERM shows the times and people rows, which submitForm
     * then validates. HOUR hides them, and submitForm zeroes both values. NOT_SET locks the
     * selector and shows the rows only for multi-person courses. A null type matches no branch, so
     * only the edit-mode lock below runs.
     */
    private void applyChargeType(TXErpModelConst.ChargeType chargeType) {
        if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType && TXErpModelConst.ChargeType.TERM == chargeType) {
            //一对一不支持按期收费
            chargeType = TXErpModelConst.ChargeType.HOUR;
        }
        if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType) {
            oneVOneChargeType = chargeType;
        } else {
            multiChargeType = chargeType;
        }
        courseInfo.chargeType = chargeType;
        if (TXErpModelConst.ChargeType.TERM == chargeType) {//按期收费
            chargeTypeText.setText(getString(R.string.txe_course_charge_type_by_term));
            chargeTypeButton.setVisibility(View.VISIBLE);
            chargeTypeLayout.setEnabled(true);
            //次数   人数显示
            timesLayout.setVisibility(View.VISIBLE);
            peopleLayout.setVisibility(View.VISIBLE);
        } else if (TXErpModelConst.ChargeType.HOUR == chargeType) {//按时收费
            chargeTypeText.setText(getString(R.string.txe_course_charge_type_by_hour));
            //一对一禁用设置操作,多人可操作
            if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType) {
                chargeTypeButton.setVisibility(View.GONE);
                chargeTypeLayout.setEnabled(false);
            } else {
                chargeTypeButton.setVisibility(View.VISIBLE);
                chargeTypeLayout.setEnabled(true);
            }
            //次数   人数隐藏
            timesLayout.setVisibility(View.GONE);
            peopleLayout.setVisibility(View.GONE);
        } else if (TXErpModelConst.ChargeType.NOT_SET == chargeType) {//机构未设置
            chargeTypeText.setText(getString(R.string.txe_course_charge_type_not_set));
            chargeTypeButton.setVisibility(View.GONE);//禁用
            chargeTypeLayout.setEnabled(false);
            //一对一默认不显示,多人默认显示
            if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType) {
                timesLayout.setVisibility(View.GONE);
                peopleLayout.setVisibility(View.GONE);
            } else {
                timesLayout.setVisibility(View.VISIBLE);
                peopleLayout.setVisibility(View.VISIBLE);
            }
        }
        // Edit mode always locks the charge type row, whatever branch ran above.
        if (courseId > 0) {//禁用修改收费方式
            chargeTypeButton.setVisibility(View.GONE);
            chargeTypeLayout.setEnabled(false);
        }
    }

    /**
     * For one-to-one courses LESSON_START becomes IN_CLASS. The result is stored per type and in
     * courseInfo, and the label is set for the five known rules. A null or other rule leaves the
     * label text unchanged.
     */
    private void applyConsumeRule(TXErpModelConst.CourseConsumeRule consumeRule) {
        if (courseInfo.courseType == TXErpModelConst.OrgCourseType.OneVOne) {//一对一
            // 一对一时开课规则改为进入课堂
            if (consumeRule == TXErpModelConst.CourseConsumeRule.LESSON_START) {
                consumeRule = TXErpModelConst.CourseConsumeRule.IN_CLASS;
            }
            oneVOneConsumeRule = consumeRule;
        } else {//多人课
            multiConsumeRule = consumeRule;
        }
        courseInfo.consumeRule = consumeRule;
        if (courseInfo.consumeRule == TXErpModelConst.CourseConsumeRule.LESSON_START) {
            consumeRuleText.setText(R.string.txe_add_course_consume_by_lesson_start);
        } else if (courseInfo.consumeRule == TXErpModelConst.CourseConsumeRule.IN_CLASS) {
            consumeRuleText.setText(R.string.txe_add_course_consume_by_in_class);
        } else if (courseInfo.consumeRule == TXErpModelConst.CourseConsumeRule.IN_AND_ABSENCE) {
            consumeRuleText.setText(R.string.txe_add_course_consume_by_in_and_absence_class);
        } else if (courseInfo.consumeRule == TXErpModelConst.CourseConsumeRule.IN_AND_MISS) {
            consumeRuleText.setText(R.string.txe_add_course_consume_by_in_and_miss_class);
        } else if (courseInfo.consumeRule == TXErpModelConst.CourseConsumeRule.IN_AND_ABSENCE_AND_MISS) {
            consumeRuleText.setText(R.string.txe_add_course_consume_by_in_and_absence_and_miss_class);
        }
    }

    /**
     * Cancelling a running compression stops its callback from starting an upload after the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        lock = null;
    }

    /**
     * Every branch acts only on RESULT_OK, and each is keyed by the request code given when its
     * child screen was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COVER && resultCode == RESULT_OK) {
            ArrayList<TXImageModel> imageList = ImagePickerHelper.getPickedImages(data);
            // Only the first picked image is used. An empty or missing list ends here, before any
            // loading dialog is shown.
            if (imageList == null || imageList.isEmpty()) return;

            // The static loading dialog stays up through both compression and upload, and is
            // dismissed in both upload callbacks.
            LoadingDialog.show(this);
            //压缩图片并上传
            subscription = ImageCompressor.compressImageLarge(this, imageList.get(0)).subscribe(new Action1<TXImageModel>() {
                @Override
                public void call(TXImageModel model) {
                    uploadCover(model);
                }

                private void uploadCover(TXImageModel model) {
                    fileUploadService.uploadImageWithCache(lock, null, model.getPath(), new ServiceCallback<TXFileUploadModel>() {
                        @Override
                        public void onSuccess(ApiError error, TXFileUploadModel data, Object tag) {
                            LoadingDialog.dismiss();
                            if (data != null) {
                                ImageLoader.displayImage(data.fileUrl, coverImage, ImageOptionsFactory.solidColorOptions());
                                // The file id is what the save request carries for the cover. A
                                // null data object leaves the old cover in place but still
                                // dismisses the dialog.
                                courseInfo.coverStorageId = data.fileId;
                                coverUrl = data.fileUrl;
                            }
                        }

                        @Override
                        public void onError(ApiError2 error, Object tag) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXEAddEditCourseActivity.this, error.message);
                        }
                    }, null);
                }
            });
        } else if (requestCode == REQUEST_CODE_SELECT_LOCATION && resultCode == RESULT_OK) {
            if (data != null) {
                // Stored as addressDetail. The plain address string copied from a loaded course
                // stays in courseInfo.address.
                courseInfo.addressDetail = (TXMapAddressModel) data.getSerializableExtra("address");
                if (courseInfo.addressDetail != null)
                    addressText.setText(courseInfo.addressDetail.getAddressStr());
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CATEGORY && resultCode == RESULT_OK) {
            // Rebuilds groups from the returned id-to-name map. HashMap key order sets the order
            // of both the label and the id list. An empty or missing map clears the selection, and
            // courseInfo.group becomes the JSON of an empty list.
            if (data != null) {
                groups.clear();
                HashMap<Long, String> groupsMap = (HashMap<Long, String>) data.getSerializableExtra("intent.out.hash.map.category");
                if (groupsMap != null && groupsMap.size() > 0) {
                    for (Long groupId : groupsMap.keySet()) {
                        TXCourseDataInfoModel.Group group = new TXCourseDataInfoModel.Group();
                        group.groupId = groupId;
                        group.groupName = groupsMap.get(groupId);
                        groups.add(group);
                    }
                }
                StringBuilder builder = new StringBuilder();
                builder.append("");
                List<Long> groupIdList = new ArrayList<>();
                if (groups != null && groups.size() > 0) {
                    for (TXCourseDataInfoModel.Group group : groups) {
                        groupIdList.add(group.groupId);
                        builder.append("  ").append(group.groupName);
                    }
                }
                courseInfo.group = JsonUtils.toJson(groupIdList);
                categoryText.setText(builder.toString());
            }
        } else if (requestCode == REQUEST_CODE_SELECT_TEACHER && resultCode == RESULT_OK) {
            if (data != null) {
                // appendTeachers adds every returned teacher after the current ones. The picker
                // was given the current list when it opened.
                List<TXEOrgTeacherModel> appendTeachers = (List<TXEOrgTeacherModel>) data.getSerializableExtra("intent.out.list.teacher");
                teacherAdapter.appendTeachers(appendTeachers);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_ALL_TEACHER && resultCode == RESULT_OK) {
            if (data != null) {
                // Replaces the list with the one edited on the full-list screen. A RESULT_OK with
                // no intent data clears all teachers.
                List<TXEOrgTeacherModel> teachers = (List<TXEOrgTeacherModel>) data.getSerializableExtra("INTENT_OUT_TEACHER_LIST");
                teacherAdapter.replaceTeachers(teachers);
            } else {
                teacherAdapter.clearTeachers();
            }
        }
    }

    /**
     * Validates in a fixed order: name, then times and people according to charge type, then
     * price, then dates. The first failure shows a toast and returns, with courseInfo possibly
     * partly updated. Create mode asks for confirmation before saving; edit mode saves at once.
     */
    private void submitForm() {
        // The trimmed name must be non-empty and at most 20 characters. If
        // TextHighlighter.sanitizeText leaves it empty it is rejected; otherwise the sanitised
        // text is what gets stored.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastHelper.showResId(this, R.string.tx_add_course_name_require);
            return;
        } else {
            if (nameEdit.getText().toString().trim().length() > 20) {
                ToastHelper.showResId(this, R.string.tx_add_course_name_length_error);
                return;
            } else if (TextUtils.isEmpty(TextHighlighter.sanitizeText(nameEdit.getText().toString().trim()))) {
                ToastHelper.showResId(this, R.string.tx_add_course_name_emoji);
                return;
            } else {
                courseInfo.courseName = TextHighlighter.sanitizeText(nameEdit.getText().toString().trim());
            }
        }
        // TERM needs both counts in range. HOUR sends 0 for both. NOT_SET zeroes them for
        // one-to-one courses and validates them for multi-person courses. A null charge type
        // matches no branch and keeps whatever freq and maxStudent already hold.
        if (TXErpModelConst.ChargeType.TERM == courseInfo.chargeType) { //按期收费
            if (!validateTimes() || !validatePeople()) {
                return;
            }
        } else if (TXErpModelConst.ChargeType.HOUR == courseInfo.chargeType) {
            courseInfo.freq = 0;
            courseInfo.maxStudent = 0;
        } else if (TXErpModelConst.ChargeType.NOT_SET == courseInfo.chargeType) {
            if (TXErpModelConst.OrgCourseType.OneVOne == courseInfo.courseType) {//机构[未设置]  一对一[按时收费]
                courseInfo.freq = 0;
                courseInfo.maxStudent = 0;
            } else {
                if (!validateTimes() || !validatePeople()) {
                    return;
                }
            }
        }
        if (!validatePrice()) return;
        // One-to-one courses always send 0 for both times. For multi-person courses, an empty
        // label keeps the current time and a start after the end is rejected; equal dates are
        // allowed. A ParseException is only printed, and submission carries on.
        if (courseInfo.courseType == TXErpModelConst.OrgCourseType.OneVOne) {//1v1
            courseInfo.startTime = 0;
            courseInfo.endTime = 0;
        } else {
            try {
                if (!TextUtils.isEmpty(startDateText.getText().toString())) {
                    courseInfo.startTime = dateFormat.parse(startDateText.getText().toString()).getTime();
                }
                if (!TextUtils.isEmpty(endDateText.getText().toString())) {
                    courseInfo.endTime = dateFormat.parse(endDateText.getText().toString()).getTime();
                }
                if (!TextUtils.isEmpty(startDateText.getText().toString()) && !TextUtils.isEmpty(endDateText.getText().toString()) && dateFormat.parse(startDateText.getText().toString()).after(dateFormat.parse(endDateText.getText().toString()))) {
                    ToastHelper.showResId(this, R.string.tx_add_course_startTime_after_endTime);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The introduction is sent as typed, without trimming, and may be empty.
        courseInfo.introduction = profileEdit.getText().toString();
        courseInfo.teacherIds = teacherAdapter.getTeacherIdsString();
        // Only a new course gets the confirmation dialog. Cancel just closes it, and confirm saves
        // the same courseInfo.
        if (courseId <= 0) {
            DialogBuilder.createDialog(this, null, getString(R.string.txe_add_course_save_prompt), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                    saveCourse(courseInfo);
                }
            });
        } else {
            saveCourse(courseInfo);
        }
    }

    /**
     * An empty field counts as 0 and fails. The valid range is 1 to 3650 inclusive: "0" fails and
     * "3650" passes. freq is written only on success.
     */
    private boolean validateTimes() {
        int times = 0;
        if (!TextUtils.isEmpty(timesEdit.getText().toString())) {
            times = Integer.parseInt(timesEdit.getText().toString());
        }
        if (times <= 0 || times > 3650) {
            ToastHelper.showResId(this, R.string.tx_add_course_times_error);
            return false;
        }
        courseInfo.freq = times;
        return true;
    }

    /**
     * Same pattern as validateTimes, with a valid range of 1 to 100000 inclusive; maxStudent is
     * written only on success.
     */
    private boolean validatePeople() {
        int people = 0;
        if (!TextUtils.isEmpty(peopleEdit.getText().toString())) {
            people = Integer.parseInt(peopleEdit.getText().toString());
        }
        if (people <= 0 || people > 100000) {
            ToastHelper.showResId(this, R.string.tx_add_course_people_error);
            return false;
        }
        courseInfo.maxStudent = people;
        return true;
    }

    /**
     * Text that is not a number parses as 0 and is rejected. The valid range is 0.01 to 1000000
     * inclusive: "0.005" is rejected and "0.01" accepted.
     */
    private boolean validatePrice() {
        double price = 0;
        if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
            try {
                price = Double.parseDouble(priceEdit.getText().toString());
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        if (price < 0.01 || price > 1000000) {
            ToastHelper.showResId(this, R.string.tx_add_course_price_error);
            return false;
        }
        courseInfo.coursePrice = price;
        return true;
    }

    /**
     * The isActive check stops a late response from touching the UI once the screen is no longer
     * active. On success with data, the success screen opens (isAdd is true for a non-positive
     * courseId), a CountItem carrying fromSource is posted through EventUtils, and the form
     * closes. Success with null data only dismisses the dialog.
     */
    private void saveCourse(TXCourseInfoModel courseInfo) {
        LoadingDialog.show(this, getString(R.string.tx_add_course_progress_title));
        courseService.saveOrUpdateCourse(this, courseInfo, new ServiceDataHelper.ModelCallback<TXCourseSaveModel>() {
            @Override
            public void onModelResult(ApiError error, TXCourseSaveModel data, Object tag) {
                if (TXEAddEditCourseActivity.this.isActive()) {
                    LoadingDialog.dismiss();
                    if (error.code == 0L) {
                        if (data != null) {
                            boolean isAdd = courseId <= 0;
                            TXEAddEditCourseSuccessActivity.start(TXEAddEditCourseActivity.this, data, isAdd);
                            CountItem item = new CountItem();
                            item.count = fromSource;
                            EventUtils.postEvent(item);
                            finish();
                        }
                    } else {
                        ToastHelper.showText(TXEAddEditCourseActivity.this, error.msg);
                    }
                }
            }
        }, null);
    }

    /**
     * The tip text depends on which help button was tapped. The button stays selected while the
     * tip is shown and is deselected when it is dismissed. The -3 dp offset is converted to pixels
     * for the current screen.
     */
    private void showHelpTip(final View anchor) {
        String tipText = anchor.getId() == R.id.tx_add_course_charge_type_btn_help ? getString(R.string.txe_course_charge_type_help_prompt) : getString(R.string.tx_add_course_type_help_prompt);
        anchor.setSelected(true);
        TipsBuilder.updateTips(this,
                anchor,
                tipText,
                0,
                0,
                DisplayUtils.dip2px(TXEAddEditCourseActivity.this, -3.0F),
                new TipsBuilder.OnTipsDismissListener() {
                    @Override
                    public void onDismiss() {
                        anchor.setSelected(false);
                    }
                });
    }


    /**
     * Called by the adapter after every change to its list, before notifyDataSetChanged.
     */
    public interface TeacherChangeListener {
        void onTeacherListChanged();
    }

    /**
     * With no teachers the grid shows one add tile. Otherwise it shows up to 30 teacher cells,
     * then an add tile, then a tile that toggles delete mode. Mode 1 is normal. Mode 2 shows a
     * delete badge on each teacher cell, and tapping a cell removes that teacher.
     */
    public class TeacherGridAdapter extends BaseAdapter implements View.OnClickListener {

        private ArrayList<TXEOrgTeacherModel> teachers = new ArrayList<>();
        /**
         * 1 for normal display, 2 for delete mode. It falls back to 1 when the list empties or the
         * picker is opened.
         */
        private int mode = 1;
        private TeacherChangeListener listener;

        public TeacherGridAdapter(TeacherChangeListener listener) {
            this.listener = listener;
        }

        public void setMode(int mode) {
            this.mode = mode;
            this.notifyDataSetChanged();
        }

        /**
         * Returns the internal list itself, so child screens and callers see later changes.
         */
        public List<TXEOrgTeacherModel> getTeachers() {
            return teachers;
        }

        /**
         * Ids follow list order, for example teachers with ids 7 and 9 give an array of 7 then 9,
         * serialised with JsonUtils.
         */
        public String getTeacherIdsString() {
            long[] teacherIds = new long[teachers.size()];
            for (int i = 0; i < teacherIds.length; i++) {
                teacherIds[i] = teachers.get(i).teacherId;
            }
            return JsonUtils.toJson(teacherIds);
        }

        public void clearTeachers() {
            teachers.clear();
            if (listener != null) listener.onTeacherListChanged();
            this.notifyDataSetChanged();
        }

        /**
         * Copies id, name, avatar and mobile from each server teacher into a new grid model. A
         * null list leaves the grid empty.
         */
        public void setTeachers(List<TXCourseDataInfoModel.Teacher> teacherList) {
            teachers.clear();
            if (teacherList != null) {
                for (TXCourseDataInfoModel.Teacher teacher : teacherList) {
                    TXEOrgTeacherModel model = new TXEOrgTeacherModel();
                    model.teacherId = teacher.teacherId;
                    model.teacherName = teacher.teacherName;
                    model.avatar = teacher.avatar;
                    model.mobile = teacher.mobile;
                    teachers.add(model);
                }
            }
            if (listener != null) listener.onTeacherListChanged();
            this.notifyDataSetChanged();
        }

        public void replaceTeachers(List<TXEOrgTeacherModel> teacherModelList) {
            this.teachers.clear();

            if (teacherModelList != null) {
                this.teachers.addAll(teacherModelList);
            }
            if (listener != null) listener.onTeacherListChanged();
            this.notifyDataSetChanged();
        }

        public void appendTeachers(List<TXEOrgTeacherModel> appendTeachers) {
            teachers.addAll(appendTeachers);
            if (listener != null) listener.onTeacherListChanged();
            this.notifyDataSetChanged();
        }

        /**
         * Removes the first teacher with the same teacherId. It returns right after the removal,
         * so the for-each loop never continues over the changed list, which would throw
         * ConcurrentModificationException. Removing the last teacher also leaves delete mode.
         */
        public void removeTeacher(TXEOrgTeacherModel teacher) {
            for (TXEOrgTeacherModel t : teachers) {
                if (t.teacherId == teacher.teacherId) {
                    teachers.remove(t);
                    if (listener != null) listener.onTeacherListChanged();
                    if (teachers.isEmpty()) {
                        setMode(1);
                    } else {
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
        }

        public int getTeacherCount() {
            return teachers.size();
        }

        /**
         * Uses the same 30-cell cap as getCount: 31 teachers make the view-all row appear.
         */
        public boolean exceedsLimit() {
            return teachers.size() > 30;
        }

        /**
         * Example: 35 teachers give 30 + 2 = 32 cells, with positions 0 to 29 for teachers, 30 for
         * the add tile and 31 for the delete toggle. 2 teachers give 4 cells.
         */
        @Override
        public int getCount() {
            if (teachers.isEmpty()) return 1;
            return Math.min(teachers.size(), 30) + 2;
        }

        /**
         * Only teacher positions are valid here. The positions of the two tool tiles are beyond
         * the end of the list.
         */
        @Override
        public Object getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views move between roles, so every branch resets the image, name, badge and
         * click listener. The view holder lives in the default tag, and the bound teacher in the
         * tag keyed by the avatar id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tx_layout_cs_table_image_with_name, parent, false);
                viewHolder = new TeacherViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherViewHolder) convertView.getTag();
            }

            // A count of 1 happens only when the list is empty, so this single cell is the add
            // tile.
            if (getCount() == 1) {
                ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, viewHolder.avatarView, null);
                viewHolder.nameText.setText("");
                viewHolder.deleteButton.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeacherGridAdapter.this.setMode(1);
                        TXEMultiSelectOrgTeacherActivity.start(TXEAddEditCourseActivity.this, teacherAdapter.getTeachers(), REQUEST_CODE_SELECT_TEACHER);
                    }
                });
            } else if (position == getCount() - 1) {
                ImageLoader.displayImage(R.drawable.tx_ic_grid_delete_u2, viewHolder.avatarView, null);
                viewHolder.nameText.setText("");
                viewHolder.deleteButton.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TeacherGridAdapter.this.teachers.isEmpty()) {
                            if (mode == 2) {
                                TeacherGridAdapter.this.setMode(1);
                            } else {
                                TeacherGridAdapter.this.setMode(2);
                            }
                        }
                    }
                });
            } else if (position == getCount() - 2) {
                ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, viewHolder.avatarView, null);
                viewHolder.nameText.setText("");
                viewHolder.deleteButton.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeacherGridAdapter.this.setMode(1);
                        TXEMultiSelectOrgTeacherActivity.start(TXEAddEditCourseActivity.this, teacherAdapter.getTeachers(), REQUEST_CODE_SELECT_TEACHER);
                    }
                });
            } else {
                ImageLoader.displayImage(teachers.get(position).avatar, viewHolder.avatarView, ImageOptionsFactory.studentHeadOptions());
                viewHolder.nameText.setText(teachers.get(position).teacherName);
                if (mode == 2) {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }
                // Stores the teacher on the cell so the adapter's shared onClick can tell which
                // teacher to remove.
                convertView.setTag(R.id.cs_table_image_with_name_iv, teachers.get(position));
                convertView.setOnClickListener(this);
            }
            return convertView;
        }

        /**
         * Clicks on teacher cells do nothing unless delete mode is on.
         */
        @Override
        public void onClick(View v) {
            if (mode == 2) {
                TXEOrgTeacherModel model = (TXEOrgTeacherModel) v.getTag(R.id.cs_table_image_with_name_iv);
                removeTeacher(model);
            }
        }

        /**
         * Caches the avatar, name and delete badge views so a recycled cell does not look them up
         * again.
         */
        public class TeacherViewHolder {
            private CommonImageView avatarView;
            private TextView nameText;
            private View deleteButton;

            public TeacherViewHolder(View view) {
                deleteButton = view.findViewById(R.id.cs_table_image_with_name_iv_del);
                avatarView = (CommonImageView) view.findViewById(R.id.cs_table_image_with_name_iv);
                nameText = (TextView) view.findViewById(R.id.cs_table_image_with_name_tv);
            }
        }
    }
}
