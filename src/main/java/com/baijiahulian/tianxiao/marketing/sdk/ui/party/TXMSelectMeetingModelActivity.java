/*
 * A screen that only inflates the template-list layout and does no loading, view lookup or
 * listener wiring of its own.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.os.Bundle;

import com.baijiahulian.tianxiao.marketing.sdk.R;

import unnamed.BaseActivity;

/**
 * 选择会议模板
 */

public class TXMSelectMeetingModelActivity extends BaseActivity {
    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_template_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
