/*
 * Hosts the batch-management lesson list used for sending schedules. It loads a tab-container
 * layout, sets the page title and places one SendCourseLessonListFragment into the container
 * frame.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.SendCourseLessonListFragment;

/**
 * 批量管理-发送课表
 */

public class TXESendCourseLessonListActivity extends BaseActivity {

    private static final String TAG = TXESendCourseLessonListActivity.class.getSimpleName();

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXESendCourseLessonListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_schedule_tab_container);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.course_schedule_tab_send));

        // A recreated activity gets its earlier fragment back from the fragment manager, so adding
        // only when there is no saved state keeps a single copy in the frame.
        if (savedInstanceState == null) {
            SendCourseLessonListFragment fragment = new SendCourseLessonListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_course_schedule_tab_container_fl, fragment).commitAllowingStateLoss();
        }
    }
}
