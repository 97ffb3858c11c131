/*
 * Shows a course list of type 2 under a title bar that has a single search menu item, whose clicks
 * go to a CourseMenuClickListener. The list fragment is looked up by TAG, so a recreated activity
 * reuses the restored fragment instead of adding a new one. Back presses go to that fragment first
 * when it can handle them.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BackPressHandler;
import unnamed.BaseTitleActivity;
import unnamed.CourseListFragment;
import unnamed.CourseMenuClickListener;

public class One2NCourseActivity extends BaseTitleActivity {
    private static final String TAG = One2NCourseActivity.class.getSimpleName();
    private CourseListFragment courseFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, One2NCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.activity_one2n_course);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.main_config_course_title));
        // One menu item with id 0, the white search icon and show type 2.
        MenuItem item = new MenuItem();
        item.iconResId = R.drawable.ic_search_white;
        item.id = 0;
        item.showType = 2;
        setupMenus(new MenuItem[] {item}, new CourseMenuClickListener(this));
        // Looking up TAG first avoids adding a second list fragment after the activity is
        // recreated.
        courseFragment = (CourseListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (courseFragment == null) {
            courseFragment = new CourseListFragment();
            Bundle argument = new Bundle();
            // Type 2 is the only argument the list fragment receives.
            argument.putInt("type", 2);
            courseFragment.setArguments(argument);
            getSupportFragmentManager().beginTransaction().add(R.id.one2n_course_fl, courseFragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only when the fragment is not a BackPressHandler, or when its
        // handleBackPressed returns false.
        if (! (courseFragment instanceof BackPressHandler) || ! ((BackPressHandler) courseFragment).handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
