/*
 * An activity that reports its content view as set up without inflating any layout.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.signup;

import unnamed.BaseActivity;

public class TXSignUpListActivity extends BaseActivity {



    @Override
    protected boolean setupContentView() {
        return true;
    }

}
