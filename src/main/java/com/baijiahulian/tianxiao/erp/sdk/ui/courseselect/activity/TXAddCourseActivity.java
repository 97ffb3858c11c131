/*
 * Runs one screen for both adding and editing a course: a positive courseId extra loads the
 * existing course through courseApi.getCourseInfo, while any other value starts a blank courseInfo
 * and fetches the default consume rule. courseInfo is the shared model. fillCourse,
 * setConsumeRule, the picker results handled in onActivityResult and, finally, saveCourse all
 * write into it. Tapping a row in onClick opens a date picker, another screen or a route. Each
 * reply comes back through onActivityResult under its own request code and updates both courseInfo
 * and the matching view. saveCourse checks the form field by field before handing courseInfo to
 * courseApi.saveOrUpdateCourse. Selected teachers live in TeacherGridAdapter, whose id list is
 * copied into courseInfo on load and on save.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.cropper.CropItem;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseDataInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXTimeSpanListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionItemListener;
import unnamed.AddTeacherClickListener;
import unnamed.BaseActivity;
import unnamed.CacheManager;
import unnamed.ConsumeRuleCallback;
import unnamed.CourseService;
import unnamed.CourseLoadCallback;
import unnamed.CoverUploadCallback;
import unnamed.DeleteTeacherClickListener;
import unnamed.EmojiFilter;
import unnamed.EndDateListener;
import unnamed.ImageOptionsFactory;
import unnamed.ImageUploadCallback;
import unnamed.ImageUploader;
import unnamed.JsonUtils;
import unnamed.NewCourseCallback;
import unnamed.PeopleTextWatcher;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.SaveCallback;
import unnamed.ServiceLocator;
import unnamed.StartDateListener;
import unnamed.ActionRouter;
import unnamed.TimesTextWatcher;
import unnamed.ToastHelper;

/**
 * 添加课程/编辑课程界面
 *
 */

