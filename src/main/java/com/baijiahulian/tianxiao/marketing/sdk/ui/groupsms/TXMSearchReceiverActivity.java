/*
 * Search screen for receivers, started for a result with no initial keyword. It adds no receivers
 * itself. When a screen started with request code 1001 or 1002 returns RESULT_OK, this screen also
 * returns RESULT_OK and closes, passing the result up to its own caller.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.BaseSearchActivity;
import unnamed.ReceiverSearchFragment;

public class TXMSearchReceiverActivity extends BaseSearchActivity {
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXMSearchReceiverActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHistoryKeyPrefix() {
        return "TXMSearchReceiverActivity";
    }

    @Override
    protected Fragment createResultFragment() {
        return new ReceiverSearchFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancel, leaves this screen open.
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
