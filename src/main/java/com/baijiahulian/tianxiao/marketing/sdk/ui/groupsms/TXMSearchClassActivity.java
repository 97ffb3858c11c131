/*
 * Search screen for picking a class as an SMS receiver, started for a result with an optional
 * initial keyword. When a GroupSmsReceiverHolder event arrives, its receiver is added to the
 * shared GroupSmsManager as type 2. The screen then returns RESULT_OK and closes, and the caller
 * reads the receivers from the manager.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.BaseSearchActivity;
import unnamed.ClassSearchFragment;
import unnamed.GroupSmsManager;
import unnamed.GroupSmsReceiverHolder;

public class TXMSearchClassActivity extends BaseSearchActivity {
    public static void launch(Activity activity, int requestCode, String initialKeyword) {
        Intent intent = new Intent(activity, TXMSearchClassActivity.class);
        intent.putExtra("intent.key", initialKeyword);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHistoryKeyPrefix() {
        // A fixed prefix that differs from the student and receiver search screens' prefixes.
        return "TXMSearchClassActivity";
    }

    @Override
    protected Fragment createResultFragment() {
        return new ClassSearchFragment();
    }

    @Override
    public String getInitialKeyword() {
        return getIntent().getStringExtra("intent.key");
    }

    public void onEventMainThread(GroupSmsReceiverHolder event) {
        // Receiver type 2: a class
        GroupSmsManager.getInstance().addReceiver(event.receiver, 2);
        // RESULT_OK carries no data; the choice travels through the manager.
        setResult(RESULT_OK);
        finish();
    }
}
