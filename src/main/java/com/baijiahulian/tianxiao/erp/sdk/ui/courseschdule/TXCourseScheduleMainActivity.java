/*
 * Main course-schedule screen: it sets the layout and title, adds a search icon that opens course
 * search, and hosts a tab fragment that is added only on first creation.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.CourseScheduleTabFragment;

/**
 * 排课主Activity
 */
public class TXCourseScheduleMainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCourseScheduleMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_course_schedule_main);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.course_schedule_title));

        // Menu id 0 is the value the click switch matches to open course search.
        MenuItem searchMenu = new MenuItem();
        searchMenu.id = 0;
        searchMenu.iconRes = R.drawable.tx_ic_search_blue_u2;
        searchMenu.title = "";
        searchMenu.showType = 2;
        MenuItem[] menuItems = new MenuItem[]{searchMenu};
        BaseActivity.MenuClickListener menuClickListener = new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object extra) {
                switch (menuId) {
                    case 0: {
                        TXSearchCourseActivity.start(TXCourseScheduleMainActivity.this);
                        break;
                    }
                }
            }
        };
        setupMenus(menuItems, menuClickListener);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            CourseScheduleTabFragment fragment = CourseScheduleTabFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.tx_activity_course_schedule_main_fl, fragment)
                .commitAllowingStateLoss();
        }
    }

    /**
     * This finishes directly without calling super, so no fragment back stack entry is popped
     * first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
