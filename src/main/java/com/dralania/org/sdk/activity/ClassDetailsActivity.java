/*
 * Shows one lesson's header (subject, start and end time, course type, teacher, status) above a
 * paged list of its students. onCreate turns the "class_details" extra into a
 * LessonListModel.Data, fills the header views from it, sets up the list and requests the first
 * page. Each student request goes through ClassStudentApi with the current user id, the course
 * number, the current page and the "class_time" extra, plus a StudentsCallback built on this
 * activity. The static accessors let code that holds only an activity reference read or change the
 * private paging state, adapter and views.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.ClassLessonDetailsModel;
import com.dralania.org.sdk.api.model.LessonListModel;
import com.dralania.org.sdk.api.model.SearchLessonModel;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.ClassDetailsLoadMoreListener;
import unnamed.ClassStudentApi;
import unnamed.ImageOptionsFactory;
import unnamed.CourseConstants;
import unnamed.StudentClickListener;
import unnamed.StudentsCallback;

/**
 * 课程详情
 */
public class ClassDetailsActivity extends BaseActivity {

    private TextView courseNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView courseTypeView;
    private TextView teacherNameView;
    private TextView courseStatusView;
    private ViewGroup lessonTimeLayout;
    private TextView studentNumView;
    private AbsListView listView;

    private LessonListModel.Data lesson;
    private SearchLessonModel.LessonDetails searchLesson;

    /**
     * Starts true, but onCreate's first reload runs resetPaging, which sets it to false;
     * afterwards only setFirstLoad changes it.
     */
    private boolean firstLoad = true;

    @Override
    public String getActivityTag() {
        return TAG;
    }

    /**
     * Requests the current page as it stands, without the reset to page 1 that reloadStudents
     * does.
     */
    public static void requestStudents(ClassDetailsActivity activity, String courseNumber) {
        activity.fetchStudents(courseNumber);
    }

    public static boolean isFirstLoad(ClassDetailsActivity activity) {
        return activity.firstLoad;
    }

    /* 课程编号 */
    private long courseNumber;


    /* 当前页 */
    private int page;

    /* 列表适配器 */
    private StudentListAdapter adapter;

    /**
     * A LessonListModel.Data extra is used as is. Any other extra is cast to
     * SearchLessonModel.LessonDetails and kept in searchLesson, and its purchase id, course
     * number, subject, time, course type, teacher name, status and tid are copied into a new Data.
     * After that, the rest of the screen reads only lesson.
     */
    public void readLessonExtras(Intent intent) {
        if (intent.getSerializableExtra("class_details") instanceof LessonListModel.Data) {
            lesson = (LessonListModel.Data) intent.getSerializableExtra("class_details");
        } else {
            lesson = new LessonListModel.Data();
            searchLesson = (SearchLessonModel.LessonDetails) intent.getSerializableExtra("class_details");

            lesson.purchaseId = searchLesson.purchaseId;
            lesson.classCourseNumber = searchLesson.classCourseNumber;
            lesson.subject = searchLesson.subject;
            lesson.time = searchLesson.time;
            lesson.courseType = searchLesson.courseType;
            lesson.teacher_name = searchLesson.teacher_name;
            lesson.lesson_status = searchLesson.lesson_status;
            lesson.tid=searchLesson.tid;
        }
    }

    /**
     * Assigns the value and returns it, so the result always equals the argument.
     */
    public static boolean setFirstLoad(ClassDetailsActivity activity, boolean value) {
        return activity.firstLoad = value;
    }

    public static AbsListView getListView(ClassDetailsActivity activity) {
        return activity.listView;
    }

    public static long getCourseNumber(ClassDetailsActivity activity) {
        return activity.courseNumber;
    }

    public static int getPage(ClassDetailsActivity activity) {
        return activity.page;
    }

    public static StudentListAdapter getAdapter(ClassDetailsActivity activity) {
        return activity.adapter;
    }

    public static TextView getStudentNumView(ClassDetailsActivity activity) {
        return activity.studentNumView;
    }

    private static final String TAG = ClassDetailsActivity.class.getSimpleName();

    public String getLogTag() {
        return TAG;
    }

    /**
     * Post-increment returns the page before advancing: with page 1 it returns 1 and leaves page
     * at 2, so the next fetchStudents asks for page 2.
     */
    public static int nextPage(ClassDetailsActivity activity) {
        return activity.page++;
    }


    /**
     * Value of the "class_time" extra, sent with every student request.
     */
    private String classTime;

    /**
     * 使用课程数据启动
     */
    public static void startWithLesson(Context context, LessonListModel.Data lesson, String time) {
        Intent intent = createLessonIntent(context, lesson, time);
        context.startActivity(intent);
    }

    /**
     * Both launch paths use the "class_details" key, which readLessonExtras tells apart by type,
     * and the "class_time" key for the time.
     */
    public static Intent createLessonIntent(Context context, LessonListModel.Data lesson, String time) {
        Intent intent = new Intent(context, ClassDetailsActivity.class);
        intent.putExtra("class_details", lesson);
        intent.putExtra("class_time", time);
        return intent;
    }

    /**
     * 使用搜索结果的课程启动
     */
    public static void startWithSearchResult(Context context, SearchLessonModel.LessonDetails lesson, String time) {
        Intent intent = createSearchResultIntent(context, lesson, time);
        context.startActivity(intent);
    }

    public static Intent createSearchResultIntent(Context context, SearchLessonModel.LessonDetails lesson, String time) {
        Intent intent = new Intent(context, ClassDetailsActivity.class);
        intent.putExtra("class_time", time);
        intent.putExtra("class_details", lesson);
        return intent;
    }

