/*
 * Course picker screen that shows CourseTabFragment in a container and puts a search action in the
 * title bar. Tapping search opens TXECourseTableSearchClassActivity with request code 10001. An OK
 * result from that search is passed unchanged as this activity's own result, and then the picker
 * finishes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.coursetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.CourseTabFragment;

/**
 *         课程选择界面
 */

public class TXECourseTableSelectCourseActivity extends BaseActivity {
    private static final String className = TXECourseTableSelectCourseActivity.class.getSimpleName();

    public static void start(Activity from, long courseId, String courseName, int requestCode) {
        Intent intent = new Intent(from, TXECourseTableSelectCourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_select_course);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        setupMenu();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            addCourseFragment();
        }
    }

    protected void setupTitle() {
        setTitleText(getString(R.string.txe_course_table_select_course_title));
    }

    protected void setupMenu() {
        MenuItem menuItem[] = new MenuItem[1];
        menuItem[0] = new MenuItem();
        menuItem[0].id = 0;
        menuItem[0].iconRes = R.drawable.tx_ic_search_blue_u2;
        menuItem[0].showAsAction = 2;

        setMenuItems(menuItem, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object tag) {
                // Menu id 0 is the single search item set up above.
                switch (id) {
                    case 0:
                        TXECourseTableSearchClassActivity.start(TXECourseTableSelectCourseActivity.this, 10001);
                        break;
                }
            }
        });
    }

    protected void addCourseFragment() {
        CourseTabFragment fragment = CourseTabFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_course_select_fl, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than an OK from request 10001 is ignored, and the picker stays open.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
