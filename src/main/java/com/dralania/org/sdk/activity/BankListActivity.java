/*
 * Entry screen for withdrawing a balance, fed a BalanceInfoModel through the "balance_info" extra.
 * If the model lists at least one bank card, it opens DrawCashActivity with the first card's
 * number, the account's bank name and the whole balance as the limit, then finishes. Otherwise it
 * shows BankListFragment and passes the balance as "max_money". A DrawCashSuccessEvent also closes
 * it.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.BalanceInfoModel;

import unnamed.AccountManager2;
import unnamed.BankListFragment;
import unnamed.BaseActivity;
import unnamed.DrawCashSuccessEvent;

/**
 * 银行
 */
public class BankListActivity extends BaseActivity {

    private static final String TAG = BankListActivity.class.getSimpleName();

    public static void start(Context context, BalanceInfoModel balanceInfoModel) {
        context.startActivity(createIntent(context, balanceInfoModel));
    }

    public static Intent createIntent(Context context, BalanceInfoModel balanceInfoModel) {
        Intent intent = new Intent(context, BankListActivity.class);
        intent.putExtra("balance_info", balanceInfoModel);
        return intent;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.activity_bank_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.bank_list_title));

        // Callers must use start or createIntent so "balance_info" is present, because its data is
        // read here with no null check.
        BalanceInfoModel balanceInfoModel = (BalanceInfoModel) getIntent().getSerializableExtra("balance_info");
        Bundle args = new Bundle();
        if (balanceInfoModel.data.bank != null && balanceInfoModel.data.bank.length > 0) {
            String bankNo = balanceInfoModel.data.bank[0].bankNo;
            String bankName = AccountManager2.getInstance().getBankName();
            double maxMoney = balanceInfoModel.data.balance;
            DrawCashActivity.start(this, bankNo, bankName, maxMoney);
            // Finishes so that going back from the cash-withdrawal screen skips this one.
            finish();
        } else {
            args.putDouble("max_money", balanceInfoModel.data.balance);
            BankListFragment fragment = new BankListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.bank_list_fl_fragment, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Closes this screen once a withdrawal succeeds.
     */
    public void onEventMainThread(DrawCashSuccessEvent event) {
        finish();
    }
}
