/*
 * Lets the user pick message recipients from two pages, one for students and one for classes, and
 * hands the picks back to the activity that launched it. The caller's chosen maps come in as
 * intent extras and become the arguments of ChoicePagerFragment, which gives each page only its
 * own map. Pages report their counts through onStudentCountChanged and onCourseCountChanged, which
 * update the 已选 label and the select-all box. The box in turn calls selectAll on whichever page is
 * current. On confirm, the selected maps of both pages and a joined name string are returned with
 * RESULT_OK.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.ChoiceSelector;
import unnamed.CourseChoiceFragment;
import unnamed.StudentChoiceFragment;

public class TXEStudentChoiceActivity extends BaseActivity {

    private static final String TAG = TXEStudentChoiceActivity.class.getSimpleName();
    ChoicePagerFragment pagerFragment;
    /**
     * Filled from the courseMap extra in loadChoiceMaps. The returned result reads the pages' own
     * selections, not this map.
     */
    HashMap<Long, Map<String, Object>> courseMap = new HashMap<>();//所选的课程列表
    HashMap<Long, Map<String, Object>> studentMap = new HashMap<>();//所选的学生列表
    CheckBox selectAllCheckBox;
    TextView selectNumTextView;
    /**
     * Static, so the counts are shared by every instance of this activity. loadChoiceMaps seeds
     * them from the incoming map sizes, and the count callbacks overwrite them.
     */
    static int studentCount = 0;
    static int courseCount = 0;
    int tabIndex = 0;

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_messagesender_student_main);
        return true;
    }

    /**
     * Starts the picker for a result under request code i. Each non-null map is cast to
     * Serializable and sent as an extra under studentMap or courseMap. A null map simply leaves
     * that extra out, and loadChoiceMaps then keeps its empty default.
     */
    public static void launch(Activity activity, Map<Long, Map<String, Object>> studentMap, Map<Long, Map<String, Object>> courseMap, int i) {
        Intent intent = new Intent(activity, TXEStudentChoiceActivity.class);
        if (studentMap != null) {
            intent.putExtra("studentMap", (Serializable) studentMap);
        }
        if (courseMap != null) {
            intent.putExtra("courseMap", (Serializable) courseMap);
        }
        activity.startActivityForResult(intent, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_group_msg_receive_choice_title));

        // On recreation the fragment manager has already restored the pager under TAG, so it is
        // looked up here instead of adding a second copy.
        if (savedInstanceState != null) {
            pagerFragment = (ChoicePagerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
        if (pagerFragment == null) {
            pagerFragment = new ChoicePagerFragment();
            // The whole extras bundle becomes the pager's arguments; createPage later pulls
            // studentMap and courseMap out of it, one for each page.
            if (getIntent() != null && getIntent().getExtras() != null)
                pagerFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_messagesender_student_main_fl, pagerFragment, TAG).commitAllowingStateLoss();
        }
        TextView tv_confirmBtn = (TextView) findViewById(R.id.tx_activity_all_student_confirm);
        tv_confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击完成回调
                confirmSelection();
            }
        });

        selectAllCheckBox = (CheckBox) findViewById(R.id.tx_activity_all_course_student_cb);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so its new state is what
                // gets passed on. Checked selects every row on the current page; unchecked clears
                // them.
                if (selectAllCheckBox.isChecked()) {
                    selectAll(true);
                } else {
                    selectAll(false);
                }
            }
        });
        selectNumTextView = (TextView) findViewById(R.id.tx_activity_all_course_student_tv_select_num);
        // The counts seeded here are what updateSelectedText shows on first display, so this call
        // has to come before it.
        loadChoiceMaps();//上一个界面过来 传入的 所选的学生/课程 列表
        updateSelectedText();//刷新 已选X人,已选X班
    }

    /**
     * Stores the count from the student page, refreshes the label, then syncs the select-all box
     * with that page's isAllSelected.
     */
    public void onStudentCountChanged(int c) {//传递 已选X人 信息
        studentCount = c;
        updateSelectedText();//刷新
        refreshSelection();//刷新全选box
    }

    public void onCourseCountChanged(int c) {//传递 已选X班 信息
        courseCount = c;
        updateSelectedText();//刷新
        refreshSelection();//刷新全选box
    }

    /**
     * The label follows the current page. For example, courseCount 3 on the class page reads 已选3班,
     * and studentCount 12 on the student page reads 已选12人; any other page leaves the text
     * unchanged.
     */
    private void updateSelectedText() {//刷新已选信息
        Fragment f = pagerFragment.getCurrentFragment();
        if (f instanceof CourseChoiceFragment) {
            selectNumTextView.setText("已选" + courseCount + "班");//显示是多少个班
        } else if (f instanceof StudentChoiceFragment) {
            selectNumTextView.setText("已选" + studentCount + "人");//显示是多少个人
        }
    }

    private void loadChoiceMaps() {//添加 所选的学生/课程 列表
        Intent i = getIntent();
        if (i != null) {
            Object object = i.getSerializableExtra("studentMap");
            // Only a HashMap is accepted, to match the field type. Any other shape is ignored, and
            // the count keeps whatever value it already held.
            if (object != null && object instanceof HashMap) {
                studentMap = (HashMap<Long, Map<String, Object>>) object;
                studentCount = studentMap.size();//赋值
            }
            object = i.getSerializableExtra("courseMap");
            if (object != null && object instanceof HashMap) {
                courseMap = (HashMap<Long, Map<String, Object>>) object;
                courseCount = courseMap.size();
            }
        }
    }

    /**
     * Reads the selections straight from the two pages rather than from studentMap and courseMap,
     * so the edits made on the pages are what get returned.
     */
    private void confirmSelection() {//添加 所选的学生/课程 列表 到上个界面消息发送里显示
        Intent i = new Intent();
        Map<Long, Map<String, Object>> studentMap1 = getStudentChoices();
        Map<Long, Map<String, Object>> courseMap1 = getCourseChoices();
        // The cast to HashMap selects the Serializable putExtra overload. A page that was never
        // created yields null here, so its extra is null.
        i.putExtra("studentMap", (HashMap) studentMap1);//学生列表
        i.putExtra("courseMap", (HashMap) courseMap1);//课程列表
        i.putExtra("choiceNameResult", buildChoiceNames(studentMap1, courseMap1));//学生/班级名字
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Casts the current page to ChoiceSelector; both page types are driven through that interface
     * everywhere in this class.
     */
    private void selectAll(boolean b) {//全选
        ChoiceSelector f = (ChoiceSelector) pagerFragment.getCurrentFragment();
        f.selectAll(b);
    }

    /**
     * Unlike updateSelectedText, this also sets the select-all box from the current page's
     * isAllSelected, and it does nothing at all while no page is current. ChoicePagerFragment
     * calls it on every page switch.
     */
    private void refreshSelection() {//刷新
        Fragment f = pagerFragment.getCurrentFragment();
        if (f != null) {
            if (f instanceof CourseChoiceFragment) {
                selectNumTextView.setText("已选" + courseCount + "班");
            } else if (f instanceof StudentChoiceFragment) {
                selectNumTextView.setText("已选" + studentCount + "人");
            }
            boolean b = ((ChoiceSelector) f).isAllSelected();
            selectAllCheckBox.setChecked(b);
        }
    }

    /**
     * Student names come first, then class names, each in its map's iteration order and each
     * followed by a comma. For example, students {A} and classes {C1} give "A,C1,"; two empty or
     * null maps give an empty string.
     */
    private String buildChoiceNames(Map<Long, Map<String, Object>> studentMap1, Map<Long, Map<String, Object>> courseMap1) {//构建所选的名字
        String choiceNames = "";
        if (studentMap1 != null && studentMap1.size() > 0) {
            for (Map<String, Object> studentMap : studentMap1.values()) {
                choiceNames = choiceNames + (String) studentMap.get("name") + ",";
            }
        }
        if (courseMap1 != null && courseMap1.size() > 0) {
            for (Map<String, Object> ccc : courseMap1.values()) {
                choiceNames = choiceNames + (String) ccc.get("name") + ",";
            }
        }
        return choiceNames;
    }

    /**
     * Index 1 is always the class page in createPage; the result is null if that page was never
     * created.
     */
    public Map<Long, Map<String, Object>> getCourseChoices() {//获取所选班级列表
        return pagerFragment.fragments[1] != null ? ((ChoiceSelector) pagerFragment.fragments[1]).getSelectedMap() : null;
    }

    /**
     * Index 0 is always the student page; the result is null until it has been created.
     */
    public Map<Long, Map<String, Object>> getStudentChoices() {//获取所选学生列表
        return pagerFragment.fragments[0] != null ? ((ChoiceSelector) pagerFragment.fragments[0]).getSelectedMap() : null;
    }

    /**
     * Two-page tab container that creates its pages lazily and caches them in fragments. The same
     * instances, and their selections, are therefore reused and can be read by index from the
     * activity.
     */
    public static class ChoicePagerFragment extends BaseTabFragment {

        private Fragment[] fragments = new Fragment[2];
        Fragment currentFragment = null;

        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected int getIndicatorWidth() {
            // The indicator spans the full screen width in pixels.
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected Fragment createPage(int i) {
            Bundle passBundle = getArguments();
            Fragment fragment = null;
            switch (i) {
                case 0:
                    if (fragments[0] == null) {//学生列表
                        Bundle args = new Bundle();
                        fragments[0] = new StudentChoiceFragment();
                        if (passBundle != null) {
                            Object t = passBundle.get("studentMap");//取出studentMap
                            if (t != null && t instanceof HashMap) {//添加这条数据
                                args.putSerializable("studentMap", (HashMap<Long, Map<String, Object>>) t);
                            }
                        }
                        fragments[0].setArguments(args);
                        // Only the student page sets currentFragment when it is created, so it
                        // counts as current before any onPageSelected; creating the class page
                        // leaves currentFragment unchanged.
                        currentFragment = fragments[0];
                    }
                    fragment = fragments[0];
                    break;
                case 1:
                    if (fragments[1] == null) {//班级列表
                        Bundle args = new Bundle();
                        fragments[1] = new CourseChoiceFragment();
                        if (passBundle != null) {
                            Object t = passBundle.get("courseMap");//取出courseMap
                            if (t != null && t instanceof HashMap) {//添加这条数据
                                args.putSerializable("courseMap", (HashMap<Long, Map<String, Object>>) t);
                            }
                        }
                        fragments[1].setArguments(args);
                    }
                    fragment = fragments[1];
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        protected CharSequence getPageTitle2(int i) {
            String title = "";
            switch (i) {
                case 0:
                    title = getString(R.string.course_schedule_tab_student_list);//学生列表
                    break;
                case 1:
                    title = getString(R.string.course_schedule_tab_course_list);//班级列表
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    currentFragment = fragments[0];
                    break;
                case 1:
                    currentFragment = fragments[1];
                    break;
                default:
                    break;
            }
            ((TXEStudentChoiceActivity) getActivity()).refreshSelection();
            Log.d(TAG, "onPageSelected i:" + i);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }
}
