/*
 * Shows one course's sign-in page: a header with course type, name, student count, teachers and
 * rooms, above a list of the course's lessons. initData fills the header first from the launch
 * intent extras, and the server's course detail from loadCourseDetail then replaces it. The lesson
 * list is loaded by loadLessons whenever the list refreshes. Tapping a lesson, the quick-sign
 * button or the batch-sign button opens other sign-in screens. Event-bus handlers refresh the list
 * or header when other screens change lessons or sign data for the same courseId.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CourseFinishEvent;
import unnamed.CourseRegistered;
import unnamed.CourseSignChangedEvent;
import unnamed.DialogBuilder;
import unnamed.ErpWebUrls;
import unnamed.LessonChangedEvent;
import unnamed.LessonRemovedEvent;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignBatchLessonCell;
import unnamed.SignDataChangedEvent;
import unnamed.TXDataService;
import unnamed.ToastHelper;

public class TXESignClassInfoActivity extends BaseListActivity3<TXECourseLessonModel> implements View.OnClickListener {
    private static final String TAG = TXESignClassInfoActivity.class.getSimpleName();
    /**
     * Id of the course shown, read from the intent. Every load request and every event filter uses
     * it, and it stays 0 when there is no intent.
     */
    private long courseId;
    /**
     * Header data. It starts as a model built from intent extras and showCourseDetail swaps it for
     * the server model, so refreshInfo and the launched screens read the latest one.
     */
    private TXECourseDetailModel courseDetail;

    private TextView courseTypeText;
    private TextView courseNameText;
    private TextView studentCountText;
    private TextView teacherNamesText;
    private TextView roomNamesText;
    private TextView batchSignText;
    private TextView quickSignText;

    /**
     * Course repository obtained once per activity instance; it serves both the course detail
     * request and the lesson list request.
     */
    private CourseRegistered courseService = ServiceFactory.getInstance().getCourseRepository();

    @Override
    public void onItemClick(TXECourseLessonModel data, View itemView) {
        onLessonClick(data, itemView);
    }

    @Override
    public void onLoadMore(TXECourseLessonModel lastData) {
        onLoadMoreLesson(lastData);
    }

    /**
     * The four extra keys written here are the same strings initData reads back, so a key renamed
     * in one place must be renamed in the other.
     */
    public static void start(Context context, long courseId, TXErpModelConst.OrgCourseType courseType, String courseName, int studentCount) {
        Intent intent = new Intent(context, TXESignClassInfoActivity.class);
        intent.putExtra("intent.in.int.course.id", courseId);
        intent.putExtra("intent.in.enum.course.type", courseType);
        intent.putExtra("intent.in.int.course.name", courseName);
        intent.putExtra("intent.in.int.student.count", studentCount);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults are set first so that, without an intent, courseDetail is still non-null and
        // courseId is 0.
        courseId = 0;
        courseDetail = new TXECourseDetailModel();
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("intent.in.int.course.id", 0);
            // Seeding the model from the extras lets the header show name, type and student count
            // before the network detail arrives.
            courseDetail.orgCourseId = courseId;
            courseDetail.courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("intent.in.enum.course.type");
            courseDetail.courseName = getIntent().getStringExtra("intent.in.int.course.name");
            courseDetail.studentCount = getIntent().getIntExtra("intent.in.int.student.count", 0);
        }
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_sign_class_info);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initViews();
        // On success, this item callback and the model callback inside loadCourseDetail both call
        // showCourseDetail. The isAlive check stops view updates after the activity has gone.
        loadCourseDetail(new TXDataService.ItemCallback<TXECourseDetailModel>() {
            @Override
            public void onItemResult(ApiError apiError, TXECourseDetailModel model, Object future) {
                if (isAlive() && apiError.code == 0 && model != null) {
                    showCourseDetail(model);
                }
            }
        });
    }

    protected void initToolbar() {
        initTitleBar();
        setTitle(getString(R.string.txe_sign_class));
        setRightButton(getString(R.string.txe_sign_excel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course's sign record web page, whose address is built from courseId.
                TXWebViewFragment.launch(TXESignClassInfoActivity.this, ErpWebUrls.getCourseSignUrl(courseId));
            }
        });
    }

    private void initViews() {
        courseTypeText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_course_type);
        courseNameText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_course_name);
        studentCountText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_student_count);
        teacherNamesText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_teacher_names);
        roomNamesText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_room_names);
        batchSignText = (TextView) findViewById(R.id.txe_activity_sign_class_info_tv_batch_sign);
        quickSignText = (TextView) findViewById(R.id.txe_activity_sign_class_tv_quick_sign);

        batchSignText.setOnClickListener(this);
        quickSignText.setOnClickListener(this);

        // Paints the header at once in loading mode, so empty teacher and room lists show "--"
        // rather than the no-teacher and no-room texts.
        refreshInfo(true);
    }

    /**
     * isLoading only chooses the text for empty teacher and room lists: "--" while the detail is
     * still coming, and the explicit none strings once it has arrived.
     */
    private void refreshInfo(boolean isLoading) {
        if (courseDetail != null) {
            // One-on-one courses get the orange tag and hide the student count. Every other type,
            // a null type included, gets the blue tag and shows the count.
            if (courseDetail.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                courseTypeText.setText(R.string.tx_course_type_tag_1v1);
                courseTypeText.setTextColor(ContextCompat.getColor(courseTypeText.getContext(), R.color.TX_CO_ORANGE));
                courseTypeText.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                studentCountText.setVisibility(View.GONE);
            } else {
                courseTypeText.setText(R.string.tx_course_type_tag_multitude);
                courseTypeText.setTextColor(ContextCompat.getColor(courseTypeText.getContext(), R.color.TX_CO_BLUEMAJ));
                courseTypeText.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
                studentCountText.setVisibility(View.VISIBLE);
            }
            courseNameText.setText(courseDetail.courseName);
            studentCountText.setText(getString(R.string.txe_sign_student_count, courseDetail.studentCount));
            if (courseDetail.teacherNameList != null && courseDetail.teacherNameList.size() > 0) {
                // Names are joined with single spaces and then trimmed, so ["A", "B"] becomes "A
                // B" with no trailing space.
                StringBuilder builder = new StringBuilder();
                for (String item : courseDetail.teacherNameList) {
                    builder.append(item).append(" ");
                }
                teacherNamesText.setText(builder.toString().trim());
            } else {
                teacherNamesText.setText(isLoading ? "--" : getString(R.string.txe_sign_no_teacher));
            }
            if (courseDetail.roomNameList != null && courseDetail.roomNameList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String item : courseDetail.roomNameList) {
                    builder.append(item).append(" ");
                }
                roomNamesText.setText(builder.toString().trim());
            } else {
                roomNamesText.setText(isLoading ? "--" : getString(R.string.txe_sign_no_class_room));
            }
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_class_info_lv;
    }

    public void onLoadMoreLesson(TXECourseLessonModel data) {
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole lesson list for the course in one request; this page does no
        // paging.
        loadLessons();
    }

    @Override
    public Cell<TXECourseLessonModel> onCreateCell(int viewType) {
        return new SignBatchLessonCell();
    }

    public void onLessonClick(TXECourseLessonModel lessonModel, View v) {
        if (lessonModel != null) {
            // Passes the whole current header model, so the lesson screen gets whatever course
            // detail has been loaded so far.
            TXESignLessonActivity.start(this, courseDetail, lessonModel);
        }
    }

    private void loadLessons() {
        courseService.loadLessonList(this, courseId, new ServiceDataHelper.ModelCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXCourseLessonListModel model, Object future) {
                if (!isAlive()) {
                    return;
                }
                if (apiError.code == 0) {
                    // Find the position of the newest lesson so the list can scroll to it
                    int index = -1;
                    // index stays -1 when the list is empty or no lesson id equals newLessonId;
                    // the first match wins.
                    if (model.list != null && model.list.size() > 0) {
                        for (int i = 0; i < model.list.size(); i++) {
                            if (model.list.get(i).lessonId == model.newLessonId) {
                                index = i;
                                break;
                            }
                        }
                    }
                    listView.setAllData(model.list);
                    final int targetIndex = index;
                    // The scroll is posted so it runs after the list has taken the new data. For
                    // example, five lessons with the newest at position 3 scroll to 3, while a
                    // match at 0 or no match leaves the list where it is.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listView.getAllData() != null
                                    && targetIndex > 0
                                    && targetIndex < listView.getAllData().size()) {
                                scrollToLesson(targetIndex);
                            }
                        }
                    });
                } else {
                    // On failure the list shows the error code and message in place of the
                    // lessons.
                    listView.showLoadError(TXESignClassInfoActivity.this, apiError.code, apiError.msg);
                }
            }
        }, null);
    }

    private void showCourseDetail(TXECourseDetailModel model) {
        // Replaces the intent-built model as a whole, so the header no longer uses any value that
        // came from the intent.
        courseDetail = model;
        refreshInfo(false);
    }

    private void loadCourseDetail(TXDataService.ItemCallback<TXECourseDetailModel> callback) {
        // The outer callback may be null, as in the CourseSignChangedEvent handler. The inner
        // model callback then updates the header on success or toasts the server message on
        // failure.
        courseService.loadCourseDetail(this, courseId, callback, new ServiceDataHelper.ModelCallback<TXECourseDetailModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXECourseDetailModel model, Object future) {
                if (!isAlive()) {
                    return;
                }
                if (apiError.code == 0) {
                    showCourseDetail(model);
                } else {
                    ToastHelper.showText(TXESignClassInfoActivity.this, apiError.msg);
                }
            }
        }, null);
    }

    private void scrollToLesson(int position) {
        // Position 0 is never scrolled to; only positions above 0 move the list.
        if (position > 0) {
            listView.scrollToPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_sign_class_tv_quick_sign) {
            TXESignFastActivity.start(TXESignClassInfoActivity.this, courseDetail);
        } else if (v.getId() == R.id.txe_activity_sign_class_info_tv_batch_sign) {
            // Batch sign asks for confirmation first. Cancel only closes the dialog; confirm
            // closes it and opens lesson selection for this course.
            DialogBuilder.createDialog(this, null, getString(R.string.txe_sign_batch_notice) + getString(R.string.txe_sign_batch_hint), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder builder) {
                    builder.dismiss();
                }
            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder builder) {
                    builder.dismiss();
                    TXESignBatchSelectLessonActivity.launch(TXESignClassInfoActivity.this, courseId);
                }
            });
        }
    }

    /**
     * Course finish, lesson change and sign data events for this course each trigger a full
     * refreshData. Events for other courses are ignored.
     */
    public void onEventMainThread(CourseFinishEvent lessonEvent) {
        if (lessonEvent != null && lessonEvent.courseId == courseId) {
            refreshData();
        }
    }

    public void onEventMainThread(LessonRemovedEvent lessonEvent) {
        if (lessonEvent == null
                || listView.getAllData() == null
                || listView.getAllData().size() == 0) {
            return;
        }
        for (TXECourseLessonModel item : listView.getAllData()) {
            // Only the first lesson with the event's id is touched, and only when its sign count
            // differs, so an unchanged row is not redrawn.
            if (lessonEvent.lessonId == item.lessonId && item.signCount != lessonEvent.signCount) {
                item.signCount = lessonEvent.signCount;
                item.totalSignCount = lessonEvent.totalSignCount;
                listView.updateItem(item);
                return;
            }
        }
    }

    public void onEventMainThread(LessonChangedEvent timeRefreshEvent) {
        if (timeRefreshEvent != null && timeRefreshEvent.courseId == courseId) {
            refreshData();
        }
    }

    public void onEventMainThread(SignDataChangedEvent signDataEvent) {
        if (signDataEvent != null && signDataEvent.courseId == courseId) {
            refreshData();
        }
    }

    public void onEventMainThread(CourseSignChangedEvent signEvent) {
        if (signEvent == null || signEvent.courseId != courseId) {
            return;
        }
        // A sign change reloads only the header. The null argument means no extra item callback,
        // so the inner callback alone applies the result.
        loadCourseDetail(null);
    }

}