    /**
     * lesson must be read before courseNumber and the header views are set, and the adapter and
     * list must exist before the first request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setTitle(R.string.class_details_title_name);
        Intent intent = getIntent();

        readLessonExtras(intent);

        classTime = intent.getStringExtra("class_time");

        courseNumber = lesson.classCourseNumber;

        courseNameView = (TextView) findViewById(R.id.item_lesson_course_name);
        courseNameView.setText(lesson.subject);

        // lesson.time must contain a hyphen so that timeArray[1] exists; for example,
        // "09:00-10:00" gives start "09:00" and end "10:00".
        String[] timeArray = lesson.time.split("-");
        startTimeView = (TextView) findViewById(R.id.item_lesson_start);
        endTimeView = (TextView) findViewById(R.id.item_lesson_end);
        startTimeView.setText(timeArray[0]);
        endTimeView.setText(timeArray[1]);

        courseTypeView = (TextView) findViewById(R.id.item_lesson_course_type);
        courseTypeView.setText(CourseConstants.CourseType.getName(lesson.courseType));

        teacherNameView = (TextView) findViewById(R.id.item_lesson_teacher_name);
        // The localized prefix and the name are joined with no separator.
        teacherNameView.setText(getString(R.string.class_teacher) + lesson.teacher_name);

        courseStatusView = (TextView) findViewById(R.id.item_lesson_course_status);
        courseStatusView.setText(CourseConstants.LessonStatus.getName(lesson.lesson_status));
        courseStatusView.setTextColor(getResources().getColor(R.color.graycc));

        lessonTimeLayout = (ViewGroup) findViewById(R.id.item_lesson_time);
        // Course type 1 gets the orange corner background and type 2 the blue one; any other value
        // keeps the layout's own background.
        switch (lesson.courseType) {
            case 1:
                lessonTimeLayout.setBackgroundResource(R.drawable.shape_left_corner_orange_bg);
                break;
            case 2:
                lessonTimeLayout.setBackgroundResource(R.drawable.shape_left_corner_blue_bg);
                break;
        }

        studentNumView = (TextView) findViewById(R.id.class_details_student_num);

        adapter = new StudentListAdapter(this);
        listView = (AbsListView) findViewById(R.id.class_details_abs_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new ClassDetailsLoadMoreListener(this));

        // The first load goes through reloadStudents, so page is 1 and firstLoad is false before
        // the request.
        reloadStudents(String.valueOf(courseNumber));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_details;
    }

    /**
     * Full refresh: puts page back to 1, then requests it.
     */
    public void reloadStudents(String courseNumber) {
        resetPaging();

        fetchStudents(courseNumber);
    }

    /**
     * Changes only page and firstLoad; the adapter's items are left as they are.
     */
    public void resetPaging() {
        page = 1;
        firstLoad = false;
    }

    /**
     * 获取学生列表
     */
    private void fetchStudents(String courseNumber) {
        // The user id is read from the AccountManager2 singleton at call time, and page and
        // classTime are read from the fields, so page must be set before calling.
        ClassStudentApi.fetch(this, AccountManager2.getInstance().getUserId(), courseNumber, page, classTime, new StudentsCallback(this));
    }


    /**
     * Binds ClassLessonDetailsModel.Data items to rows. A single click listener, created with this
     * adapter, is shared by all rows, and each row carries its student's purchase id and tid as
     * tags.
     */
    public class StudentListAdapter extends BaseListAdapter {
        ImageOptions imageOptions;
        View.OnClickListener itemClickListener;

        public StudentListAdapter(Context context) {
            super(context);
            this.imageOptions = ImageOptionsFactory.defaultOptions();
            this.itemClickListener = new StudentClickListener(this);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            return new StudentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_student_details, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder holder, int position, Object data) {
            final StudentViewHolder studentViewHolder = (StudentViewHolder) holder;
            final ClassLessonDetailsModel.Data student = (ClassLessonDetailsModel.Data) data;
            ImageLoader.displayImage(student.url, studentViewHolder.headView, imageOptions);
            // An empty or null real_student hides the label with INVISIBLE, so the row keeps its
            // layout. Otherwise the label shows the localized prefix followed by the name.
            if (TextUtils.isEmpty(student.real_student))
            {
                studentViewHolder.teacherNameView.setVisibility(View.INVISIBLE);
            }
            else
            {
                studentViewHolder.teacherNameView.setVisibility(View.VISIBLE);
                studentViewHolder.teacherNameView.setText(ClassDetailsActivity.this.getString(R.string.real_class_teacher) + student.real_student);
            }

            studentViewHolder.studentNameView.setText(student.student_name);

            // The plain tag holds purchaseId, and the keyed tag holds tid. setTag with a key needs
            // an id resource as that key, which is why a view id is used here.
            studentViewHolder.itemView.setTag(student.purchaseId);
            studentViewHolder.itemView.setTag(R.id.item_class_details_teacher_name, student.tid);
            studentViewHolder.itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Looks up each inflated row's child views once, so binding does no view searches.
     */
    class StudentViewHolder extends BaseListAdapter.ViewHolder {

        CircleImageView headView;
        TextView teacherNameView;
        TextView studentNameView;
        ImageView detailsArrow;

        public StudentViewHolder(View itemView) {
            super(itemView);

            headView = (CircleImageView) itemView.findViewById(R.id.item_class_details_iv_head);
            teacherNameView = (TextView) itemView.findViewById(R.id.item_class_details_teacher_name);
            studentNameView = (TextView) itemView.findViewById(R.id.item_class_details_stu_nam);

            detailsArrow = (ImageView) itemView.findViewById(R.id.item_class_details_show_details);
        }
    }
}
