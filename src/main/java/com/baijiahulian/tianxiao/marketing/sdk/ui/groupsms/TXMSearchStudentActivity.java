/*
 * Search screen for picking a single student as an SMS receiver, started for a result with an
 * optional initial keyword. A GroupSmsReceiverCarrier event adds its receiver to the shared
 * GroupSmsManager as type 1. The screen then returns RESULT_OK and closes.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.BaseSearchActivity;
import unnamed.GroupSmsManager;
import unnamed.GroupSmsReceiverCarrier;
import unnamed.SearchStudentFragment;

public class TXMSearchStudentActivity extends BaseSearchActivity {

    public static void launch(Activity activity, int requestCode, String initialKeyword) {
        Intent intent = new Intent(activity, TXMSearchStudentActivity.class);
        // Read back by getInitialKeyword when the search screen starts.
        intent.putExtra("intent.key", initialKeyword);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHistoryKeyPrefix() {
        return "TXMSearchStudentActivity";
    }

    @Override
    protected Fragment createResultFragment() {
        return new SearchStudentFragment();
    }

    @Override
    public String getInitialKeyword() {
        return getIntent().getStringExtra("intent.key");
    }

    public void onEventMainThread(GroupSmsReceiverCarrier event) {
        // Receiver type 1: a single student
        GroupSmsManager.getInstance().addReceiver(event.receiver, 1);
        // The chosen receiver travels through the shared manager, not through the result Intent,
        // which carries nothing.
        setResult(RESULT_OK);
        finish();
    }
}
