/*
 * Hosts a course picker for one category and offers a save action in the title bar. start launches
 * it for a result with the group id in the extras. onCreate sets the title and save menu, then
 * adds a SelectCourseFragment whose arguments are a copy of all the intent extras.
 * getCourseFragment exposes that fragment to code outside the class.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.SaveClickListener;
import unnamed.SelectCourseFragment;

public class TXESelectCourseActivity extends BaseActivity {

    private final static String TAG = TXESelectCourseActivity.class.getSimpleName();

    private SelectCourseFragment courseFragment;

    public static void start(Context context, long groupId, int requestCode) {
        Intent intent = new Intent(context, TXESelectCourseActivity.class);
        intent.putExtra("group_id", groupId);
        ((Activity) context).startActivityForResult(intent, requestCode);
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
        setupSaveMenu();
        addCourseFragment();
    }

    public void addCourseFragment() {
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of added twice; the field is set in both cases.
        courseFragment = (SelectCourseFragment) getSupportFragmentManager().findFragmentById(R.id.txe_activity_course_select_fl);
        if (courseFragment != null) {
            return;
        }
        courseFragment = new SelectCourseFragment();
        Bundle args = new Bundle();
        // Copies every extra, including group_id; when launched through start the extras always
        // exist.
        args.putAll(getIntent().getExtras());
        courseFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_course_select_fl, courseFragment).commitAllowingStateLoss();
    }

    public void setupTitle() {
        setTitleText(getString(R.string.txe_select_course_title));
    }

    public void setupSaveMenu() {
        // One save item with id 0 at position 2, handled by SaveClickListener.
        ActionItem[] actionItems = {new ActionItem()};
        actionItems[0].id = 0;
        actionItems[0].text = getString(R.string.tx_save);
        actionItems[0].position = 2;
        setTitleMenu(actionItems, new SaveClickListener(this));
    }

    public static SelectCourseFragment getCourseFragment(TXESelectCourseActivity activity) {
        return activity.courseFragment;
    }
}
