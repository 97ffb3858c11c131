/*
 * Shows the user's groups as a contact list with a search fragment above it, both driven by one
 * GroupListPresenter. onCreate gives both fragments type 4, wires them to that presenter, adds
 * them in two transactions and then closes search so the list shows first. Pressing back while
 * search is visible closes the search instead of leaving the screen.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.ContactListFragment;
import unnamed.GroupListPresenter;
import unnamed.ContactSelectPresenter;
import unnamed.ContactSearchFragment;

public class MyGroupActivity extends BaseActivity {
    private static final String TAG = MyGroupActivity.class.getSimpleName();
    private ContactSelectPresenter searchPresenter;
    private ContactSearchFragment searchFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_my_group);
        initTitleBar();
        searchFragment = new ContactSearchFragment();
        searchPresenter = new GroupListPresenter(this);
        ContactListFragment contactListFragment = new ContactListFragment();
        Bundle contactBundle = new Bundle();
        contactBundle.putInt("type", 4);
        contactBundle.putString("empty_msg", getString(R.string.my_group_empty));
        contactListFragment.setArguments(contactBundle);
        // The list and the search fragment share this presenter, and the search fragment also
        // holds a reference to the list, so both act on the same data.
        contactListFragment.setPresenter(searchPresenter);
        getSupportFragmentManager().beginTransaction().add(R.id.my_teacher_contact_list, contactListFragment).commitAllowingStateLoss();
        Bundle searchBundle = new Bundle();
        searchBundle.putInt("type", 4);
        searchFragment.setArguments(searchBundle);
        searchFragment.setContactList(contactListFragment);
        searchFragment.setPresenter(searchPresenter);
        getSupportFragmentManager().beginTransaction().add(R.id.my_group_fl_search, searchFragment).commitAllowingStateLoss();
        // Called after both fragments are queued, so the screen starts with search closed.
        searchPresenter.closeSearch();
    }

    /**
     * Static accessor that lets other classes reach the private search fragment.
     */
    public static ContactSearchFragment getSearchFragment(MyGroupActivity activity) {
        return activity.searchFragment;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search. Only when the search fragment is not visible does the
        // press fall through to the default and leave the screen.
        if (searchFragment != null && searchFragment.isVisible()) {
            searchPresenter.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
