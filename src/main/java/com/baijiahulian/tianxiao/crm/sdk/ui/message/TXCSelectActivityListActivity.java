/*
 * Lets the user pick an activity from a TypePartyListFragment and returns it to the caller as JSON
 * under "INTENT_OUT_STR_ACTIVITY" with RESULT_OK. start opens the screen for a result and slides
 * it up when fromBottom is set. In that case a close button replaces the back button, and close
 * and the back key slide the screen down again.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;

import unnamed.BaseActivity;
import unnamed.ItemClickListener;
import unnamed.JsonUtils;
import unnamed.TypePartyListFragment;

public class TXCSelectActivityListActivity extends BaseActivity {
    private TypePartyListFragment activityFragment;

    private boolean fromBottom = false;
    /**
     * fromBottom travels as an extra and is read back in onCreate, so close can play the exit
     * animation that matches the entry.
     */
    public static void start(Activity activity, int requestCode, boolean fromBottom) {
        Intent intent = new Intent(activity, TXCSelectActivityListActivity.class);
        intent.putExtra("INTENT_IN_BOOL_FROM_BOTTOM", fromBottom);
        activity.startActivityForResult(intent, requestCode);
        if (fromBottom) {
            activity.overridePendingTransition(R.anim.tx_in_bottom_to_up, 0);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_select_activity_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromBottom = getIntent().getBooleanExtra("INTENT_IN_BOOL_FROM_BOTTOM", false);

        setTitleText(getString(R.string.txc_message_activity_list_title));
        if (fromBottom) {
            setLeftButton(R.string.tx_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        } else {
            showBackButton();
        }

        activityFragment = new TypePartyListFragment();
        // A tap casts the model to TXCTypePartyModel.DataItem, serializes it to JSON, sets it as
        // the result and closes the screen.
        activityFragment.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object model, View v) {
                TXCTypePartyModel.DataItem activityModel = (TXCTypePartyModel.DataItem) model;
                Intent intent = new Intent();
                intent.putExtra("INTENT_OUT_STR_ACTIVITY", JsonUtils.toJson(activityModel));
                TXCSelectActivityListActivity.this.setResult(RESULT_OK, intent);
                close();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, activityFragment);
        // The fragment is placed with replace, so only this fragment stays in the container.
        ft.commitAllowingStateLoss();
    }

    /**
     * finish comes first, then the slide-down exit replaces the default animation, only when the
     * screen was opened from the bottom.
     */
    private void close() {
        finish();
        if (fromBottom) {
            overridePendingTransition(0, R.anim.tx_out_up_to_bottom);
        }
    }

    /**
     * Back goes through close so it plays the same exit animation.
     */
    @Override
    public void onBackPressed() {
        close();
    }
}
