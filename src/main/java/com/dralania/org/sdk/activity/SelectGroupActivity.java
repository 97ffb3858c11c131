/*
 * Lets the user pick one group from contacts and confirm it. A ContactListFragment in type 4 mode
 * with a limit of 1 and a ContactSearchFragment are added to the layout; both get the same
 * SelectGroupPresenter, and the search fragment is also given the list fragment. The presenter
 * reports selection state back through onCallback, which enables or disables the OK button, and
 * back closes an open search before leaving.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.SelectGroupConfirmListener;
import unnamed.SelectGroupPresenter;
import unnamed.ContactListFragment;
import unnamed.ContactSearchFragment;
import unnamed.ContactListView;
import unnamed.CallbackListener;
import unnamed.ContactSelectPresenter;

public class SelectGroupActivity extends BaseActivity implements CallbackListener {

    private static final String LOG_TAG = SelectGroupActivity.class.getSimpleName();

    private ContactListView contactListFragment;
    private ContactSearchFragment searchFragment;
    private ContactSelectPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectGroupActivity.class);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        setToolbarTitle(getString(R.string.select_group_title));
        setRightButton(getString(R.string.ok), new SelectGroupConfirmListener(this));
        // OK starts disabled until onCallback reports true.
        setRightButtonEnabled(false);

        searchFragment = new ContactSearchFragment();
        presenter = new SelectGroupPresenter(this);

        ContactListFragment f = new ContactListFragment();
        contactListFragment = f;
        Bundle b = new Bundle();
        b.putInt("type", 4);
        b.putString("empty_msg", getString(R.string.my_group_empty));
        b.putBoolean("select_person", true);
        // A limit of 1 makes this a single-group pick.
        b.putInt("max_num", 1);
        f.setArguments(b);
        f.setPresenter(presenter);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the change possibly not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.select_student_contact_list, f).commitAllowingStateLoss();

        Bundle sb = new Bundle();
        sb.putInt("type", 4);
        searchFragment.setArguments(sb);
        // Search gets the list fragment and the same presenter as the list.
        searchFragment.setContactList(f);
        searchFragment.setPresenter(presenter);
        getSupportFragmentManager().beginTransaction().add(R.id.select_student_fl_search, searchFragment).commitAllowingStateLoss();

        // Search starts closed.
        presenter.closeSearch();
    }


    public static ContactSelectPresenter getPresenter(SelectGroupActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onBackPressed() {
        if (searchFragment != null && searchFragment.isVisible()) {     // 如果搜索界面打开，则先关闭搜索界面
            presenter.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(Object... os) {
        // Only a Boolean first argument is handled: true enables OK and false disables it. Other
        // types are ignored, and an empty call would throw ArrayIndexOutOfBoundsException.
        if (os[0] instanceof Boolean) {     // 切换确定按钮状态
            if ((Boolean) os[0]) {
                setRightButtonEnabled(true);
            } else {
                setRightButtonEnabled(false);
            }
        }
    }
}
