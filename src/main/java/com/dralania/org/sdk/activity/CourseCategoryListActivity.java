/*
 * Hosts a CourseCategoryFragment, passing it the has_auth flag from the launching intent. Back
 * presses are offered to the fragment first, and each CourseRefreshEvent refreshes it.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BackPressHandler;
import unnamed.CourseCategoryFragment;
import unnamed.CourseRefreshEvent;
import unnamed.BaseActivity;

public class CourseCategoryListActivity extends BaseActivity {

    private static final String TAG = CourseCategoryListActivity.class.getSimpleName();

    private boolean hasAuth;
    private CourseCategoryFragment contentFragment;

    public static void startCourseCategoryList(Context activity, boolean hasAuth) {
        Intent intent = new Intent(activity, CourseCategoryListActivity.class);
        intent.putExtra("has_auth", hasAuth);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_course_category_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.course_category_list_title));

        // A missing extra reads as false.
        hasAuth = getIntent().getBooleanExtra("has_auth", false);

        // Found by the tag TAG, so after recreation the restored fragment is reused instead of a
        // second one being added.
        contentFragment = (CourseCategoryFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (contentFragment == null) {
            Bundle args = new Bundle();
            args.putBoolean("has_auth", hasAuth);

            contentFragment = new CourseCategoryFragment();
            contentFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().add(R.id.course_category_list_fl, contentFragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs unless the fragment implements BackPressHandler
        // and its handleBackPressed returns true.
        if (!(contentFragment instanceof BackPressHandler && ((BackPressHandler) contentFragment).handleBackPressed())) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing before the fragment exists; otherwise every event reloads it.
     */
    public void onEventMainThread(CourseRefreshEvent event) {
        if (contentFragment != null) {
            contentFragment.onRefresh();
        }
    }
}
