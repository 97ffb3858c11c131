/*
 * Shows a filter panel for the staff message history with two segmented radio groups, one for
 * category and one for time range. The panel is opened for a result with the current codes
 * preselected. The two listeners keep the int fields in step with the checked buttons. The left
 * button clears both choices. The right button turns the codes into display strings and returns
 * all four values to the caller in the result Intent.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;

import unnamed.FilterActivity;

public class TXCFilterStaffMsgActivity extends FilterActivity {

    /**
     * Launches the filter with the caller's current category and time codes. The choice comes back
     * through the caller's onActivityResult under requestCode, but only when the right button is
     * pressed.
     */
    public static void start(Activity act, int categoryType, int timeType, int requestCode) {
        Intent intent = new Intent(act, TXCFilterStaffMsgActivity.class);
        intent.putExtra(INTENT_IN_INT_CATEGORY, categoryType);
        intent.putExtra(INTENT_IN_INT_TIME_TYPE, timeType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The two INTENT_IN keys are read in setupViews. The four INTENT_OUT keys are written in
     * onRightClick, in the order category code, time code, category name, time name.
     */
    public static final String INTENT_IN_INT_CATEGORY = "intent.in.int.category.key";
    public static final String INTENT_IN_INT_TIME_TYPE = "intent.in.int.time.type.key";
    public static final String INTENT_OUT_INT_CATEGORY = "intent.out.int.category.key";
    public static final String INTENT_OUT_INT_TIME_TYPE = "intent.out.int.time.type.key";
    public static final String INTENT_OUT_STRING_CATEGORY_NAME = "intent.out.string.category.name";
    public static final String INTENT_OUT_STRING_TIME_TYPE_NAME = "intent.out.string.time.type.name";

    private View filterView;
    private TXSegmentedGroup categoryGroup;
    private TXSegmentedGroup timeGroup;
    private int categoryType;
    private int timeType;
    private String categoryName;
    private String timeTypeName;
    private RadioGroup.OnCheckedChangeListener categoryListener, timeListener;

    @Override
    protected void setupViews() {
        // A missing extra defaults to 0. For category, 0 preselects the consult button. For time,
        // 0 matches no case below, so no time button starts checked.
        if (getIntent() != null) {
            categoryType = getIntent().getIntExtra(INTENT_IN_INT_CATEGORY, 0);
            timeType = getIntent().getIntExtra(INTENT_IN_INT_TIME_TYPE, 0);
        }
        // Maps the checked category button to a code: clue is 1, consult is 0, student is 2. Any
        // other id, including the -1 that clearCheck reports, leaves categoryType unchanged.
        categoryListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.txc_layout_staff_consult_filter_category_clue) {
                    categoryType = 1;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_category_consult) {
                    categoryType = 0;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_category_student) {
                    categoryType = 2;
                }
            }
        };
        // Maps the time buttons in order to codes 1 to 8, from today through last season. An id
        // not listed keeps the previous timeType.
        timeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.txc_layout_staff_consult_filter_time_today) {
                    timeType = 1;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_yestoday) {
                    timeType = 2;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_this_week) {
                    timeType = 3;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_last_week) {
                    timeType = 4;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_this_month) {
                    timeType = 5;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_last_month) {
                    timeType = 6;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_this_season) {
                    timeType = 7;
                }else if (checkedId == R.id.txc_layout_staff_consult_filter_last_season) {
                    timeType = 8;
                }
            }
        };

        filterView = LayoutInflater.from(this).inflate(R.layout.txc_layout_staff_consult_filter, null);
        categoryGroup = (TXSegmentedGroup) filterView.findViewById(R.id.txc_layout_staff_consult_filter_category);
        timeGroup = (TXSegmentedGroup) filterView.findViewById(R.id.txc_layout_staff_consult_filter_time);
        // The listeners are attached before the check() calls below. Each preselection therefore
        // also runs the listener, which writes back the same code it was selected from.
        categoryGroup.setOnCheckedChangeListener(categoryListener);
        timeGroup.setOnCheckedChangeListener(timeListener);
        // Turns the incoming code back into a checked button. For example, categoryType 1 checks
        // the clue button. Any code outside 0 to 2 leaves the group unchecked.
        switch (categoryType) {
            case 0:
                categoryGroup.check(R.id.txc_layout_staff_consult_filter_category_consult);
                break;
            case 1:
                categoryGroup.check(R.id.txc_layout_staff_consult_filter_category_clue);
                break;
            case 2:
                categoryGroup.check(R.id.txc_layout_staff_consult_filter_category_student);
                break;
            default:
                break;
        }
        // Codes 1 to 8 each select one time button, so timeType 6 checks last month. A code of 0
        // or anything else leaves the time group with nothing checked.
        switch (timeType) {
            case 1:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_time_today);
                break;
            case 2:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_yestoday);
                break;
            case 3:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_this_week);
                break;
            case 4:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_last_week);
                break;
            case 5:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_this_month);
                break;
            case 6:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_last_month);
                break;
            case 7:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_this_season);
                break;
            case 8:
                timeGroup.check(R.id.txc_layout_staff_consult_filter_last_season);
                break;
            default:
                break;
        }
        addContent(filterView);
    }

    @Override
    protected void onLeftClick(View v) {
        categoryType = -1;
        timeType = 0;
        categoryName = "";
        timeTypeName = "";
        // The listeners are detached while the groups are cleared so that clearCheck cannot feed a
        // checked id back into the codes. They are then reattached so later taps are tracked
        // again.
        categoryGroup.setOnCheckedChangeListener(null);
        timeGroup.setOnCheckedChangeListener(null);
        categoryGroup.clearCheck();
        timeGroup.clearCheck();
        categoryGroup.setOnCheckedChangeListener(categoryListener);
        timeGroup.setOnCheckedChangeListener(timeListener);
    }

    @Override
    protected void onRightClick(View v) {
        // Resolves display strings from the current codes. For example, categoryType 2 and
        // timeType 5 give the student string and the this-month string. Unknown codes, including
        // the -1 set by onLeftClick, give "".
        switch (categoryType) {
            case 0:
                categoryName = getString(R.string.txc_message_staff_consult_history_filter_consult);
                break;
            case 1:
                categoryName = getString(R.string.txc_message_staff_consult_history_filter_clue);
                break;
            case 2:
                categoryName = getString(R.string.txc_message_staff_consult_history_filter_student);
                break;
            default:
                categoryName = "";
                break;
        }
        switch (timeType) {
            case 1:
                timeTypeName = getString(R.string.roster_main_list_filter_today_title);
                break;
            case 2:
                timeTypeName = getString(R.string.roster_main_list_filter_yesterday_title);
                break;
            case 3:
                timeTypeName = getString(R.string.roster_main_list_filter_thisWeek_title);
                break;
            case 4:
                timeTypeName = getString(R.string.roster_main_list_filter_lastWeek_title);
                break;
            case 5:
                timeTypeName = getString(R.string.roster_main_list_filter_thisMonth_title);
                break;
            case 6:
                timeTypeName = getString(R.string.roster_main_list_filter_lastMonth_title);
                break;
            case 7:
                timeTypeName = getString(R.string.roster_main_list_filter_thisSeason_title);
                break;
            case 8:
                timeTypeName = getString(R.string.roster_main_list_filter_lastSeason_title);
                break;
            default:
                timeTypeName = "";
                break;
        }
        Intent intent = new Intent();
        intent.putExtra(INTENT_OUT_INT_CATEGORY, categoryType);
        intent.putExtra(INTENT_OUT_INT_TIME_TYPE, timeType);
        intent.putExtra(INTENT_OUT_STRING_CATEGORY_NAME, categoryName);
        intent.putExtra(INTENT_OUT_STRING_TIME_TYPE_NAME, timeTypeName);
        // The codes and names are returned together with RESULT_OK, and the screen closes at once.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
