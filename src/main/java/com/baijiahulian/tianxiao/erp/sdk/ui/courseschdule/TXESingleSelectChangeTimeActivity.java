/*
 * Opens a single-select screen for changing the time of a batch of lessons. launch passes the
 * course id, lesson id string and count as extras. initContent sets the title and adds a
 * ChangeTimeSelectFragment at once, with those extras as its arguments.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseSingleSelectActivity;
import unnamed.ChangeTimeSelectFragment;

public class TXESingleSelectChangeTimeActivity extends BaseSingleSelectActivity {

    /**
     * These extras become ChangeTimeSelectFragment's arguments unchanged, through getIntent().getExtras() in
     * addFragment.
     */
    public static void launch(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXESingleSelectChangeTimeActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.txe_batch_manage_change_time_title));
        // No data is requested here. The time fragment is added as soon as initContent runs.
        addFragment();
    }

    @Override
    protected void addFragment() {
        // When the frame already holds a fragment, for example after the activity was recreated,
        // nothing is added, so only one time fragment is ever shown.
        if (getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) != null) {
            return;
        }
        Fragment fragment = new ChangeTimeSelectFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.txe_activity_single_select_fl, fragment).commitAllowingStateLoss();
    }
}
