/*
 * Shows a student's classes in two tabs. The activity reads a student id from its launch intent
 * and hosts a pager fragment, which hands that id and a tab type of 0 or 1 to each
 * RosterClassListFragment page. A title-bar help icon turns blue while a help dialog is open and
 * grey again once the dialog is dismissed. A RESULT_OK result for request 1001 posts a
 * ClassListRefreshEvent through EventUtils.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BaseTabFragment;
import unnamed.ClassListRefreshEvent;
import unnamed.RosterClassListFragment;

public class TXClassListActivity extends BaseActivity {
    private static final String TAG = TXClassListActivity.class.getSimpleName();

    /**
     * Stores the id under "student_id", the same key onCreate reads back.
     */
    public static void start(Context context, long studentId) {
        Intent intent = new Intent(context, TXClassListActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }

    /**
     * Kept in a field so the click handler and the dialog's dismiss handler can re-install the
     * right button with this same listener.
     */
    private View.OnClickListener helpTipClickListener;

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_roster_class_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.class_list_title));
        helpTipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps only the icon. Passing the same listener keeps the button working for
                // later taps.
                setRightImageButton(R.drawable.txc_ic_tip_blue, helpTipClickListener);
                showHelpDialog();
            }
        };
        setRightImageButton(R.drawable.txc_ic_tip_grey, helpTipClickListener);

        // Falls back to 0 when the activity was started without the extra.
        long studentId = getIntent().getLongExtra("student_id", 0L);

        Bundle bundle = new Bundle();
        bundle.putLong("student_id", studentId);
        BaseFragment fragment = new ClassListPagerFragment();
        fragment.setArguments(bundle);
        // Unlike commit(), commitAllowingStateLoss does not throw if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_roster_class_list_fl, fragment)
                .commitAllowingStateLoss();
    }

    private void showHelpDialog() {
        // The dialog is not cancelable, so only the positive button closes it. Its dismiss then
        // fires onDismiss, which restores the grey icon.
        new AlertDialog.Builder(this)
                .setView(R.layout.txc_dialog_class_list_help_tip)
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setRightImageButton(R.drawable.txc_ic_tip_grey, helpTipClickListener);
                    }
                })
                .setPositiveButton(getString(R.string.txc_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ask the class lists to refresh after a successful result for request 1001
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            EventUtils.postEvent(new ClassListRefreshEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole screen at once.
        finish();
    }

    public static class ClassListPagerFragment extends BaseTabFragment {
        private long studentId;
        /**
         * Caches one page per position. The size 2 matches getPageCount.
         */
        private Fragment[] fragments = new Fragment[2];

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // createPage reads studentId, so pages built before this line runs would get 0.
            studentId = getArguments().getLong("student_id", 0L);
        }


        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected int getIndicatorWidth() {
            // The tab indicator spans the full screen width in pixels.
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // The child manager keeps the page fragments nested under this fragment.
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected Fragment createPage(int position) {
            // Returns the cached page, so repeated requests for a position reuse one instance.
            if (fragments[position] != null) {
                return fragments[position];
            }

            Bundle bundle = new Bundle();
            bundle.putLong("student_id", studentId);
            // Position 0 gets type 0 (titled "current") and position 1 gets type 1 (titled
            // "finish"), matching getPageTitle2.
            switch (position) {
                case 0:
                    bundle.putInt("type", 0);
                    break;
                case 1:
                    bundle.putInt("type", 1);
                    break;
                default:
                    break;
            }
            fragments[position] = RosterClassListFragment.newInstance();
            fragments[position].setArguments(bundle);
            return fragments[position];
        }

        @Override
        protected CharSequence getPageTitle2(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.class_list_tab_current);
                case 1:
                    return getString(R.string.class_list_tab_finish);
                default:
                    // Any position outside 0 and 1 gets an empty title.
                    return "";
            }
        }
    }
}
