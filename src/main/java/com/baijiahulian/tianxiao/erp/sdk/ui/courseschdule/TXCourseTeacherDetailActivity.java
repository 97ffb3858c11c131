/*
 * Shows a teacher's contact header and that teacher's lessons in one course, using a
 * TXCourseTeacherInfoModel passed as a serialized extra by start. initData reads the model, or
 * falls back to an empty one, and onCreate fills the header from it. A pull-to-refresh loads the
 * lessons and scrolls to the one matching newLessonId; tapping a lesson opens the lesson editor.
 * When the editor returns, its result extras either reload the list or remove one lesson and
 * renumber those after it.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ChunkedLogger;
import unnamed.CourseLessonCell;
import unnamed.ImageOptionsFactory;
import unnamed.PhoneDialer;
import unnamed.ServiceFactory;
import unnamed.DataCallbacks;
import unnamed.TeacherRequestManager;

public class TXCourseTeacherDetailActivity extends BaseListActivity3  implements View.OnClickListener {
    public static final String TAG = TXCourseTeacherDetailActivity.class.getSimpleName();
    /**
     * Never null after initData, because a missing extra is replaced by an empty model.
     */
    private TXCourseTeacherInfoModel teacherInfo;
    private TeacherRequestManager courseService = ServiceFactory.getInstance().getTeacherRequestManager();
    private long lastLoadedId = 0;
    private long lastSelectedId = 0;
    /**
     * Uses request code 1, so the launching fragment receives this activity's result.
     */
    public static void start(Fragment fragment, TXCourseTeacherInfoModel teacherInfo) {
        Intent intent = new Intent(fragment.getActivity(), TXCourseTeacherDetailActivity.class);
        intent.putExtra("data", teacherInfo);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_course_teacher_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTeacherInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            teacherInfo = (TXCourseTeacherInfoModel) getIntent().getSerializableExtra("data");
        }
        if (teacherInfo == null) {
            // The empty fallback keeps later field reads such as courseId and mobile from hitting
            // a null model.
            teacherInfo = new TXCourseTeacherInfoModel();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_layout_course_teacher_lesson_list;
    }

    @Override
    public void onRefresh() {
        loadLessons();
    }

    @Override
    public void onItemClick(Object itemData, View clickedSubView) {
        openLesson((TXECourseLessonModel) itemData, clickedSubView);
    }

    @Override
    public void onLoadMore(Object lastItemData) {
        handleLoadMore((TXECourseLessonModel) lastItemData);
    }

    public void handleLoadMore(final TXECourseLessonModel lastCell) {}

    @Override
    public Cell<TXECourseLessonModel> onCreateCell(int viewType) {
        return new CourseLessonCell(this);
    }

    public void openLesson(TXECourseLessonModel record, View view) {
        TXUpsertCourseLessonActivity.launchForResult(this, teacherInfo.courseId, teacherInfo.courseName, record.lessonId, 10001);
    }

    private void showTeacherInfo() {
        setTitleText(getString(R.string.teacher_course_teacher_info_title));
        TextView tvName = (TextView) findViewById(R.id.tx_activity_teacher_course_list_name);
        TextView tvPhone = (TextView) findViewById(R.id.tx_activity_teacher_course_list_phone);
        CommonImageView imgViewHead = (CommonImageView) findViewById(R.id.tx_activity_teacher_course_list_headview);
        View dialView = findViewById(R.id.tx_activity_teacher_course_list_dial);
        ImageLoader.displayImage(String.valueOf(teacherInfo.avatar), imgViewHead, ImageOptionsFactory.studentHeadOptions());
        tvName.setText(String.valueOf(teacherInfo.teacherName));
        String phoneStr = teacherInfo.mobile;
        // With no number the placeholder is shown and dialing is disabled; otherwise the number is
        // stored as the view tag, and onClick reads it from there.
        if (TextUtils.isEmpty(phoneStr)){
            phoneStr = getString(R.string.teacher_course_teacher_detail_dial_no_number);
            dialView.setEnabled(false);
        } else {
            dialView.setEnabled(true);
            dialView.setTag(phoneStr);
            dialView.setOnClickListener(this);
        }
        tvPhone.setText(phoneStr);
    }

    private void loadLessons() {
        // Passes this activity as the request tag and null as the extra value.
        courseService.fetchLessonList(this, teacherInfo.courseId, teacherInfo.teacherId, new DataCallbacks.ResultCallback<TXCourseLessonListModel>() {
            @Override
            public void onModelResult(ApiError error, TXCourseLessonListModel model, Object extraData) {
                if (!isActive()) {
                    return;
                }
                if (error.code == 0) {
                    // For a non-empty list, the lesson whose id equals newLessonId is the scroll
                    // target; if none matches, null is passed to scrollToItem. A null or empty
                    // list shows an empty list.
                    if (model != null && model.list != null && model.list.size() != 0) {
                        TXECourseLessonModel newLesson = null;
                        if (model.list != null && model.list.size() > 0) {
                            for (TXECourseLessonModel lesson: model.list) {
                                if (lesson.lessonId == model.newLessonId) {
                                    newLesson = lesson;
                                    break;
                                }
                            }
                        }
                        listView.setAllData(model.list);
                        listView.scrollToItem(newLesson);
                    } else {
                        listView.setAllData(new ArrayList<TXECourseLessonModel>());
                    }
                } else {
                    listView.showLoadError(TXCourseTeacherDetailActivity.this, error.code, error.msg);
                }
            }
        },null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_activity_teacher_course_list_dial) {
            PhoneDialer.dial(this, (String) view.getTag());
        }
    }

    /**
     * Removes the lesson with the given id and decrements index on each lesson after it. For
     * example, with indexes 1 to 4, removing index 2 turns 3 and 4 into 2 and 3. Any exception is
     * logged rather than thrown.
     */
    public void removeLesson(long lessonId) {
        try {
            boolean done = false;
            for (Object item : listView.getAllData()) {
                TXECourseLessonModel lesson = (TXECourseLessonModel) item;
                if (done) {
                    lesson.index--;
                    listView.updateItem(lesson, lesson);
                }
                if (lesson.lessonId == lessonId) {
                    done = true;
                    listView.removeItem(lesson);
                }
            }
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "delete lesson e:" + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned type extra decides the action: 0 reloads, 1 removes the lesson named by
        // lesson_id, and a missing or other value does nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            int type = data.getIntExtra("type", -1);
            if (type == 0) {
                onRefresh();
            } else if (type == 1) {
                removeLesson(data.getLongExtra("lesson_id", 0));
            }
        }
    }
}
