/*
 * Opens the batch change-time screen: start stores the course id, the lesson id string and its
 * length as extras, and initContent gives them as arguments to a ChangeTimeSelectFragment added to
 * the single-select container, with the page titled for changing time.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanListModel;

import unnamed.BaseSingleSelectActivity;
import unnamed.ChangeTimeSelectFragment;

public class TXECourseChangeTimeActivity extends BaseSingleSelectActivity<TXCourseTimeSpanListModel> {

    public static void start(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXECourseChangeTimeActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setPageTitle(getString(R.string.txe_batch_manage_change_time_title));
        // The container check keeps a restored fragment from being joined by a second one after
        // recreation.
        if (getIntent() != null && getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) == null) {
            Fragment fragment = ChangeTimeSelectFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_single_select_fl,
                    fragment).commitAllowingStateLoss();
        }
    }
}
