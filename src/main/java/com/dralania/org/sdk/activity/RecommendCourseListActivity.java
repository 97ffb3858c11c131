/*
 * Hosts a RecommendCourseListFragment in recommend_course_list_fl and passes the caller's
 * "has_auth" flag on to it as a fragment argument. The activity adds a single "complete" menu item
 * handled by CompleteMenuClickListener. It also forwards activity results and back presses to the
 * fragment.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.CompleteMenuClickListener;
import unnamed.RecommendCourseListFragment;
import unnamed.BackPressHandler;

public class RecommendCourseListActivity extends BaseActivity {

    private static final String TAG = RecommendCourseListActivity.class.getSimpleName();
    private RecommendCourseListFragment listFragment;

    public static RecommendCourseListFragment getListFragment(RecommendCourseListActivity activity) {
        return activity.listFragment;
    }

    public static void start(Context context, boolean hasAuth) {
        Intent intent = new Intent(context, RecommendCourseListActivity.class);
        // Read back in onCreate; when the extra is absent, the value defaults to false.
        intent.putExtra("has_auth", hasAuth);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_recommend_course_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.recommend_course_list_title));

        boolean hasAuth = getIntent().getBooleanExtra("has_auth", false);
        Bundle args = new Bundle();
        args.putBoolean("has_auth", hasAuth);
        // After recreation the fragment manager has already restored the fragment under TAG, so it
        // is reused instead of adding a second copy; a restored fragment keeps its own arguments
        // and ignores the new bundle.
        listFragment = (RecommendCourseListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (listFragment == null) {
            listFragment = new RecommendCourseListFragment();
            listFragment.setArguments(args);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of not recording it in that saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.recommend_course_list_fl, listFragment, TAG).commitAllowingStateLoss();
        }

        BaseActivity.MenuItem item1 = new BaseActivity.MenuItem();
        item1.text = getString(R.string.main_config_eidt_category_complete);
        // Only a single item exists, so the listener receives id 0 for it.
        item1.id = 0;
        item1.type = 2;
        setMenuItems(new BaseActivity.MenuItem[]{item1}, new CompleteMenuClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // listFragment is set in onCreate, so every result reaches the fragment after the base
        // class has seen it.
        listFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back key; the activity closes only if the
        // fragment does not implement BackPressHandler or returns false.
        if (listFragment instanceof BackPressHandler) {
            if (((BackPressHandler) listFragment).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
