/*
 * Opens a single-select screen that changes the classroom for a batch of lessons in one course.
 * launch packs the course id, the lesson id string and its count into intent extras. initContent
 * asks ClassRoomManager to choose a classroom for lessonIds, which comes from the base class, and
 * passes a ClassRoomCallback bound to this activity. addFragment places a ChangeRoomFragment built
 * from the same extras.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseSingleSelectActivity;
import unnamed.ClassRoomCallback;
import unnamed.ClassRoomManager;
import unnamed.ServiceLocator;

public class TXESingleSelectChangeClassRoomActivity extends BaseSingleSelectActivity {

    /**
     * All three values travel as intent extras. addFragment passes the whole extras bundle to
     * ChangeRoomFragment, so these keys become the fragment's arguments.
     */
    public static void launch(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXESingleSelectChangeClassRoomActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    /**
     * Fetched from ServiceLocator when the field initializer runs, which is before onCreate.
     */
    private ClassRoomManager classRoomManager = (ClassRoomManager) ServiceLocator.get(ClassRoomManager.SERVICE);

    @Override
    @SuppressWarnings("unchecked")
    protected void initContent() {
        setTitleText(getString(R.string.txe_batch_manage_change_classroom_title));
        classRoomManager.chooseClassRoom(this, lessonIds, 0, new ClassRoomCallback(this), null);
    }

    @Override
    public void addFragment() {
        // Returns early when the frame already holds a fragment, so a second call or a restored
        // activity does not stack another ChangeRoomFragment.
        if (getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) != null) {
            return;
        }
        Fragment fragment = new TXECourseChangeRoomActivity.ChangeRoomFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_single_select_fl, fragment).commitAllowingStateLoss();
    }
}
