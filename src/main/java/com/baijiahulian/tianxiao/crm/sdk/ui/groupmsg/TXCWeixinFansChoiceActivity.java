/*
 * Screen for picking WeChat fans as message recipients. A one-page tab fragment hosts
 * WeixinFansChoiceFragment, and the activity reaches that page through the WeixinFansSelection
 * interface for select-all, the all-selected check and the selected map. Incoming extras
 * "weixinfansMap" and "weixinfansGroupMap" seed the counts, and the fan map is also handed to the
 * page. Confirming returns the page's selected map and a comma-joined name list. The public
 * setSelectedCount refreshes the "已选N人" label and the select-all box.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.WeixinFansChoiceFragment;
import unnamed.WeixinFansSelection;

public class TXCWeixinFansChoiceActivity extends BaseActivity {

    private static final String TAG = TXCWeixinFansChoiceActivity.class.getSimpleName();
    /**
     * Selected maps are keyed by Long id; each value map is read for its "name" entry when
     * building the result names.
     */
    WeixinFansPagerFragment pagerFragment;
    CheckBox selectAllBox;
    HashMap<Long, Map<String, Object>> selectedFansMap = new HashMap<>();
    HashMap<Long, Map<String, Object>> selectedGroupsMap = new HashMap<>();
    int selectedFansCount = 0;
    int selectedGroupsCount = 0;

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_message_choice_weixinfans_main);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.txe_group_msg_receive_choice_title));

        Bundle extras = getIntent().getExtras();
        // Reuses a pager fragment already in the container, such as one restored after recreation,
        // instead of adding a second; a new one receives the activity's extras as arguments.
        pagerFragment = (WeixinFansPagerFragment) getSupportFragmentManager().findFragmentById(R.id.tx_activity_messagesender_student_main_fl);
        if (pagerFragment == null) {
            pagerFragment = new WeixinFansPagerFragment();
            if (extras != null) {
                pagerFragment.setArguments(extras);
            }

            getSupportFragmentManager().beginTransaction().
                    add(R.id.tx_activity_messagesender_student_main_fl, pagerFragment).
                    commitAllowingStateLoss();
        }
        findViewById(R.id.tx_activity_all_student_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        selectAllBox = (CheckBox) findViewById(R.id.tx_activity_all_course_student_cb);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when the click arrives, so its new state is
                // forwarded to the current page.
                if (selectAllBox.isChecked()) {
                    setAllSelected(true);
                } else {
                    setAllSelected(false);
                }
            }
        });
        TextView selectCountText = (TextView) findViewById(R.id.tx_activity_all_course_student_tv_select_num);
        loadExtras();
        updateSelectCountText();
    }

    private void setAllSelected(boolean selected) {
        // The current fragment is set by createPage or onPageSelected and must implement
        // WeixinFansSelection for this cast.
        WeixinFansSelection selection = (WeixinFansSelection) pagerFragment.getCurrentFragment();
        selection.selectAll(selected);
    }

    /**
     * The box mirrors whether the current page reports everything selected; tabIndex is not read.
     */
    private void syncSelectAllState(Integer tabIndex) {
        WeixinFansSelection selection = (WeixinFansSelection) pagerFragment.getCurrentFragment();
        boolean isAllSelected = selection.isAllSelected();
        selectAllBox.setChecked(isAllSelected);
    }

    /**
     * Stores the new fan count, then refreshes the label and select-all state so both match the
     * page.
     */
    public void setSelectedCount(int count) {
        selectedFansCount = count;

        updateSelectCountText();
        syncSelectAllState(null);
    }

    private void updateSelectCountText() {
        TextView selectCountText = (TextView) findViewById(R.id.tx_activity_all_course_student_tv_select_num);
        // Example: a count of 3 shows "已选3人".
        selectCountText.setText("已选" + (selectedFansCount) + "人");
    }

    /**
     * Each map is accepted only if it is a HashMap, and its size becomes the starting count; five
     * incoming fans show "已选5人" before the page reports anything.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object fansMapObj = extras.get("weixinfansMap");
            if (fansMapObj != null && fansMapObj instanceof HashMap<?, ?>) {
                selectedFansMap = (HashMap<Long, Map<String, Object>>) fansMapObj;
                selectedFansCount = selectedFansMap.size();
            }

            Object groupObj = extras.get("weixinfansGroupMap");
            if (groupObj != null && groupObj instanceof HashMap<?, ?>) {
                selectedGroupsMap = (HashMap<Long, Map<String, Object>>) groupObj;
                selectedGroupsCount = selectedGroupsMap.size();
            }
        }
    }

    /**
     * Reads the selection from the page and returns it as a HashMap. Only fans are named, since no
     * group map is passed to buildChoiceNames.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        Map<Long, Map<String, Object>> personalMap = getSelectedFans();
        data.putExtra("weixinfansMap", (HashMap<Long, Map<String, Object>>) personalMap);
        String nameResult = buildChoiceNames(personalMap, null);
        data.putExtra("choiceNameResult", nameResult);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Appends each entry's "name" and a comma, fans first and then groups, in map iteration order.
     * Example: fans A and B give "A,B,". A null or empty map adds nothing, and a null name adds
     * "null,".
     */
    private String buildChoiceNames(Map<Long, Map<String, Object>> fansMap, Map<Long, Map<String, Object>> groupMap) {
        String nameResult = "";
        if (fansMap != null && fansMap.size() > 0) {
            for (Iterator<Map<String, Object>> it = fansMap.values().iterator(); it.hasNext(); ) {
                Map<String, Object> userMap = it.next();
                nameResult = nameResult + (String) userMap.get("name") + ",";
            }
        }
        if (groupMap != null && groupMap.size() > 0) {
            for (Iterator<Map<String, Object>> it = groupMap.values().iterator(); it.hasNext(); ) {
                Map<String, Object> userMap = it.next();
                nameResult = nameResult + (String) userMap.get("name") + ",";
            }
        }
        return nameResult;
    }

    /**
     * Single non-scrolling page, with an indicator as wide as the screen and pages held by the
     * child fragment manager.
     */
    public static class WeixinFansPagerFragment extends BaseTabFragment {

        private Fragment currentFragment;

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Caches the page so repeated createPage calls return the same instance with its
         * selection.
         */
        private Fragment[] pageFragments = new Fragment[1];

        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected int getIndicatorWidth() {
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 1;
        }

        @Override
        protected Fragment createPage(int position) {
            // Resets currentFragment first. Position 0 creates the page once, copying only
            // "weixinfansMap" into its arguments; any other position returns null and leaves
            // currentFragment null.
            Fragment fragment = null;
            Bundle arguments = getArguments();

            currentFragment = null;

            switch (position) {
                case 0:
                    if (pageFragments[0] == null) {
                        Bundle bundleArguments = new Bundle();
                        pageFragments[0] = new WeixinFansChoiceFragment();
                        if (arguments != null) {
                            Object fansMapObj = arguments.get("weixinfansMap");
                            if (fansMapObj != null && fansMapObj instanceof HashMap<?, ?>) {
                                HashMap<Long, Map<String, Object>> fansMap = (HashMap<Long, Map<String, Object>>) fansMapObj;
                                bundleArguments.putSerializable("weixinfansMap", fansMap);
                            }
                        }
                        pageFragments[0].setArguments(bundleArguments);
                    }
                    currentFragment = pageFragments[0];
                    fragment = pageFragments[0];
                    break;
            }
            return fragment;
        }

        @Override
        protected CharSequence getTabTitle(int position) {
            // Position 0 uses the string resource, position 1 a fixed label, and any other
            // position an empty title.
            String result = "";
            switch (position) {
                case 0:
                    result = getString(R.string.txe_group_msg_receive_choice_weixinfans_title);
                    break;
                case 1:
                    result = "微信粉丝组";
                    break;
            }
            return result;
        }

        /**
         * Every index points currentFragment at page 0, then the activity re-syncs its select-all
         * box; this assumes the host is TXCWeixinFansChoiceActivity.
         */
        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    currentFragment = pageFragments[0];
                    break;
                default:
                    currentFragment = pageFragments[0];
                    break;
            }
            ((TXCWeixinFansChoiceActivity) getActivity()).syncSelectAllState(i);
            Log.d(TAG, "onPageSelected i:" + i);
        }
    }

    /**
     * Returns null if the page was never created; otherwise stores the page's selected map in
     * selectedFansMap, which requires that map to be a HashMap.
     */
    public Map<Long, Map<String, Object>> getSelectedFans() {
        Map<Long, Map<String, Object>> personalMap = null;
        if (pagerFragment.pageFragments[0] != null) {
            personalMap = ((WeixinFansSelection) pagerFragment.pageFragments[0]).getSelectedMap();
            selectedFansMap = (HashMap<Long, Map<String, Object>>) personalMap;
            return personalMap;
        }
        return null;
    }
}
