/*
 * Hosts a CourseTeacherListFragment under a titled bar with an add-teacher button. onCreate reuses
 * a fragment that is already in the container, as after recreation, so no duplicate is added.
 * Otherwise it creates one, passes the intent extras to it as arguments, and adds it. The menu
 * button calls openAddTeacher on whichever fragment is in use.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.CourseTeacherListFragment;

public class TXECourseTeacherListActivity extends BaseActivity {
    private static final String TAG = TXECourseTeacherListActivity.class.getSimpleName();
    /**
     * Extra keys carry the class's simple name as a prefix and reach the fragment through its
     * arguments bundle.
     */
    public static final String COURSE_ID_EXTRA = TAG + "course_id";
    public static final String COURSE_NAME_EXTRA = TAG + "course_name";

    public static void start(Context context, long courseId, String courseName) {
        Intent intent = new Intent(context, TXECourseTeacherListActivity.class);
        intent.putExtra(COURSE_ID_EXTRA, courseId);
        intent.putExtra(COURSE_NAME_EXTRA, courseName);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_course_schedule_tab_container);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle(getString(R.string.course_schedule_teacher_list_title));
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.txe_activity_course_schedule_tab_container_fl);
        // A restored fragment already has its arguments, so they are only set on a newly created
        // one.
        final Fragment fragment = restored != null ? restored : new CourseTeacherListFragment();
        if (restored == null) {
            fragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved, at the cost of losing the transaction if that happens.
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_course_schedule_tab_container_fl, fragment).commitAllowingStateLoss();
        }

        MenuItem m2 = new MenuItem();
        m2.id = 0;
        m2.type = 2;
        m2.iconRes = R.drawable.txe_ic_course_add_teacher_u2;

        setMenuItems(new MenuItem[]{m2}, new MenuClickListener() {
            @Override
            public void onMenuClick(int position, Object tag) {
                // The cast holds because this activity only ever places a
                // CourseTeacherListFragment in that container.
                switch (position) {
                    case 0:
                        ((CourseTeacherListFragment) fragment).openAddTeacher();
                        break;
                }
            }
        });
    }
}
