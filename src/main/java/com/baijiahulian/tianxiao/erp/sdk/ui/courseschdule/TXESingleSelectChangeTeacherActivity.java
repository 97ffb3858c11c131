/*
 * Opens a single-select screen that changes the teacher for a batch of lessons in one course.
 * launch stores the course id, lesson id string and count as extras. initContent asks
 * CourseService to choose a teacher for the base class's lessonIds, with a TeacherCallback bound
 * to this activity. addFragment shows a ChangeTeacherFragment whose arguments are those extras.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseSingleSelectActivity;
import unnamed.CourseService;
import unnamed.ServiceLocator;
import unnamed.TeacherCallback;

public class TXESingleSelectChangeTeacherActivity extends BaseSingleSelectActivity {

    /**
     * All three values travel as intent extras. addFragment passes the whole extras bundle to
     * ChangeTeacherFragment, so these keys become the fragment's arguments.
     */
    public static void launch(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXESingleSelectChangeTeacherActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    /**
     * Resolved through ServiceLocator when the instance is built. It is typed as CourseService
     * even though the field name suggests a teacher service.
     */
    private CourseService teacherManager = (CourseService) ServiceLocator.get(CourseService.SERVICE);

    @Override
    @SuppressWarnings("unchecked")
    protected void initContent() {
        setTitleText(getString(R.string.txe_batch_manage_change_teacher_title));
        teacherManager.chooseTeacher(this, lessonIds, new TeacherCallback(this), null);
    }

    @Override
    public void addFragment() {
        // Skips the add when the frame is already filled. Without this check, a repeated call or a
        // restored activity would place two ChangeTeacherFragments on top of each other.
        if (getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) != null) {
            return;
        }
        Fragment fragment = new TXECourseChangeTeacherActivity.ChangeTeacherFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.txe_activity_single_select_fl, fragment).commitAllowingStateLoss();
    }
}
