/*
 * Confirms a successful charge by showing the received amount and offering the bill and,
 * optionally, a further sign-up. The purchase id, amount and a showVacation flag come from extras.
 * The title bar gets a single finish menu item handled by SuccessMenuClickListener. Tapping the
 * note opens EnrollBillActivity, and tapping sign-up opens EnrollDealWithActivity as already
 * charged. Boolean preference helpers are backed by a private SharedPreferences file.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.SuccessMenuClickListener;

public class TXEnrollChargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private boolean showVacation;
    private String purchaseId;
    private String receivedMoney;

    public static void start(Context context, String purchaseId, String receivedMoney, boolean showVacation) {
        Intent intent = new Intent(context, TXEnrollChargeSuccessActivity.class);
        intent.putExtra("signupPurchaseId", purchaseId);
        intent.putExtra("receivedMoney", receivedMoney);
        intent.putExtra("showVacation", showVacation);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.activity_enroll_charge_success);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.purchaseId = getIntent().getStringExtra("signupPurchaseId");
        this.receivedMoney = getIntent().getStringExtra("receivedMoney");
        // Defaults to true, so an intent without the flag shows the sign-up entry.
        this.showVacation = getIntent().getBooleanExtra("showVacation", true);

        this.setTitleText(this.getString(R.string.enroll_success_title));
        BaseActivity.ActionItem actionItem = new BaseActivity.ActionItem();
        actionItem.text = this.getString(R.string.enroll_success_menu_finish);
        actionItem.id = 0;
        actionItem.showType = 2;
        this.setRightMenu(new BaseActivity.ActionItem[]{actionItem}, new SuccessMenuClickListener(this));

        ((TextView) findViewById(R.id.enroll_charge_money)).setText("￥" + receivedMoney);
        findViewById(R.id.enroll_charge_note).setOnClickListener(this);

        // When hidden, sign-up gets no click listener, so onClick only sees it when showVacation
        // is true.
        if (showVacation) {
            findViewById(R.id.enroll_charge_signUp).setOnClickListener(this);
        } else {
            findViewById(R.id.enroll_charge_signUp).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.enroll_charge_note) {
            EnrollBillActivity.start(this, purchaseId);
        } else if (id == R.id.enroll_charge_signUp) {
            // Passes true for charged and -1 as the come-in type.
            EnrollDealWithActivity.startCharged(this, true, this.purchaseId, receivedMoney, -1);
        }
    }

    /**
     * Preferences live in a file named after the runtime class's simple name, so a subclass would
     * use a different file; apply writes asynchronously.
     */
    public void putBooleanPref(String key, boolean value) {
        SharedPreferences sp = this.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as true.
     */
    public boolean getBooleanPref(String key) {
        SharedPreferences sp = this.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        return sp.getBoolean(key, true);
    }
}