public class TXAddCourseActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = TXAddCourseActivity.class.getSimpleName();
    /**
     * Model sent to the server on save. It is built fresh in onCreate in both modes; in add mode
     * its courseId is -1.
     */
    public TXCourseInfoModel courseInfo;
    /**
     * Read from the "courseId" extra. Any value of 0 or less, including the -1 from startForAdd
     * and the 0 used when the extra is missing, selects add mode.
     */
    private long courseId;
    private int from;

    // info layout
    private TextView infoToggle;
    private LinearLayout infoLayout;
    private boolean infoExpanded = false;

    // course info
    private EditText className;
    private EditText classTimes;
    private EditText classPeople;
    private EditText classPrice;
    private TextView consumeRuleText;
    private ImageButton consumeRuleButton;

    private RelativeLayout coverLayout;
    public CommonImageView coverImage;
    public String coverUrl;
    private String coverPhotoPath;

    public TextView startDateText;
    private ImageButton startDateButton;
    public TextView endDateText;
    private ImageButton endDateButton;
    /**
     * Shared by fillCourse, which formats dates into the start and end fields, and saveCourse,
     * which parses those same strings back, so both sides must keep this pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private EditText profileEdit;
    private TextView timeText;
    private ImageButton timeButton;
    private TextView addressText;
    private ImageButton addressButton;
    private TextView categoryText;
    private ImageButton categoryButton;
    private GridView teacherGrid;
    private TeacherGridAdapter teacherAdapter;

    /**
     * Group ids of the chosen categories. They are set from the loaded course or from the category
     * screen's result and sent back to that screen as "chooseGroupIds". The field is null until
     * one of those sets it.
     */
    long[] groupIds;
    /**
     * Today's date at creation time. Both date pickers always open on this day, not on a date
     * already shown.
     */
    private int year;
    private int month;
    private int day;

    private ImageUploader imageUploader = (ImageUploader) ServiceLocator.getService(ImageUploader.SERVICE_KEY);
    private CourseService courseApi = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);

    /**
     * Puts -1 in the "courseId" extra, which onCreate reads as add mode.
     */
    public static void startForAdd(Context context, int from) {
        Intent intent = new Intent(context, TXAddCourseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseId", -1L);
        context.startActivity(intent);
    }

    /**
     * Edit mode needs a positive courseId. A non-positive value falls back to add mode in
     * onCreate.
     */
    public static void startForEdit(Context context, long courseId, int from) {
        Intent intent = new Intent(context, TXAddCourseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_add_course);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setupActionBar, because that method picks the add or edit
        // title from courseId.
        courseId = getIntent().getLongExtra("courseId", 0);
        from = getIntent().getIntExtra("from", -3);

        setupActionBar();

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        infoToggle = (TextView) findViewById(R.id.tx_add_course_info);
        infoLayout = (LinearLayout) findViewById(R.id.tx_add_course_info_layout);
        infoToggle.setOnClickListener(this);
        // The extra-info section always starts collapsed. onClick flips infoExpanded and the
        // visibility together, so the two must stay in step.
        infoExpanded = false;
        infoLayout.setVisibility(View.GONE);

        className = (EditText) findViewById(R.id.tx_add_course_class_name);
        classTimes = (EditText) findViewById(R.id.tx_add_course_class_times);
        classTimes.addTextChangedListener(new TimesTextWatcher(this));
        classPeople = (EditText) findViewById(R.id.tx_add_course_class_people);
        classPeople.addTextChangedListener(new PeopleTextWatcher(this));
        classPrice = (EditText) findViewById(R.id.tx_add_course_class_price);
        consumeRuleText = (TextView) findViewById(R.id.tx_add_course_class_consume_rule);
        consumeRuleText.setOnClickListener(this);
        consumeRuleButton = (ImageButton) findViewById(R.id.tx_add_course_class_consume_btn);
        consumeRuleButton.setOnClickListener(this);

        coverLayout = (RelativeLayout) findViewById(R.id.tx_add_course_add_coverStorage);
        findViewById(R.id.tx_add_course_add_coverStorage_btn).setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        coverImage = (CommonImageView) findViewById(R.id.tx_add_course_coverStorage);

        startDateText = (TextView) findViewById(R.id.tx_add_course_class_startdate);
        startDateText.setOnClickListener(this);
        startDateButton = (ImageButton) findViewById(R.id.tx_add_course_class_startdate_btn);
        startDateButton.setOnClickListener(this);
        endDateText = (TextView) findViewById(R.id.tx_add_course_class_enddate);
        endDateText.setOnClickListener(this);
        endDateButton = (ImageButton) findViewById(R.id.tx_add_course_class_enddate_btn);
        endDateButton.setOnClickListener(this);

        profileEdit = (EditText) findViewById(R.id.tx_add_course_class_profile);
        timeText = (TextView) findViewById(R.id.tx_add_course_class_time);
        timeText.setOnClickListener(this);
        timeButton = (ImageButton) findViewById(R.id.tx_add_course_class_time_btn);
        timeButton.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tx_add_course_class_address);
        addressText.setOnClickListener(this);
        addressButton = (ImageButton) findViewById(R.id.tx_add_course_class_address_btn);
        addressButton.setOnClickListener(this);
        categoryText = (TextView) findViewById(R.id.tx_add_course_class_category);
        categoryText.setOnClickListener(this);
        categoryButton = (ImageButton) findViewById(R.id.tx_add_course_class_category_btn);
        categoryButton.setOnClickListener(this);

        // teacher grid
        teacherGrid = (GridView) findViewById(R.id.tx_add_course_class_teacher_list_rv);
        // The adapter must exist before either load path runs, since fillCourse adds the loaded
        // teachers to it.
        teacherAdapter = new TeacherGridAdapter();
        teacherGrid.setAdapter(teacherAdapter);

        // In both branches a loading dialog is passed into the callback, which receives the
        // request's result.
        if (courseId > 0) { // 编辑课程
            courseInfo = new TXCourseInfoModel();
            TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_add_course_progress_title));
            courseApi.getCourseInfo(this, courseId, new CourseLoadCallback(this, dialog), null);
        } else {    //添加课程

            // Add mode starts with a new model marked as not deleted and listed as up.
            courseInfo = new TXCourseInfoModel();
            courseInfo.courseId = -1;
            courseInfo.isDel = TXErpModelConst.CourseDeleteStatus.NORMAL;
            courseInfo.status = TXErpModelConst.CourseUpDownStatus.UP;

            TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_add_course_progress_title));
            courseApi.getDefaultConsumeRule(this, new NewCourseCallback(this, dialog), null);
        }
    }

    /**
     * Copies a loaded course into courseInfo and into the form views, field by field, so the model
     * and the screen start out equal.
     */
    public void fillCourse(TXCourseDataInfoModel course) {
        courseInfo.courseId = course.courseId;
        courseInfo.courseName = course.courseName;
        className.setText(courseInfo.courseName);
        // Puts the cursor after the last character of the loaded name.
        className.setSelection(courseInfo.courseName.length());

        courseInfo.freq = course.freq;
        classTimes.setText(String.valueOf(courseInfo.freq));
        courseInfo.maxStudent = course.maxStudent;
        classPeople.setText(String.valueOf(courseInfo.maxStudent));
        courseInfo.coursePrice = course.coursePrice;
        // The price is a double, so a whole price such as 99 is shown as "99.0".
        classPrice.setText(String.valueOf(String.valueOf(courseInfo.coursePrice)));
        // The rule's int value goes through setConsumeRule, so the label text and
        // courseInfo.consumeRule are set together.
        setConsumeRule(course.consumeRule.getValue());

        ImageLoader.displayImage(course.coverUrl, coverImage, null);
        coverUrl = course.coverUrl;

        // Group names are joined with two spaces after each name, e.g. "A  B  ". With no groups,
        // groupIds and the category text stay untouched.
        if (course.groups != null && course.groups.size() > 0) {
            groupIds = new long[course.groups.size()];
            String groupNames = "";
            for (int i = 0; i < course.groups.size(); i++) {
                groupIds[i] = course.groups.get(i).groupId;
                groupNames += course.groups.get(i).groupName + "  ";
            }
            categoryText.setText(groupNames);
        }

        //address
        courseInfo.lng = course.lng;
        courseInfo.lat = course.lat;
        courseInfo.address = course.address;
        addressText.setText(course.address);

        // Only a time after the epoch is copied. Otherwise the date field stays empty and
        // saveCourse skips parsing it.
        if (course.startTime.getTime() > 0) {
            courseInfo.startTime = course.startTime.getTime();
            startDateText.setText(dateFormat.format(new Date(courseInfo.startTime)));
        }

        if (course.endTime.getTime() > 0) {
            courseInfo.endTime = course.endTime.getTime();
            endDateText.setText(dateFormat.format(new Date(courseInfo.endTime)));
        }

        // The loaded teachers go through addTeacher, so duplicates by teacherId are dropped and
        // the last one loaded ends up first in the grid.
        for (TXCourseDataInfoModel.Teacher teacher : course.teachers) {
            TXEOrgTeacherModel t = new TXEOrgTeacherModel();
            t.teacherId = teacher.teacherId;
            t.teacherName = teacher.teacherName;
            t.avatar = teacher.avatar;
            t.mobile = teacher.mobile;
            teacherAdapter.addTeacher(t);
        }

        // Taken after all teachers are added so the id list matches the grid. saveCourse reads it
        // again from the adapter in any case.
        courseInfo.teacherIds = teacherAdapter.getTeacherIdsString();
        courseInfo.introduction = course.introduction;
        profileEdit.setText(courseInfo.introduction);
    }

    /**
     * Converts the int into the enum and chooses the label by its value. Any value above 0 shows
     * the sign-up text, and 0 or below shows the lesson-end text.
     */
    public void setConsumeRule(int rule) {
        courseInfo.consumeRule = TXErpModelConst.CourseConsumeRule.valueOf(rule);
        if (courseInfo.consumeRule.getValue() > 0) {
            consumeRuleText.setText(R.string.txe_add_course_class_consume_by_sign_up);
        } else {
            consumeRuleText.setText(R.string.txe_add_course_class_consume_by_lesson_end);
        }
    }

    /**
     * Sets the title by mode and adds one action item labelled save. The ActionItemListener is
     * given this activity.
     */
    private void setupActionBar() {
        if (courseId <= 0) {
            setTitleText(getString(R.string.tx_add_course_class_title));
        } else {
            setTitleText(getString(R.string.tx_edit_course_class_title));
        }

        BaseActivity.ActionItem action = new BaseActivity.ActionItem();
        action.id = 0;
        action.title = getString(R.string.tx_add_course_class_save);
        action.style = 2;
        setActionItems(new BaseActivity.ActionItem[]{action}, new ActionItemListener(this));
    }

    /**
     * Sets coverPhotoPath as a side effect, and onPhotoSelected uses that path right after this
     * returns. A photo is rescaled only when both sides exceed 800. For example, 1000x600 keeps
     * its own path and returns true. It returns false only when compressImage fails.
     */
    private boolean needsCompress(PhotoInfo photoInfo) {
        // 宽高都超过 800 时缩放到 800x800
        boolean flag = true;
        coverPhotoPath = photoInfo.getPhotoPath();
        if (photoInfo.getWidth() > 800 && photoInfo.getHeight() > 800) {
            coverPhotoPath = new File(getCacheDir(), "course_cover.jpg").getPath();
            flag = compressImage(photoInfo.getPhotoPath(), coverPhotoPath, 800, 800);
        }
        return flag;
    }

    /**
     * Decodes the photo at a reduced sample size, scales it to exactly the target size and
     * re-encodes it as JPEG. The first decode reads only the bounds, which fill outWidth and
     * outHeight for the sample-size step.
     */
    private boolean compressImage(String path, String outPath, int standardWidth, int standardHeight) {
        boolean result = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The photo is decoded at a fraction of its size no smaller than the target, e.g. half of
        // 3200x2400, and not scaled by the screen's density (inScaled is off below).
        options.inSampleSize = Math.min(options.outWidth / standardWidth, options.outHeight / standardHeight);
        // A freshly built TypedValue has density 0, so this branch always picks
        // DisplayMetrics.DENSITY_DEFAULT (160).
        int density = new TypedValue().density;
        if (density == 0) {
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (density != TypedValue.DENSITY_NONE) {
            options.inDensity = density;
        }
        // Since inScaled is false, inDensity and inTargetDensity set here do not resize the
        // decoded bitmap.
        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
        options.inScaled = false;
        options.inJustDecodeBounds = false;
        options.inDither = false;

        ByteArrayOutputStream baostream = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            Bitmap sourceBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            // Scaling to fixed width and height ignores the aspect ratio, so a 4:3 photo becomes
            // square.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(sourceBitmap, standardWidth, standardHeight,
                    true);
            sourceBitmap.recycle();
            int quality = 100;
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baostream);
            // The limit is 2 * 1024 * 1024 = 2,097,152 bytes. Each pass re-encodes from the same
            // resized bitmap at 10 points lower quality: 100, 90, 80 and so on.
            while (baostream.toByteArray().length > 2 * 1024 * 1024) { // 质量压缩到2m以下
                baostream.reset();
                quality -= 10;
                resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baostream);
            }
            // The resized bitmap is recycled only after the last compress call that needs it.
            resizeBitmap.recycle();

            // The result is written to outPath; the chosen photo at path stays as it was.
            FileOutputStream fos = new FileOutputStream(outPath);
            baostream.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                baostream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whether or not decoding succeeded. An IOException anywhere in the try block
            // makes the method return false.
            System.gc();
        }

        return result;
    }

    /**
     * Only the first photo is used, and a null or empty list does nothing. needsCompress must run
     * first because it fills coverPhotoPath, the file that gets uploaded. The PhotoInfo is also
     * passed on to ImageUploadCallback.
     */
    private void onPhotoSelected(List<PhotoInfo> photoInfos) {
        if (photoInfos != null && photoInfos.size() > 0) {
            PhotoInfo photoInfo = photoInfos.get(0);
            if (needsCompress(photoInfo)) {
                TXDialog dialog = TXDialogTemplate.showLoading(this, getResources()
                        .getString(R.string.tx_add_course_progressing));
                imageUploader.uploadImageWithParams(this, null, coverPhotoPath, new ImageUploadCallback(this,
                        dialog), photoInfo);
            } else {
                ToastHelper.showText(this, getString(R.string.txe_add_course_img_compress_fail));
            }
        }
    }

    /**
     * Dispatches by view id. Most rows have a text view and an icon button that share one branch
     * and do the same thing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_add_course_info) {
            if (infoExpanded) {
                infoToggle.setText(getString(R.string.tx_add_course_info_more));
                infoExpanded = false;
                infoLayout.setVisibility(View.GONE);
            } else {
                infoToggle.setText(getString(R.string.tx_add_course_info_less));
                infoExpanded = true;
                infoLayout.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.tx_add_course_add_coverStorage || view.getId() == R.id.tx_add_course_add_coverStorage_btn) {
            PermissionRequester.with(this).request(new PermissionCallback(this));

        } else if (view.getId() == R.id.tx_add_course_class_startdate || view.getId() == R.id.tx_add_course_class_startdate_btn) {
            // Each picker opens on the day stored in onCreate and gets its own listener.
            new DatePickerDialog(this, new StartDateListener(this), year, month, day).show();

        } else if (view.getId() == R.id.tx_add_course_class_enddate || view.getId() == R.id.tx_add_course_class_enddate_btn) {
            new DatePickerDialog(this, new EndDateListener(this), year, month, day).show();

        } else if (view.getId() == R.id.tx_add_course_class_time || view.getId() == R.id.tx_add_course_class_time_btn) {
            openTimeSpanList();
        } else if (view.getId() == R.id.tx_add_course_class_address || view.getId() == R.id.tx_add_course_class_address_btn) {
            // With no address yet, the map route gets no params. Otherwise it gets the current
            // address with latitude and longitude from courseInfo.
            if (TextUtils.isEmpty(courseInfo.address)) {
                ActionRouter.getInstance().route(this, "action_to_address_map", "action_to_address_map", null);
            } else {
                Map<String, Object> params = new HashMap<>(3);
                params.put("address", courseInfo.address);
                params.put("latitude", courseInfo.lat);
                params.put("longitude", courseInfo.lng);
                ActionRouter.getInstance().route(this, "action_to_address_map", "action_to_address_map", params);
            }
        } else if (view.getId() == R.id.tx_add_course_class_category || view.getId() == R.id.tx_add_course_class_category_btn) {
            // category
            Map<String, Object> params = new HashMap<>();
            // Passes the current group ids, which can be null if no category has been chosen or
            // loaded yet.
            params.put("chooseGroupIds", groupIds);
            ActionRouter.getInstance().route(this, "action_to_category", "action_to_category", params);

        } else if (view.getId() == R.id.tx_add_course_class_consume_rule || view.getId() == R.id.tx_add_course_class_consume_btn) {
            // The callback is put into CacheManager under TAG before the consume-rule screen
            // starts, and that screen is given the current rule and course type.
            CacheManager.getInstance().put(TAG, new ConsumeRuleCallback(this));
            TXECourseConsumeRuleActivity.start(this, courseInfo.consumeRule, courseInfo.courseType);
        }
    }

    /**
     * The 1000 passed here is the same number that onActivityResult matches for the time-span
     * result.
     */
    public void openTimeSpanList() {
        TXTimeSpanListActivity.start(this, 0L, 1000);
    }

    /**
     * Each branch acts only on RESULT_OK with its own request code. Any other pairing, such as a
     * cancelled picker, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 carries a crop result. The cropped file is uploaded with CoverUploadCallback and
        // the loading dialog.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            CropItem cropItem = (CropItem) data.getSerializableExtra("KEY_CROP_ITEM");
            TXDialog dialog = TXDialogTemplate.showLoading(this, getResources().getString(R.string.tx_add_course_progressing));
            imageUploader.uploadImageWithParams(this, null, cropItem.file, new CoverUploadCallback(this, dialog), null);

        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            data.getLongExtra("time_id", 0);
            final long timeStart = data.getLongExtra("time_start", 0);
            final long timeEnd = data.getLongExtra("time_end", 0);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // Shows the picked span as start and end in HH:mm, e.g. "09:00~10:30". Only the text
            // view changes here.
            timeText.setText(format.format(new Date(timeStart)) + "~" + format.format(new Date(timeEnd)));

        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            String streetNumber = data.getStringExtra("street");
            double lat = data.getDoubleExtra("latitude", 0);
            double lng = data.getDoubleExtra("longitude", 0);

            courseInfo.address = buildAddress(province, city, district, streetNumber);
            courseInfo.lng = lng;
            courseInfo.lat = lat;
            addressText.setText(buildAddress(province, city, district, streetNumber));

        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            groupIds = data.getLongArrayExtra("categoryIds");
            String[] categoryNames = data.getStringArrayExtra("categoryNames");
            courseInfo.group = JsonUtils.toJson(groupIds);
            String groupNames = "";
            for (String name : categoryNames) {
                groupNames += name + "  ";
            }
            categoryText.setText(groupNames);

        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            String str = data.getStringExtra("data");
            TXEOrgTeacherModel t = JsonUtils.fromJson(str, TXEOrgTeacherModel.class);
            teacherAdapter.addTeacher(t);
        }
    }

    // **省 **市 **区 **街
    public String buildAddress(String province, String city, String block, String street) {
        // Appends the non-empty parts in order. City is added only when a province is present and
        // differs from it, so province "X" with city "X" gives "X" plus district and street.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }

        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !province.equals(city)) {
            sb.append(city);
        }
        if (!TextUtils.isEmpty(block)) {
            sb.append(block);
        }
        if (!TextUtils.isEmpty(street)) {
            sb.append(street);
        }
        return sb.toString();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. Fields that already
     * passed are written into courseInfo before a later check can return.
     */
    public void saveCourse() {
        if (TextUtils.isEmpty(className.getText().toString().trim())) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_name_require);
            return;
        } else if (className.getText().toString().trim().length() > 20) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_name_length_error);
            return;
        } else if (TextUtils.isEmpty(EmojiFilter.filter(className.getText().toString().trim()))) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_name_emoji);
            return;
        } else {
            courseInfo.courseName = EmojiFilter.filter(className.getText().toString().trim());
        }

        int times = 0, people = 0;
        if (!TextUtils.isEmpty(classTimes.getText().toString())) {
            times = Integer.parseInt(classTimes.getText().toString());
        }
        // Leaving the field empty keeps times at 0, which fails here. The accepted range is 1 to
        // 3650.
        if (times <= 0 || times > 3650) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_times_error);
            return;
        }
        courseInfo.freq = times;

        if (!TextUtils.isEmpty(classPeople.getText().toString())) {
            people = Integer.parseInt(classPeople.getText().toString());
        }
        // The accepted range is 1 to 100000. An empty field gives 0 and is rejected.
        if (people <= 0 || people > 100000) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_people_error);
            return;
        }
        courseInfo.maxStudent = people;

        double price = 0;
        if (!TextUtils.isEmpty(classPrice.getText().toString())) {
            try {
                price = Double.parseDouble(classPrice.getText().toString());
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        // Text that is empty or not a number becomes 0 and fails the 0.01 lower bound. For
        // example, "abc" ends with the price error toast.
        if (price < 0.01 || price > 1000000) {
            ToastHelper.showResId(this, R.string.tx_add_course_class_price_error);
            return;
        }
        courseInfo.coursePrice = price;

        // A date is stored only when its field has text. If both are set, a start strictly after
        // the end is rejected. The same day passes because Date.after is strict. A ParseException
        // is printed and saving goes on.
        try {
            if (!TextUtils.isEmpty(startDateText.getText().toString())) {
                courseInfo.startTime = dateFormat.parse(startDateText.getText().toString()).getTime();

            }
            if (!TextUtils.isEmpty(endDateText.getText().toString())) {
                courseInfo.endTime = dateFormat.parse(endDateText.getText().toString()).getTime();
            }
            if (!TextUtils.isEmpty(startDateText.getText().toString()) && !TextUtils.isEmpty(endDateText.getText().toString())) {
                if (dateFormat.parse(startDateText.getText().toString()).after(dateFormat.parse(endDateText.getText().toString()))) {
                    ToastHelper.showResId(this, R.string.tx_add_course_class_startTime_after_endTime);
                    return;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Description and teacher ids are taken without checks, and the teacher ids are read
        // straight from the grid's current list.
        courseInfo.introduction = profileEdit.getText().toString();
        courseInfo.teacherIds = teacherAdapter.getTeacherIdsString();

        // The loading dialog is passed to SaveCallback, and the save request sends the whole
        // courseInfo.
        TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_add_course_progress_title));
        courseApi.saveOrUpdateCourse(this, courseInfo, new SaveCallback(this, dialog), null);
    }

    /**
     * Backs the teacher grid. Teachers take positions 0 to size-1, followed by an add tile and
     * then a delete tile, so the grid always has at least two cells.
     */
    public class TeacherGridAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * In mode 2, teacher tiles show a delete mark and a tap removes that teacher. Any other
         * value shows no mark and a tap does nothing.
         */
        private int mode = 1;
        private ArrayList<TXEOrgTeacherModel> teachers = new ArrayList<>();

        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }

        /**
         * Builds the id array in list order, newest first, and turns it into JSON. An empty list
         * gives the JSON of an empty array.
         */
        public String getTeacherIdsString() {
            long[] tids = new long[teachers.size()];
            for (int i = 0; i < tids.length; i++) {
                tids[i] = teachers.get(i).teacherId;
            }
            return JsonUtils.toJson(tids);
        }

        /**
         * Skips a teacher whose teacherId is already present. A new teacher is put at index 0,
         * ahead of the teachers already in the grid.
         */
        public void addTeacher(TXEOrgTeacherModel t) {
            for (TXEOrgTeacherModel teacher : teachers) {
                if (teacher.teacherId == t.teacherId) {
                    return;
                }
            }
            teachers.add(0, t);
            notifyDataSetChanged();
        }

        /**
         * Removes the first teacher with a matching teacherId and returns at once, so the list is
         * never changed while the loop goes on.
         */
        public void removeTeacher(TXEOrgTeacherModel t) {
            for (TXEOrgTeacherModel teacher : teachers) {
                if (teacher.teacherId == t.teacherId) {
                    teachers.remove(teacher);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        @Override
        public int getCount() {
            // With no teachers this returns 2, the same as the general formula.
            if (teachers.isEmpty()) {
                return 2;
            }
            return teachers.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled view through its ViewHolder. The click listener is set again on every
         * bind because a recycled view can change between teacher, add and delete tiles.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.tx_layout_cs_table_image_with_name, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The last cell is the delete tile and the one before it is the add tile. For example,
            // with three teachers, position 4 is delete and position 3 is add.
            if (position == getCount() - 1) {
                ImageLoader.displayImage(R.drawable.tx_ic_del_with_blue_circle, viewHolder.avatar, null);
                viewHolder.name.setText("");
                viewHolder.deleteButton.setVisibility(View.GONE);
                view.setOnClickListener(new DeleteTeacherClickListener(this));

            } else if (position == getCount() - 2) {
                ImageLoader.displayImage(R.drawable.tx_ic_add_with_blue_circle, viewHolder.avatar, null);
                viewHolder.name.setText("");
                viewHolder.deleteButton.setVisibility(View.GONE);
                view.setOnClickListener(new AddTeacherClickListener(this));
            } else {
                // Teacher tiles load the avatar with staff-head image options.
                ImageLoader.displayImage(teachers.get(position).avatar, viewHolder.avatar, ImageOptionsFactory.staffHeadOptions());
                viewHolder.name.setText(teachers.get(position).teacherName);
                if (mode == 2) {
                    // grid 标签处理删除⊙
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }
                // The teacher is stored under a keyed tag because the plain tag already holds the
                // ViewHolder. onClick reads it back from that key.
                view.setTag(R.id.cs_table_image_with_name_iv, teachers.get(position));
                view.setOnClickListener(this);
            }
            return view;
        }

        /**
         * Handles taps on teacher tiles. Only mode 2 removes the tapped teacher, which
         * notifyDataSetChanged then drops from the grid.
         */
        @Override
        public void onClick(View v) {
            // grid 标签处理删除⊙
            if (mode == 2) {
                TXEOrgTeacherModel data = (TXEOrgTeacherModel) v.getTag(R.id.cs_table_image_with_name_iv);
                removeTeacher(data);
            }
        }

        /**
         * Holds the three child views of one grid cell so they are looked up once per inflated
         * view.
         */
        public class ViewHolder {
            private View deleteButton;
            private CommonImageView avatar;
            private TextView name;

            public ViewHolder(View view) {
                deleteButton = view.findViewById(R.id.cs_table_image_with_name_iv_del);
                avatar = (CommonImageView) view.findViewById(R.id.cs_table_image_with_name_iv);
                name = (TextView) view.findViewById(R.id.cs_table_image_with_name_tv);
            }
        }
    }

}
