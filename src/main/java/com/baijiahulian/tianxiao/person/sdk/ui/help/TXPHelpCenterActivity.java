/*
 * Hosts a HelpCenterPagerFragment under the help center title and passes it the category from the
 * intent.type extra, which is 0 when started through start.
 */
package com.baijiahulian.tianxiao.person.sdk.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.person.sdk.R;

import unnamed.BaseActivity;
import unnamed.HelpCenterPagerFragment;

public class TXPHelpCenterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXPHelpCenterActivity.class));
    }

    public static void startWithType(Context context, int category) {
        Intent intent = new Intent(context, TXPHelpCenterActivity.class);
        intent.putExtra("intent.type", category);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBinding() {
        setContentView(R.layout.txp_activity_help_center);
        // Returns false because a plain content view is set here instead of a data binding.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setTitle(getString(R.string.txp_help_center));
        int type = getIntent().getIntExtra("intent.type", 0);
        FragmentManager fm = getSupportFragmentManager();
        // Looks the fragment up by tag so that, once recreation has restored it, no second copy is
        // added to fl_content.
        if (fm.findFragmentByTag("TXPHelpCenterActivity") == null) {
            HelpCenterPagerFragment fragment = HelpCenterPagerFragment.newInstance(type);
            fm.beginTransaction()
                    .add(R.id.fl_content, fragment, "TXPHelpCenterActivity")
                    .commitAllowingStateLoss();
        }
    }
}
