/*
 * Lists the user's teachers with a search fragment above the list, both using one
 * TeacherListPresenter. onCreate gives both fragments type 0, connects them to the shared
 * presenter, adds them in two separate transactions and closes search afterwards so the list is
 * what appears. Back closes a visible search before it ever leaves the screen.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.ContactListFragment;
import unnamed.ContactSelectPresenter;
import unnamed.ContactSearchFragment;
import unnamed.TeacherListPresenter;

public class MyTeacherActivity extends BaseActivity {
    private static final String TAG = MyTeacherActivity.class.getSimpleName();
    private ContactSelectPresenter teacherPresenter;
    private ContactSearchFragment searchFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyTeacherActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_teacher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_my_teacher);
        initTitleBar();
        searchFragment = new ContactSearchFragment();
        teacherPresenter = new TeacherListPresenter(this);
        ContactListFragment contactListFragment = new ContactListFragment();
        Bundle contactBundle = new Bundle();
        // Both bundles carry type 0. The list bundle also carries the my_teacher_empty string
        // under "empty_msg".
        contactBundle.putInt("type", 0);
        contactBundle.putString("empty_msg", getString(R.string.my_teacher_empty));
        contactListFragment.setArguments(contactBundle);
        contactListFragment.setPresenter(teacherPresenter);
        getSupportFragmentManager().beginTransaction().add(R.id.my_teacher_contact_list, contactListFragment).commitAllowingStateLoss();
        Bundle searchBundle = new Bundle();
        searchBundle.putInt("type", 0);
        searchFragment.setArguments(searchBundle);
        // The search fragment gets the list fragment itself, so it and the list work with the same
        // presenter and view.
        searchFragment.setContactList(contactListFragment);
        searchFragment.setPresenter(teacherPresenter);
        getSupportFragmentManager().beginTransaction().add(R.id.my_teacher_fl_search, searchFragment).commitAllowingStateLoss();
        // Runs after both fragments are queued, so the screen opens with search closed.
        teacherPresenter.closeSearch();
    }

    /**
     * Static accessor that gives other classes the private search fragment.
     */
    public static ContactSearchFragment getSearchFragment(MyTeacherActivity activity) {
        return activity.searchFragment;
    }

    @Override
    public void onBackPressed() {
        // While the search fragment is visible, back only closes it; otherwise the default back
        // behaviour ends the activity.
        if (searchFragment != null && searchFragment.isVisible()) {
            teacherPresenter.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
