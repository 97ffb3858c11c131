/*
 * Shows a screen with a back button, titled with the mini-party string, that hosts one
 * PartyTabFragment in its content frame.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.marketing.sdk.R;

import unnamed.PartyTabFragment;
import unnamed.BaseActivity;

public class TXMMyPartyActivity extends BaseActivity {
    private Fragment myPartyFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXMMyPartyActivity.class));
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_activity_my_party);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setNavTitle(getString(R.string.txm_mini_party));
        FragmentManager fm = getSupportFragmentManager();
        // Looking up the tag first reuses the fragment the FragmentManager restores after
        // recreation instead of adding a second copy.
        myPartyFragment = fm.findFragmentByTag("TXMMyPartyActivity");
        if (myPartyFragment == null) {
            myPartyFragment = new PartyTabFragment();
            fm.beginTransaction()
                    .add(R.id.fl_content, myPartyFragment, "TXMMyPartyActivity")
                    .commitAllowingStateLoss();
        }
    }

}
