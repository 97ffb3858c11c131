/*
 * Shows the current user's account balance and handles withdrawal requests. On create, it renders
 * any balance JSON cached on disk under a per-user key. On every start, it requests fresh data
 * through ApiClient with a BalanceCallback, which reaches back into the activity through the
 * static accessors. The withdraw button runs an account check, then a balance check and a
 * remaining-withdrawals check, before opening BankListActivity. Bus events keep the held
 * BalanceInfoModel in step after a withdrawal or a bank card change, and the two bank events write
 * it back to the cache.
 */
package com.dralania.org.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.dralania.common.app.views.scrollablelayout.ScrollableLayout;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.BalanceInfoModel;
import com.dralania.org.sdk.dialog.CommonDialog;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.BalanceCallback;
import unnamed.BalanceUpdatedEvent;
import unnamed.BankAddedEvent;
import unnamed.BankRemovedEvent;
import unnamed.BaseActivity;
import unnamed.MoneyDetailFragment;
import unnamed.QueryClickListener;
import unnamed.ScrollableDelegate;
import unnamed.SessionManager;
import unnamed.ToastHelper;
import unnamed.WithdrawConfirmListener;

public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = MyMoneyActivity.class.getSimpleName();

    // accessors used by the listener and callback classes
    public static MoneyDetailFragment getDetailFragment(MyMoneyActivity _this) {
        return _this.detailFragment;
    }

    /**
     * Routes to the private showBalance, which also replaces the held balanceInfo that the
     * withdraw checks read.
     */
    public static void showBalance(MyMoneyActivity _this, BalanceInfoModel balanceInfoModel) {
        _this.showBalance(balanceInfoModel);
    }

    /**
     * Null until onCreate has built the key.
     */
    public static String getBalanceCacheKey(MyMoneyActivity _this) {
        return _this.balanceCacheKey;
    }

    private TextView balancePreText;
    private TextView balancePostText;

    private TextView withdrawText;

    private TextView notUseText;
    private TextView totalText;
    private TextView thisWeekText;
    private TextView thisMonthText;

    /**
     * The last model shown. It stays null until the cache or the network supplies one, and the
     * withdraw and bank event handlers read it and change it in place.
     */
    private BalanceInfoModel balanceInfo;

    private String balanceCacheKey;
    /**
     * Created with the activity, so it exists before onCreate adds it and before getDetailFragment
     * or the balance event use it.
     */
    private final MoneyDetailFragment detailFragment = new MoneyDetailFragment();

    @Override
    protected boolean setupLayout() {
        setContentView(R.layout.activity_my_money);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.my_money_title));
        setRightButton(getString(R.string.my_money_query), new QueryClickListener(this));

        balancePreText = (TextView) findViewById(R.id.my_money_tv_balance_pre);
        balancePostText = (TextView) findViewById(R.id.my_money_tv_balance_post);

        withdrawText = (TextView) findViewById(R.id.my_money_tv_withdraw);

        notUseText = (TextView) findViewById(R.id.my_money_tv_not_use);
        totalText = (TextView) findViewById(R.id.my_money_tv_total);

        thisWeekText = (TextView) findViewById(R.id.my_money_tv_this_week);
        thisMonthText = (TextView) findViewById(R.id.my_money_tv_this_month);

        withdrawText.setOnClickListener(this);

        ScrollableLayout wrapper = (ScrollableLayout) findViewById(R.id.my_money_scrollable_layout);
        // ScrollableDelegate is handed the activity and answers the wrapper's question of whether
        // the content can scroll vertically.
        wrapper.setCanScrollVerticallyDelegate(new ScrollableDelegate(this));

        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.my_money_fl, detailFragment)
                .commitAllowingStateLoss();

        // The key is built per user, so each account's balance is cached separately; for example,
        // user key "u1" gives "u1balance_info".
        balanceCacheKey = AccountManager2.getInstance().getUserKey() + "balance_info";

        String balanceInfoStr = DiskCache.getString(balanceCacheKey);
        // A cached copy renders at once and the network load in onStart refreshes it later.
        // Unparseable JSON is logged and deleted so the next launch does not fail on it again.
        if (!TextUtils.isEmpty(balanceInfoStr)) {
            try {
                BalanceInfoModel balanceInfo = JsonUtils.parseString(balanceInfoStr, BalanceInfoModel.class);
                showBalance(balanceInfo);
            } catch (Exception e) {
                Log.e(logTag, "e:" + e.getLocalizedMessage());
                DiskCache.delete(balanceCacheKey);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only on creation, so returning to this screen refetches the
        // balance.
        loadBalance();
    }

    private void showBalance(BalanceInfoModel balanceInfoModel) {
        balanceInfo = balanceInfoModel;
        String pre = "0", post = "00";

        // Locale.US guarantees the dot that the split relies on. With "%02f" no precision is
        // given, so six decimals print: 12.5 becomes "12.500000", which splits into "12" and
        // "500000", and the fraction is cut to "50". Text with no dot keeps the defaults "0" and
        // "00".
        String balanceStr = String.format(Locale.US, "%02f", balanceInfo.data.balance);
        String[] splits = balanceStr.split("\\.");
        if (splits.length == 2) {
            pre = splits[0];
            post = splits[1];
            if (post.length() > 2) {
                post = post.substring(0, 2);
            }
        }
        Log.v(logTag, "balance pre:" + pre + " post:" + post);
        balancePreText.setText(String.format(getString(R.string.my_money_balance_pre), pre));
        balancePostText.setText(post);

        // The remaining figures are passed straight into the string resources' format patterns.
        notUseText.setText(String.format(getString(R.string.my_money_money), balanceInfo.data.expectedEarning));
        totalText.setText(String.format(getString(R.string.my_money_money), balanceInfo.data.income));

        thisWeekText.setText(String.format(getString(R.string.my_money_this_week), balanceInfo.data.currentWeekIncome));
        thisMonthText.setText(String.format(getString(R.string.my_money_this_month), balanceInfo.data.currentMonthIncome));
    }

    private void loadBalance() {
        BalanceCallback cb = new BalanceCallback(this);
        ApiClient.getBalanceInfo(this, AccountManager2.getInstance().getToken(), cb);
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: the account restriction, then a balance of zero or below, then
        // no withdrawals left. Only when all three pass does BankListActivity open with the held
        // model. If no model is held yet, a network error toast is shown instead.
        if (v.getId() == R.id.my_money_tv_withdraw) {
            if (!canWithdraw()) {
                return;
            }

            if (balanceInfo != null && balanceInfo.data != null) {
                if (balanceInfo.data.balance <= 0) {
                    new CommonDialog.Builder(this)
                            .setMessage(R.string.my_money_no_money)
                            .setButtons(new String[]{getString(R.string.ok)})
                            .build()
                            .show(getSupportFragmentManager(), logTag);
                } else if (balanceInfo.data.drawLeft <= 0) {
                    new CommonDialog.Builder(this)
                            .setMessage(R.string.my_money_no_count)
                            .setButtons(new String[]{getString(R.string.ok)})
                            .build()
                            .show(getSupportFragmentManager(), logTag);
                } else {
                    BankListActivity.start(this, balanceInfo);
                }
            } else {
                ToastHelper.showText(this, getString(R.string.net_error));
            }
        }
    }

    /**
     * Returns false and shows a confirm dialog when the session is an experience account without
     * the permission. The dialog's confirm button is wired to WithdrawConfirmListener, which
     * receives both the activity and the dialog.
     */
    private boolean canWithdraw() {
        boolean isExperienceAccount = SessionManager.getInstance().isExperienceAccount();
        // experience accounts may only withdraw with permission 10602
        boolean hasBindMobile = SessionManager.getInstance().hasPermission(10602L);

        if (isExperienceAccount && !hasBindMobile) {
            TXDialog mDialog = new TXDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.tx_confirm_dialog, null);
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvMessage.setText(getString(R.string.txo_experience_account_withdraw_tip));

            View confirmButton = view.findViewById(R.id.tv_confirm);
            WithdrawConfirmListener withdrawConfirmListener = new WithdrawConfirmListener(this, mDialog);
            confirmButton.setOnClickListener(withdrawConfirmListener);

            mDialog.setView(view).setCancelable(true).show();
            return false;

        } else {
            return true;
        }
    }

    /**
     * Applies a completed withdrawal to the held model: the balance from the event, and one fewer
     * remaining withdrawal (drawLeft 3 becomes 2). It then redraws the balance and refreshes the
     * detail list.
     */
    public void onEventMainThread(BalanceUpdatedEvent balanceUpdatedEvent) {
        balanceInfo.data.balance = balanceUpdatedEvent.balance;
        balanceInfo.data.drawLeft -= 1;

        showBalance(balanceInfo);
        detailFragment.refresh();
    }

    public void onEventMainThread(BankAddedEvent bankAddedEvent) {
        // Does nothing when the event has no bank number or no model is held yet.
        if (!TextUtils.isEmpty(bankAddedEvent.bankNo) && balanceInfo != null && balanceInfo.data != null) {
            boolean isExist = false;
            if (balanceInfo.data.bank != null) {
                for (BalanceInfoModel.BindBank tmp : balanceInfo.data.bank) {
                    // Bank numbers compare case-insensitively, so adding "ab12" while "AB12" is
                    // bound changes nothing.
                    if (tmp.bankNo.toLowerCase().equals(bankAddedEvent.bankNo.toLowerCase())) {
                        isExist = true;
                        break;
                    }
                }
            } else {
                // A missing array is replaced by an empty one so the append below has a length to
                // copy from.
                balanceInfo.data.bank = new BalanceInfoModel.BindBank[]{};
            }

            if (!isExist) {
                BalanceInfoModel.BindBank addition = new BalanceInfoModel.BindBank();
                addition.bankNo = bankAddedEvent.bankNo;

                // Grows the array by one and appends a card that carries only the bank number; two
                // bound cards become three.
                BalanceInfoModel.BindBank[] newBanks = new BalanceInfoModel.BindBank[balanceInfo.data.bank.length + 1];
                System.arraycopy(balanceInfo.data.bank, 0, newBanks, 0, balanceInfo.data.bank.length);
                newBanks[newBanks.length - 1] = addition;
                balanceInfo.data.bank = newBanks;

                // The updated model is written back to the cache, so the next onCreate shows the
                // new card.
                DiskCache.put(balanceCacheKey, JsonUtils.toString(balanceInfo));
            }
        }
    }

    public void onEventMainThread(BankRemovedEvent bankRemovedEvent) {
        if (!TextUtils.isEmpty(bankRemovedEvent.bankNo) && balanceInfo != null && balanceInfo.data != null) {
            // With no array, an empty one is stored and still persisted below.
            if (balanceInfo.data.bank == null) {
                balanceInfo.data.bank = new BalanceInfoModel.BindBank[]{};

            } else {
                // The new array keeps only the entries that do not match. From 3 banks with one
                // match, 2 remain.
                BalanceInfoModel.BindBank[] newBanks = new BalanceInfoModel.BindBank[balanceInfo.data.bank.length];
                int pos = 0;

                BalanceInfoModel.BindBank tmp;
                for (int i = 0; i < balanceInfo.data.bank.length; i++) {
                    tmp = balanceInfo.data.bank[i];
                    // Matching is case-insensitive, and every matching entry is dropped, not only
                    // the first.
                    if (!tmp.bankNo.toLowerCase().equals(bankRemovedEvent.bankNo.toLowerCase())) {
                        newBanks[pos] = tmp;
                        pos++;
                    }
                }
                // Trims the array to the pos entries that were kept.
                balanceInfo.data.bank = Arrays.copyOf(newBanks, pos);
            }

            DiskCache.put(balanceCacheKey, JsonUtils.toString(balanceInfo));
        }
    }
}
