/*
 * Lets the user view and change a course's consume rule through a master switch and two
 * sub-switches for absence and missed class, then hands the rule back when the screen is
 * destroyed. onCreate reads the rule and course type from the intent, and initViews wires the
 * master switch. refreshViews sets the starting state from the rule's bits, and onDestroy packs
 * the switches back into an int and dispatches the rule under TXEAddEditCourseActivity.TAG. No
 * setResult is used, so closing the screen by any means sends the rule.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import unnamed.BaseActivity;
import unnamed.EventDispatcher;

public class TXECourseConsumeRuleActivity extends BaseActivity {

    private LinearLayout switchLayout;
    private TXFakeSwitchButton switchButton;
    private TextView multiTipsView;
    private TextView oneVOneTipsView;
    private LinearLayout detailSettingLayout;
    private TXFakeSwitchButton absenceSwitch;
    private TXFakeSwitchButton missClassSwitch;

    /**
     * May be null if the extra was absent; refreshViews then treats the rule as off.
     */
    private TXErpModelConst.CourseConsumeRule consumeRule;
    private TXErpModelConst.OrgCourseType courseType;

    public static void start(Activity activity, TXErpModelConst.CourseConsumeRule rule, TXErpModelConst.OrgCourseType type) {
        Intent intent = new Intent(activity, TXECourseConsumeRuleActivity.class);
        intent.putExtra("consumeRule", rule);
        intent.putExtra("courseType", type);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_consume_rule);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consumeRule = (TXErpModelConst.CourseConsumeRule) getIntent().getSerializableExtra("consumeRule");
        courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("courseType");
        initTitle(getString(R.string.txe_course_consume_rule_title));
        initViews();
        refreshViews();
    }

    private void initViews() {
        switchLayout = (LinearLayout) findViewById(R.id.txe_activity_course_consume_rule_switch_ll);
        switchButton = (TXFakeSwitchButton) findViewById(R.id.txe_activity_course_consume_rule_switch_btn);
        multiTipsView = (TextView) findViewById(R.id.txe_activity_course_consume_rule_multi_tips_tv);
        oneVOneTipsView = (TextView) findViewById(R.id.txe_activity_course_consume_rule_1v1_tips_tv);
        detailSettingLayout = (LinearLayout) findViewById(R.id.txe_activity_course_consume_rule_detail_setting_ll);
        absenceSwitch = (TXFakeSwitchButton) findViewById(R.id.txe_activity_course_consume_rule_enable_absence_class_switch_btn);
        missClassSwitch = (TXFakeSwitchButton) findViewById(R.id.txe_activity_course_consume_rule_enable_miss_class_switch_btn);
        switchButton.setOnChangeListener(new TXFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(TXFakeSwitchButton button, boolean enable) {
                // Turning the master switch on resets the sub-switches to absence off and missed
                // class on; earlier sub-switch values are not restored.
                if (enable) {
                    multiTipsView.setText(R.string.txe_course_consume_rule_opened_tips);
                    absenceSwitch.setOpen(false);
                    missClassSwitch.setOpen(true);
                    detailSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    multiTipsView.setText(R.string.txe_course_consume_rule_closed_tips);
                    detailSettingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshViews() {
        // One-on-one courses hide the master switch and the multi-student tips and show the 1v1
        // tips. A LESSON_START rule is replaced by IN_CLASS here.
        if (courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            switchLayout.setVisibility(View.GONE);
            multiTipsView.setVisibility(View.GONE);
            oneVOneTipsView.setVisibility(View.VISIBLE);

            if (consumeRule == TXErpModelConst.CourseConsumeRule.LESSON_START) {
                consumeRule = TXErpModelConst.CourseConsumeRule.IN_CLASS;
            }
        } else {
            switchLayout.setVisibility(View.VISIBLE);
            multiTipsView.setVisibility(View.VISIBLE);
            oneVOneTipsView.setVisibility(View.GONE);
        }
        // Any positive value counts as on. For example, a value of 5 (1|4) turns absence off and
        // missed class on.
        if (consumeRule != null && consumeRule.getValue() > 0) {
            switchButton.setOpen(true);
            multiTipsView.setText(R.string.txe_course_consume_rule_opened_tips);
            // bit 2: absence, bit 4: missed class
            absenceSwitch.setOpen((consumeRule.getValue() & 2) > 0);
            missClassSwitch.setOpen((consumeRule.getValue() & 4) > 0);
            detailSettingLayout.setVisibility(View.VISIBLE);
        } else {
            switchButton.setOpen(false);
            multiTipsView.setText(R.string.txe_course_consume_rule_closed_tips);
            detailSettingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Bit 1 is always set while the master switch is on, and the sub-switches add bits 2 and
        // 4; e.g. absence on and missed class off gives 1|2 = 3, and master off gives 0. For
        // one-on-one courses the master switch is hidden, but its state set in refreshViews still
        // decides the result.
        int rule = 1;
        if (switchButton.isOpen()) {
            int temp = absenceSwitch.isOpen() ? (rule | 2) : rule;
            rule = missClassSwitch.isOpen() ? (temp | 4) : temp;
        } else {
            rule = 0;
        }
        consumeRule = TXErpModelConst.CourseConsumeRule.valueOf(rule);
        // Dispatched before super.onDestroy so the listener registered under that tag receives the
        // rule while this screen is being torn down.
        EventDispatcher.getInstance().dispatch(TXEAddEditCourseActivity.TAG, consumeRule);
        super.onDestroy();
    }
}
