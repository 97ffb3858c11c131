/*
 * Lists the lessons of one course with their sign status, under a header showing the cover, name,
 * student count and signed-of-total lesson count. The course arrives as a JSON extra, and its
 * lessons are fetched through signService with CourseRecordCallback. Tapping a lesson stores its
 * row in clickedPosition and opens TXESignLessonRecordActivity for a result. When that screen
 * returns, either the whole list is reloaded or that one row is patched, and courseInfo.signCount
 * is adjusted. On destroy, signCount is cached under TXECourseSignActivity.TAG plus orgCourseId.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseSignModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessListModel;

import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.CacheManager;
import unnamed.CourseRecordCallback;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LessonRecordCell;
import unnamed.ServiceLocator;
import unnamed.SignRecordExportListener;
import unnamed.SignService;

public class TXESignRecordActivity extends BaseListActivity{

    private static final String TAG = TXESignRecordActivity.class.getSimpleName();

    private SignService signService = (SignService) ServiceLocator.getService(SignService.SERVICE_NAME);

    /**
     * Parsed from the "course_info" extra. Its signCount counts lessons with at least one signed
     * student and changes when results come back.
     */
    public TXECourseSignModel.CourseInfo courseInfo;

    private CommonImageView coverView;
    private TextView titleView;
    private TextView studentCountView;
    private TextView lessonCountView;
    /**
     * Built in loadIntentData and used as the title in onCreate.
     */
    private String courseTitle;

    /**
     * Row of the last lesson opened, or -1 when none has been opened. It is used to patch that row
     * when the lesson screen returns.
     */
    private int clickedPosition;

    /**
     * Must match the code checked in onActivityResult, because results with other codes are
     * ignored.
     */
    private static int REQUEST_CODE_LESSON = 10001;



    /**
     * Uses plain startActivity, so any Context works and no result comes back to the caller.
     */
    public static void start(Context context, String courseData) {
        Intent intent = new Intent(context, TXESignRecordActivity.class);
        intent.putExtra("course_info", courseData);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_record);
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on loadIntentData having run during super.onCreate, since courseTitle is set
        // there.
        setTitleText(courseTitle);
        // headView
        coverView = (CommonImageView) findViewById(R.id.txe_layout_course_sign_detail_img);
        titleView = (TextView)findViewById(R.id.txe_layout_course_sign_detail_title);
        studentCountView = (TextView) findViewById(R.id.txe_layout_course_sign_detail_student_count);
        View studentCountTips = findViewById(R.id.txe_layout_course_sign_detail_student_tips);
        studentCountTips.setVisibility(View.GONE);
        lessonCountView = (TextView) findViewById(R.id.txe_layout_course_sign_detail_lesson_count);

        ImageLoader.displayImage(courseInfo.coverUrl, coverView, ImageOptionsFactory.defaultOptions());
        titleView.setText(courseInfo.courseName);
        studentCountView.setText(String.format(getString(R.string.txe_course_sign_student_count), courseInfo.studentCount));
        // Signed lessons come before total lessons in this text, for example 4 and 12 for four of
        // twelve.
        lessonCountView.setText(String.format(getString(R.string.txe_course_sign_lesson_count), courseInfo.signCount, courseInfo.courseCount));


       BaseActivity.ActionItem actionItem = new BaseActivity.ActionItem();
        actionItem.id = 0;
        actionItem.text = getString(R.string.txe_export);
        actionItem.type = 2;

        setRightActions(new BaseActivity.ActionItem[]{actionItem}, new SignRecordExportListener(this));



    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_record_list_lv;
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        // Intent获取数据
       courseInfo = JsonUtils.fromJson(getIntent().getStringExtra("course_info"), TXECourseSignModel.CourseInfo.class);

        // Reads courseInfo right after parsing, so this line needs the "course_info" extra to
        // parse.
        courseTitle = String.format(getString(R.string.txe_sign_record_title), courseInfo.courseName);
        clickedPosition = -1;

    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new LessonRecordAdapter();
    }

    /**
     * The first load passes isFirst as true, and refreshes pass false so CourseRecordCallback can
     * handle the two cases differently.
     */
    @Override
    protected void loadData() {
        // 加载数据
        loadLessons(true);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled, but onActivityResult still calls this method to reload the
        // list when a lesson's time changed.
        adapter.setIsLoading();
        // 下拉刷新
        loadLessons(false);

    }

    //移除界面时，更新cache里的课程信息
    @Override
    protected void onDestroy() {
        // Stores the signCount, which may have changed on this screen, under the same key prefix
        // TXECourseSignActivity uses.
        CacheManager.getInstance().put(TXECourseSignActivity.TAG + String.valueOf(courseInfo.orgCourseId), courseInfo.signCount);
        super.onDestroy();
    }

    //加载课程的上课信息
    private void loadLessons(boolean isFirst){
        //courseId是orgCourseId
        signService.getCourseLessonList(this, courseInfo.orgCourseId, new CourseRecordCallback(this, isFirst), null);

    }

    //更新已上/共上课时数
    public void updateLessonCountText(){

        lessonCountView.setText(String.format(getString(R.string.txe_course_sign_lesson_count), courseInfo.signCount, courseInfo.courseCount));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this screen's request code with RESULT_OK, and TXESignLessonRecordActivity
        // always returns that result on back.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_LESSON){
            boolean timeChanged = data.getBooleanExtra("isTimeChanged", false);

            // When a time changed, the whole list is reloaded instead of patching a single row.
            if(timeChanged) {
                onRefresh();
            }else{

                if(clickedPosition > -1){
                    //非更改时间情况下，是否签到变化
                    TXESignSuccessListModel.Data lessonData = JsonUtils.fromJson(data.getStringExtra("lessonModel"),
                            TXESignSuccessListModel.Data.class);
                    // Room, teacher and sign count are copied onto the existing row object, and
                    // the other fields of that row stay as they were.
                    if(lessonData != null){
                        // 之后需要将数据更新到列表上
                        TXESignSuccessListModel.Data lessonModel = (TXESignSuccessListModel.Data) adapter.getData(clickedPosition);
                        lessonModel.roomId = lessonData.roomId;
                        lessonModel.roomName = lessonData.roomName;
                        lessonModel.teacherId = lessonData.teacherId;
                        lessonModel.teacherName = lessonData.teacherName;

                        //签到人数由0/n -> m/n， m > 0/
                        if(lessonModel.signCount == 0 && lessonData.signCount > 0){
                            courseInfo.signCount ++;
                        }
                        //签到人数m/n -> 0/n
                        else if(lessonModel.signCount > 0 && lessonData.signCount == 0){
                            courseInfo.signCount --;
                        }
                        // The old signCount must still be on the row when the comparison above
                        // runs, which is why it is overwritten only after it.
                        lessonModel.signCount = lessonData.signCount;
                        // Puts the patched row back at clickedPosition and then refreshes the
                        // lesson count in the header.
                        adapter.replace(lessonModel, clickedPosition);
                        updateLessonCountText();
                    }
                }
            }
        }

    }

    /**
     * Builds one LessonRecordCell per row and handles that cell's taps.
     */
    class LessonRecordAdapter extends BaseListDataAdapter<TXESignSuccessListModel.Data> implements LessonRecordCell.LessonRecordListener {

        @Override
        protected BaseListCell<TXESignSuccessListModel.Data> createCell(int viewType) {
            return new LessonRecordCell(TXESignRecordActivity.this, this);
        }

        @Override
        public void onRecordClick(int position) {
            // The position is saved before the lesson screen opens so that its result can be
            // applied to the same row.
            clickedPosition = position;
            // Passes orgCourseId as the course id, the row serialized as JSON, and the course name
            // as the title.
            TXESignLessonRecordActivity.start(TXESignRecordActivity.this, courseInfo.orgCourseId, JsonUtils.toJson((Object) getData(position)),
                    courseInfo.courseName, REQUEST_CODE_LESSON);
        }
    }
}
