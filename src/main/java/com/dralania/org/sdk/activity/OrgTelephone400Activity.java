/*
 * Shows a titled screen whose right-hand title-bar text is handled by
 * EditTelephone400ClickListener, plus an add label that opens OrgTelephoneActivity.
 */
package com.dralania.org.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.EditTelephone400ClickListener;

public class OrgTelephone400Activity extends BaseActivity implements View.OnClickListener {

    private TextView addTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_telephone_400;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initViews();
    }

    private void setupToolbar() {
        initTitleBar();
        setTitleText(getString(R.string.org_telephone_400));
        // The right-side title text and its click handler are set together, so the edit action is
        // active as soon as the title bar is built.
        setRightText(getString(R.string.org_telephone_400_edit), new EditTelephone400ClickListener(this));
    }

    private void initViews() {
        // The title bar is set up before the views are looked up, the same order the other
        // activities here use.
        setupToolbar();
        addTv = (TextView) findViewById(R.id.org_telephone_400_add_tv);
        addTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.org_telephone_400_add_tv) {
            OrgTelephoneActivity.start(this);
        }

    }


}
