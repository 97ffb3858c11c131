/*
 * Shows the accessible balance, the bound bank card and a paged list of finance records in one
 * list view, and lets the user start a withdrawal from there. The same accountModel is added twice
 * at the top of the list, so the header row and the card row both read it. Account info, bank card
 * and record pages are fetched separately, and each callback patches the model and redraws the
 * rows. The withdraw button checks whether the account may withdraw, then parses the balance text
 * and routes to the bank list, the cash screen, a dialog or a toast. A RefreshEvent or loadData
 * resets paging and reloads all three sources.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseListActivity2;
import unnamed.FinanceListCell;
import unnamed.FinanceRepository;
import unnamed.ImageOptionsFactory;
import unnamed.RefreshEvent;
import unnamed.ServiceCallback;
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.ToastHelper;

public class TXEFinanceAccessibleActivity extends BaseListActivity2 {

    private static final String ACCESSIBLE_MONEY = "accessibleMoney";
    private FinanceRepository repository = ServiceFactory.getInstance().getFinanceRepository();
    /**
     * Holds the balance, the withdrawal counters and the card details that the header cell, the
     * card cell and the withdraw logic all read. It also fills list positions 0 and 1.
     */
    private TXEFinanceModel.ListModel accountModel;
    private TextView withdrawButton;
    /**
     * True until the first page arrives; while it is true, the next page result replaces the list
     * contents instead of appending to them.
     */
    private boolean firstLoad;
    /**
     * Taken from the last page's pageInfo; load-more does nothing while it is false.
     */
    private boolean hasMore;
    /**
     * Last page number the server reported. A value of 0 means nothing has loaded yet, so the next
     * request asks for page 1.
     */
    private long page;
    /**
     * Static, filled in initAccountData. When the balance text equals this message, both withdraw paths
     * treat the balance as unknown and show a network error.
     */
    private static String noNetworkMessage;

    /**
     * Non-null only after a bank card lookup returned code 0. It decides whether the card row
     * shows the bound or the unbound layout, and whether withdrawing goes to the bank list or
     * straight to the cash screen.
     */
    TXEFinanceMainModel.BankCardInfo bankCard;

    /**
     * The balance is passed as display text, possibly with commas, and is shown before account
     * info loads.
     */
    public static void start(Context context, String accessibleMoney) {
        Intent intent = new Intent(context, TXEFinanceAccessibleActivity.class);
        intent.putExtra(ACCESSIBLE_MONEY, accessibleMoney);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_finance_detail_remain);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAccountData runs before initViews and bindListeners, so accountModel and
        // noNetworkMessage exist before any listener can read them.
        initAccountData();
        initViews();
        bindListeners();
    }

    /**
     * Hidden while the balance text is null or empty, shown otherwise. It is called at the end of
     * every network callback.
     */
    private void updateWithdrawButton() {
        if (TextUtils.isEmpty(accountModel.accessiblemMoney)) {
            withdrawButton.setVisibility(View.GONE);
        } else {
            withdrawButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadBankCard() {
        repository.getBankCardInfo(this, false, new TXDataService.ModelCallback<TXEFinanceMainModel.BankCardInfo>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceMainModel.BankCardInfo bankCardInfo, Object o) {
                // Kept only when the code is zero. The card row and the withdraw path branch on
                // bankCard being non-null, not on the API code.
                bankCard = apiError.code == 0L ? bankCardInfo : null;
                // Copies the card into accountModel because the card cell and the withdraw path
                // read the fields from there. Rows are redrawn only if they already exist; if the
                // first page has not arrived yet, its later binding shows the new values.
                if (apiError.code == 0L) {
                    accountModel.cardNo = bankCardInfo.cardNo;
                    accountModel.bankID = bankCardInfo.bankNo;
                    accountModel.bankName = bankCardInfo.bankName;
                    accountModel.ownerName = bankCardInfo.ownerName;
                    accountModel.avatar = bankCardInfo.avatar;
                    accountModel.cardType = bankCardInfo.cardType;
                    accountModel.mobile = bankCardInfo.mobile;
                    accountModel.cardID = bankCardInfo.cardID;
                    accountModel.cardTypeName = bankCardInfo.cardTypeName;
                    if (!adapter.isEmpty()) {
                        adapter.notifyDataSetChanged();
                    }
                }
                updateWithdrawButton();
            }
        });
    }

    private void bindListeners() {
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage();
                }
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: permission, a usable balance text, the amount,
                // remaining withdrawal times, and finally whether a card is bound.
                if (checkWithdrawAllowed()) {
                    if (accountModel.accessiblemMoney != null && !accountModel.accessiblemMoney.equals(noNetworkMessage)) {
                        // Commas are stripped before parsing, so "1,234.50" becomes 1234.5. Text
                        // that still does not parse only logs the stack trace, and the click does
                        // nothing more.
                        String remainMoney = accountModel.accessiblemMoney.replace(",", "");
                        try {
                            final double accessibleMoney = Double.parseDouble(remainMoney);
                            // A zero or negative balance stops here with a one-button dialog.
                            if (accessibleMoney <= 0) {
                                final TXDialog dialog = new TXDialog(TXEFinanceAccessibleActivity.this);
                                View view = LayoutInflater.from(TXEFinanceAccessibleActivity.this).inflate(R.layout.tx_confirm_dialog, null);

                                ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.txe_finance_balance_insufficient);
                                view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setView(view)
                                        .setCancelable(true)
                                        .show();
                            } else {
                                // With withdrawLeftTimes at 0 only a toast is shown. With a
                                // positive count, no bound card leads to the bank list with the
                                // amount, and a bound card goes straight to the cash screen with
                                // its bank id and number.
                                if (accountModel.withdrawLeftTimes > 0) {
                                    if (bankCard == null) {
                                        TXEFinanceBankListActivity.start(TXEFinanceAccessibleActivity.this, accessibleMoney);
                                    } else {
                                        TXEFinanceDrawCashActivity.start(TXEFinanceAccessibleActivity.this, accountModel.bankID, accountModel.cardNo, accessibleMoney);
                                    }
                                } else {
                                    ToastHelper.showText(TXEFinanceAccessibleActivity.this, getString(R.string.txe_finance_no_withdraw_times));
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null balance or the no-network text means the balance is unknown, so a
                        // network error toast is shown instead.
                        ToastHelper.showText(TXEFinanceAccessibleActivity.this, getString(R.string.TX_ERROR_CODE_NETWORK_FAIL));
                    }
                }
            }
        });
    }

    /**
     * Blocks only an experience account that lacks permission 10602; that case shows a dismissible
     * dialog and returns false. Every other account passes with no UI.
     */
    private boolean checkWithdrawAllowed() {
        final boolean isEL = AccountManager.getInstance().isExperienceAccount();
        boolean hasPermission = AccountManager.getInstance().hasPermission(10602L);
        if (isEL && !hasPermission) {
            final TXDialog dialog = new TXDialog(TXEFinanceAccessibleActivity.this);
            View view = LayoutInflater.from(TXEFinanceAccessibleActivity.this).inflate(R.layout.tx_confirm_dialog, null);

            ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.txe_finance_experience_no_withdraw);
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view)
                    .setCancelable(true)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        setTitleText(getString(R.string.txe_finance_accessible_balance));
        withdrawButton = (TextView) findViewById(R.id.finance_withdraw_btn);
    }

    /**
     * Resets paging state and seeds the balance from the launching intent, so the header has a
     * value before account info returns. noNetworkMessage is static and is set here from
     * resources.
     */
    private void initAccountData() {
        firstLoad = true;
        hasMore = false;
        page = 0;
        accountModel = new TXEFinanceModel.ListModel();
        accountModel.accessiblemMoney = getIntent().getStringExtra(ACCESSIBLE_MONEY);
        noNetworkMessage = getString(R.string.txe_finance_money_no_network);
    }

    /**
     * On code 0, overwrites the balance, remaining withdrawal times and limit in accountModel and
     * redraws existing rows. Otherwise it shows the server message and keeps the old values, and
     * the button visibility is refreshed either way.
     */
    private void loadAccountInfo() {
        repository.getAccountInfo(this, false, new TXDataService.ModelCallback<TXEFinanceMainModel.AccountInfo>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceMainModel.AccountInfo info, Object o) {
                if (apiError.code == 0L) {
                    accountModel.accessiblemMoney = info.accessiblemMoney;
                    accountModel.withdrawLeftTimes = info.withdrawLeftTimes;
                    accountModel.withdrawLimit = info.withdrawLimit;
                    if (!adapter.isEmpty()) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.showText(TXEFinanceAccessibleActivity.this, apiError.msg);
                }
                updateWithdrawButton();
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.remain_money_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new AccessibleListAdapter();
    }

    @Override
    protected void onAdapterSet() {
        // Refresh stays off until the first page callback turns it back on. The three requests run
        // independently, so their callbacks can arrive in any order; each one redraws rows only if
        // they already exist.
        listView.setEnableRefresh(false);
        loadAccountInfo();
        loadBankCard();
        loadPage();
    }

    private void loadPage() {
        // Asks for the page after page, so the first request asks for page 1, five records at a
        // time. The server's currentPage then replaces page, so the next request follows the server.
        repository.getFinanceRecordList(this, 5, page + 1, new ServiceCallback<TXEFinanceModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXEFinanceModel financeModel, Object o) {
                // hasMore and page are taken from the server response on every success.
                hasMore = financeModel.pageInfo.hasMore;
                page = financeModel.pageInfo.currentPage;
                // On the first result after start or reload, old rows are cleared and accountModel
                // is added twice. Position 0 becomes the header, position 1 the card row, and
                // records start at position 2.
                if (firstLoad) {
                    adapter.clearData();
                    adapter.add(accountModel);
                    adapter.add(accountModel);
                    firstLoad = false;
                }
                adapter.addAll(financeModel.list);
                listView.setEnableRefresh(true);
                updateWithdrawButton();
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                // A failed first load empties the list, so the full error view replaces it. A
                // failed later page keeps the rows and only shows a toast.
                if (firstLoad) {
                    adapter.clearData();
                }
                if (adapter.isEmpty()) {
                    showError(apiError2);
                } else {
                    ToastHelper.showText(TXEFinanceAccessibleActivity.this, apiError2.message);
                    listView.setEnableRefresh(true);
                }
                updateWithdrawButton();
            }
        });
    }

    /**
     * Each RefreshEvent reloads the account, the card and the records from page 1.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadData();
    }

    @Override
    public void loadData() {
        page = 0;
        firstLoad = true;
        loadAccountInfo();
        loadBankCard();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row type and cell depend only on position: 0 is the header, 1 is the card, and 2 onward are
     * records. This matches the two accountModel entries added in loadPage.
     */
    public class AccessibleListAdapter extends BaseListDataAdapter<TXEFinanceModel.ListModel> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }

        }

        @Override
        protected BaseListCell<TXEFinanceModel.ListModel> createCell(int position) {
            if (position == 0) {
                return new AccessibleHeaderCell();
            } else if (position == 1) {
                return new BankCardCell();
            } else {
                return new FinanceListCell();
            }
        }
    }

    public class AccessibleHeaderCell implements BaseListCell {

        private TextView titleText;
        private TextView moneyText;

        @Override
        public void setData(Object o, int i) {
            bindModel((TXEFinanceModel.ListModel) o, i);
        }

        /**
         * Ignores obj and reads the activity's accountModel. A null balance shows
         * noNetworkMessage, the same text the withdraw paths treat as an unknown balance.
         */
        public void bindModel(TXEFinanceModel.ListModel obj, int position) {
            titleText.setText(R.string.txe_finance_balance_total_money);
            if (accountModel.accessiblemMoney != null) {
                moneyText.setText(accountModel.accessiblemMoney);
            } else {
                moneyText.setText(noNetworkMessage);
            }
        }

        @Override
        public int getCellResource() {
            return R.layout.txe_finance_accessible_header_item;
        }

        @Override
        public void initialChildViews(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.finance_detail_number_tv);
            moneyText = (TextView) convertView.findViewById(R.id.money_number_tv);
        }
    }

    /**
     * Shows either the bound card details or the unbound layout depending on bankCard, with the
     * values read from accountModel.
     */
    public class BankCardCell implements BaseListCell {

        private RelativeLayout bindLayout;
        private LinearLayout unbindLayout;
        private CommonImageView bankAvatar;
        private TextView bankNameText;
        private TextView ownerNameText;
        private TextView cardNumberText;
        private TextView unbindButton;
        private ImageView bindButton;


        @Override
        public void setData(Object o, int i) {
            bindModel((TXEFinanceModel.ListModel) o, i);
        }

        public void bindModel(TXEFinanceModel.ListModel obj, int position) {
            if (bankCard == null) {
                unbindLayout.setVisibility(View.VISIBLE);
                bindLayout.setVisibility(View.GONE);
            } else {
                unbindLayout.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(accountModel.avatar, bankAvatar, ImageOptionsFactory.placeholderOptions());
                bankNameText.setText(accountModel.bankName);
                ownerNameText.setText(accountModel.ownerName);
                cardNumberText.setText(accountModel.cardNo);
            }
            // Listeners are set again on every bind. The unbind screen gets the mobile, card
            // number and bank id that accountModel holds when the button is clicked.
            unbindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXEFinanceUnBindActivity.start(TXEFinanceAccessibleActivity.this, accountModel.mobile, accountModel.cardNo, accountModel.bankID);
                }
            });
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same balance guard and comma stripping as the withdraw button, but
                    // skips the permission, amount and remaining-times checks. A parsed balance
                    // always opens the bank list with that amount.
                    if (accountModel.accessiblemMoney != null && !accountModel.accessiblemMoney.equals(noNetworkMessage)) {
                        try {
                            double accessibleMoney = Double.parseDouble(accountModel.accessiblemMoney.replace(",", ""));
                            TXEFinanceBankListActivity.start(TXEFinanceAccessibleActivity.this, accessibleMoney);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.showText(TXEFinanceAccessibleActivity.this, getString(R.string.TX_ERROR_CODE_NETWORK_FAIL));
                    }
                }
            });
        }

        @Override
        public int getCellResource() {
            return R.layout.txe_finance_bankcard_item;
        }

        @Override
        public void initialChildViews(View convertView) {
            bindLayout = (RelativeLayout) convertView.findViewById(R.id.finance_has_bind_rl);
            unbindLayout = (LinearLayout) convertView.findViewById(R.id.finance_no_bind_ll);
            bankAvatar = (CommonImageView) convertView.findViewById(R.id.bank_card_avatar);
            bankNameText = (TextView) convertView.findViewById(R.id.finance_bank_name_tv);
            ownerNameText = (TextView) convertView.findViewById(R.id.finance_owner_name_tv);
            cardNumberText = (TextView) convertView.findViewById(R.id.finance_card_number_tv);
            unbindButton = (TextView) convertView.findViewById(R.id.finance_unbind_card_tv);
            bindButton = (ImageView) convertView.findViewById(R.id.finance_bind_card_iv);
        }
    }
}
