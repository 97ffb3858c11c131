/*
 * Hosts a course's schedules as two tabs, teachers first and then students, under a title taken
 * from the course name or a default string. The activity keeps the course id and name from its
 * intent in a course detail model and passes them to a nested tab fragment. That fragment builds
 * each page once and caches it. A menu entry opens the batch person picker for the same course
 * with request code 1001.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.CourseStudentScheduleFragment;
import unnamed.CourseTeacherScheduleFragment;

/**
 * Desc 学员课程表 or 老师课程表
 */

public class TXSendScheduleDetailActivity extends BaseActivity {
    private static final String TAG = TXSendScheduleDetailActivity.class.getSimpleName();

    private TXECourseDetailModel courseDetail;

    /**
     * tab_id is not put here, so onCreate reads 0 and the tab fragment opens on the teacher page.
     */
    public static void start(Context context, long courseId, String courseName) {
        Intent intent = new Intent(context, TXSendScheduleDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        context.startActivity(intent);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_send_schedule_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("course_name");
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.send_schedule_detail_title_default) : title);
        MenuItem item = new MenuItem();
        item.id = 0;
        item.title = getString(R.string.send_schedule_detail_send_batch);
        item.showType = 2;
        // The listener reads courseDetail only when the entry is tapped, so it can be built after
        // this call.
        setMenuItems(new MenuItem[]{item}, new MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object res) {
                switch (id) {
                case 0:
                    TXSendScheduleBatchSelectPersonActivity.start(TXSendScheduleDetailActivity.this,
                            courseDetail.orgCourseId, getString(R.string.send_schedule_detail_send_batch), 1001);
                    break;
                default:
                    break;
                }
            }
        });
        courseDetail = new TXECourseDetailModel();
        courseDetail.orgCourseId = getIntent().getLongExtra("course_id", 0);
        courseDetail.courseName = getIntent().getStringExtra("course_name");
        SendScheduleTabsFragment manageFragment = SendScheduleTabsFragment.newInstance(getIntent().getIntExtra("tab_id", 0),
                courseDetail.orgCourseId, courseDetail.courseName);
        // Adding only on a fresh start avoids a second copy of the tab fragment when the activity
        // is recreated from saved state, because the fragment manager restores the earlier one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_send_schedule_detail_fl, manageFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Two-page tab container. Its arguments carry the starting tab and the course id and name,
     * which are read once in onCreate.
     */
    public static class SendScheduleTabsFragment extends BaseTabFragment {
        public static SendScheduleTabsFragment newInstance(int tab_index, long courseId, String courseName) {
            Bundle arg = new Bundle();
            arg.putInt("tab_id", tab_index);
            arg.putLong("course_id", courseId);
            arg.putString("course_name", courseName);
            SendScheduleTabsFragment fragment = new SendScheduleTabsFragment();
            fragment.setArguments(arg);
            return fragment;
        }

        private long courseId;
        private String courseName;
        private Fragment[] fragments = new Fragment[2];

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            courseId = getArguments().getLong("course_id", 0);
            courseName = getArguments().getString("course_name");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle b = getArguments();
            if (b != null) {
                // A tab_id of 2 or more is ignored, and the pager stays on the page it starts
                // with.
                if (b.getInt("tab_id") < 2)
                    viewPager.setCurrentItem(b.getInt("tab_id"));
            }
        }

        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected int getIndicatorWidth() {
            // Indicator width is the full screen width in pixels.
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // The pages live inside this fragment, so they are managed by its child fragment
            // manager rather than the activity's.
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected Fragment createPage(int position) {
            switch (position) {
            case 0:
                if (fragments[0] == null) {
                    fragments[0] = CourseTeacherScheduleFragment.newInstance(courseId, courseName);
                }
                return fragments[0];
            case 1:
                if (fragments[1] == null) {
                    fragments[1] = CourseStudentScheduleFragment.newInstance(courseId, courseName);
                }
                return fragments[1];
            default:
                return null;
            }
        }

        @Override
        protected CharSequence getPageTitle2(int position) {
            switch (position) {
            case 0:
                return getString(R.string.send_schedule_detail_tab_teacher);
            case 1:
                return getString(R.string.send_schedule_detail_tab_student);
            default:
                return "";
            }
        }

    }
}
