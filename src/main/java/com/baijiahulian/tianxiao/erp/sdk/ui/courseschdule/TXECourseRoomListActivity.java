/*
 * Hosts CourseRoomListFragment for one course under a classroom-list title, passing the course id
 * and name from start as fragment arguments. onCreate reuses a fragment restored into the
 * container, or else creates and adds a new one. It also wires a single icon menu item that
 * forwards its tap to that fragment's onClick with a null view.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.CourseRoomListFragment;

public class TXECourseRoomListActivity extends BaseActivity {

    private static final String TAG = TXECourseRoomListActivity.class.getSimpleName();

    /**
     * The keys are prefixed with this class's simple name, so the fragment must read them through
     * these constants.
     */
    public static final String EXTRA_COURSE_ID = TAG + "course_id";
    public static final String EXTRA_COURSE_NAME = TAG + "course_name";

    public static void start(Context context, long courseId, String courseName) {
        Intent intent = new Intent(context, TXECourseRoomListActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_COURSE_NAME, courseName);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txe_activity_course_schedule_tab_container);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.course_schedule_classroom_list_title));

        final Fragment restored = getSupportFragmentManager()
                .findFragmentById(R.id.txe_activity_course_schedule_tab_container_fl);
        // Keeping the restored instance lets the menu listener below reach the fragment actually
        // on screen after recreation.
        final Fragment fragment = restored != null ? restored : new CourseRoomListFragment();
        if (restored == null && getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_course_schedule_tab_container_fl,
                    fragment).commitAllowingStateLoss();
        }

        MenuItem menuItem = new MenuItem();
        menuItem.id = 0;
        menuItem.showAsAction = 2;
        menuItem.iconRes = R.drawable.txe_ic_course_add_classroom_u2;
        setMenuItems(new MenuItem[]{menuItem}, new MenuClickListener() {
            @Override
            public void onMenuClick(int index, Object item) {
                switch (index) {
                    case 0:
                        ((CourseRoomListFragment) fragment).onClick(null);
                        break;
                }
            }
        });
    }
}
