/*
 * Picker for the student to link to a to-do, with a search bar and two fixed tabs of clue and
 * student lists. The search bar opens the search activity. Each of the three event handlers closes
 * the picker when a model of its type is posted. Tab changes are forwarded through
 * PageSelectListener and stored in selectedPage.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.ToDoSelectStudentFragment;
import unnamed.TodoStudentSelectFragment;

public class TXCToDoSelectStudentActivity extends BaseActivity {

    /**
     * Index of the tab last selected, 0 for clues and 1 for students, updated by the pager's
     * listener.
     */
    private int selectedPage = 0;

    /**
     * Two-page pager that cannot be swiped. Pages are created on first request and cached, so
     * switching tabs reuses the same fragment instances.
     */
    public static class RelatedStudentPagerFragment extends BaseTabFragment {
        private Fragment[] fragments = new Fragment[2];

        private PageSelectListener pageSelectListener;

        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected int getIndicatorWidth() {
            // The indicator spans the full screen width.
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // The child fragment manager keeps the pages owned by this fragment rather than by the
            // activity.
            return this.getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected Fragment createPage(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 return null; getPageCount keeps the pager at two pages.
            switch (position) {
                case 0:
                    if (fragments[0] == null) {
                        fragments[0] = ToDoSelectStudentFragment.newInstance();
                    }
                    fragment = fragments[0];
                    break;
                case 1:
                    if (fragments[1] == null) {
                        fragments[1] = TodoStudentSelectFragment.newInstance();
                    }
                    fragment = fragments[1];
                    break;
            }
            return fragment;
        }

        @Override
        protected CharSequence getPageTitle2(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.txc_to_do_clue);
                    break;
                case 1:
                    title = getString(R.string.txc_to_do_student);
                    break;
            }
            return title;
        }

        @Override
        public void onPageSelected(int position) {
            // Base behaviour runs before the listener is told; with no listener set, only the base
            // runs.
            super.onPageSelected(position);
            if (pageSelectListener != null) {
                pageSelectListener.onPageSelected2(position);
            }
        }

        public void setPageListener(PageSelectListener pageSelectListener) {
            this.pageSelectListener = pageSelectListener;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCToDoSelectStudentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        setSearchHint(getString(R.string.txc_search_student_hints));

        this.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens as a separate screen, and both it and this screen finish when a
                // student model is posted.
                TXCToDoSearchStudentActivity.start(TXCToDoSelectStudentActivity.this);
            }
        });

        RelatedStudentPagerFragment relatedStudentPagerFragment = new RelatedStudentPagerFragment();
        relatedStudentPagerFragment.setPageListener(new PageSelectListener() {
            @Override
            public void onPageSelected2(int position) {
                selectedPage = position;
            }
        });
        // commitAllowingStateLoss adds the pager without throwing if state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tx_activity_select_to_do_related_student_frame,
                        relatedStudentPagerFragment
                ).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus before teardown.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_select_to_do_related_student);
        return true;
    }

    /**
     * Each of these handlers closes the picker when a model of its type is posted.
     */
    public void onEventMainThread(TXCStudentListModel.Data data) {
        finish();
    }

    public void onEventMainThread(TXConsultListNewModel.ConsultNewModel data) {
        finish();
    }

    public void onEventMainThread(TXCToDoStudentModel data) {
        finish();
    }

    /**
     * Callback the pager fragment uses to pass the new page index to the activity.
     */
    interface PageSelectListener {
        void onPageSelected2(int position);
    }
}
