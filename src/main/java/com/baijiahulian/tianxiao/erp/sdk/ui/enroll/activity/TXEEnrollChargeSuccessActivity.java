/*
 * Shows the amount received for a signup purchase and offers two follow-ups: opening the bill for
 * that purchase, or, when enabled, choosing a student for an enrollment built from the same
 * purchase id and amount. start puts the purchase id, amount and flag into the intent. onCreate
 * reads them back, sets up the finish menu and the two views, and onClick routes taps on them.
 * Finishing asks for confirmation in a dialog until the user ticks its checkbox, and that choice
 * is kept in private shared preferences through the two flag helpers.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

import unnamed.BaseActivity;

/**
 * 签约支付成功
 */
public class TXEEnrollChargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays -1 when the activity was launched without the purchase id extra.
     */
    private long purchaseId;
    private String receivedMoney;
    /**
     * Defaults to true when the extra is missing, so the signup entry is shown unless a caller
     * turns it off.
     */
    private boolean showVacation;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, long purchaseId, String receivedMoney,boolean showVacation){
        Intent intent = new Intent(context, TXEEnrollChargeSuccessActivity.class);
        intent.putExtra("signupPurchaseId", purchaseId);
        intent.putExtra("receivedMoney", receivedMoney);
        intent.putExtra("showVacation", showVacation);
        context.startActivity(intent);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_enroll_charge_success);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        purchaseId = getIntent().getLongExtra("signupPurchaseId", -1);
        receivedMoney = getIntent().getStringExtra("receivedMoney");
        showVacation = getIntent().getBooleanExtra("showVacation", true);

        setTitleText(getString(R.string.txe_enroll_success_title));
        BaseActivity.MenuItem menuItem = new BaseActivity.MenuItem();
        menuItem.title = getString(R.string.txe_enroll_success_menu_finish);
        menuItem.id = 0;
        menuItem.showAsAction = MenuItemCompat.SHOW_AS_ACTION_ALWAYS;
        setupMenus(new BaseActivity.MenuItem[]{menuItem}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int id, Object extra) {
                // Reads true when the flag was never saved, so the tip dialog appears on the first
                // finish.
                boolean showTip = readShowTipFlag("showTip");
                if (showTip) {
                    final TXDialog dialog = new TXDialog(TXEEnrollChargeSuccessActivity.this);
                    // Not cancelable, so only the two buttons can close the dialog.
                    dialog.setCancelable(false);
                    View view = LayoutInflater.from(TXEEnrollChargeSuccessActivity.this).inflate(R.layout.txe_activity_enroll_charge_success_tip, (ViewGroup) null);
                    final CheckBox remindCheckBox = (CheckBox) view.findViewById(R.id.enroll_charge_tip_remind_cb);
                    Button cancelBtn = (Button) view.findViewById(R.id.enroll_charge_tip_cancel_btn);
                    Button yesBtn = (Button) view.findViewById(R.id.enroll_charge_tip_yes_btn);
                    // Cancel only closes the dialog and saves nothing, so the tip will appear
                    // again next time.
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                            // Stores the inverse of the checkbox: ticking it saves false, and
                            // later finish taps skip the dialog and finish directly.
                            saveShowTipFlag("showTip", !remindCheckBox.isChecked());
                        }
                    });
                    dialog.setView(view);
                    dialog.show();
                } else {
                    finish();
                }
            }
        });

        ((TextView)findViewById(R.id.enroll_charge_money)).setText("￥" + receivedMoney);
        findViewById(R.id.enroll_charge_note).setOnClickListener(this);
        // When hidden, no listener is attached, so the signup branch of onClick can only run when
        // showVacation is true.
        if (showVacation) {
            findViewById(R.id.enroll_charge_signUp).setOnClickListener(this);
        }else {
            findViewById(R.id.enroll_charge_signUp).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.enroll_charge_note) {
            TXEEnrollBillActivity.start(this, purchaseId);
        } else if (id == R.id.enroll_charge_signUp) {
            TXEOrgEnrollTableModel enrollTableModel = new TXEOrgEnrollTableModel();
            enrollTableModel.signupPurchaseId = purchaseId;
            // receivedMoney must parse as a double, for example "120.50" gives 120.5; a null or
            // non-numeric value makes parseDouble throw.
            enrollTableModel.totalPrice = Double.parseDouble(receivedMoney);
            TXEEnrollChooseStudentActivity.start(this, enrollTableModel);
            // Finishing after starting the next screen keeps this screen out of the back stack.
            finish();
        }

    }

    /**
     * Writes into a preferences file named after the class's simple name; apply commits the change
     * in the background.
     */
    public void saveShowTipFlag(String key, boolean hasShow) {
        SharedPreferences preferences = getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, hasShow);
        editor.apply();
    }

    /**
     * Returns true when the key has never been written.
     */
    public boolean readShowTipFlag(String key) {
        SharedPreferences preferences = getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

}
