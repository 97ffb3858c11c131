/*
 * Shows one bound bank card's logo, bank name and card number, all read from the Intent extras
 * that createIntent writes; nothing is fetched from the network. Tapping the unbind label opens
 * TXEFinanceUnBindActivity and passes on the phone, card number and bank number. When a
 * RefreshEvent arrives, onEventMainThread finishes this screen. TXEFinanceUnBindActivity posts
 * that event after a successful unbind, so the user does not come back to a card that is gone.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.RefreshEvent;

public class TXEFinanceMyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TXEFinanceMyBankCardActivity.class.getSimpleName();

    /**
     * These keys are shared by createIntent and loadData. If a key changes on only one side, the
     * matching field reads back as null.
     */
    private static final String EXTRA_BANK_LOGO = "bank_logo";
    private static final String EXTRA_BANK_NAME = "bank_name";
    private static final String EXTRA_BANK_NO = "bank_no";
    private static final String EXTRA_CARD_NO = "card_no";
    private static final String EXTRA_PHONE = "phone";

    private String bankLogo;
    private String bankName;
    private String bankNo;
    private String cardNo;
    private String phone;

    private CommonImageView logoView;
    private TextView bankNameView;
    private TextView cardNoView;

    /**
     * Builds the Intent with createIntent and starts it from the given context.
     */
    public static void start(Context context, String bankLogo, String bankName, String bankNo, String cardNo, String phone) {
        context.startActivity(createIntent(context, bankLogo, bankName, bankNo, cardNo, phone));
    }

    public static Intent createIntent(Context context, String bankLogo, String bankName, String bankNo, String cardNo, String phone) {
        Intent intent = new Intent(context, TXEFinanceMyBankCardActivity.class);
        intent.putExtra(EXTRA_BANK_LOGO, bankLogo);
        intent.putExtra(EXTRA_BANK_NAME, bankName);
        intent.putExtra(EXTRA_BANK_NO, bankNo);
        intent.putExtra(EXTRA_CARD_NO, cardNo);
        intent.putExtra(EXTRA_PHONE, phone);
        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_finance_my_bank_card);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadData, because loadData writes into the views that
        // initViews looks up. With the order swapped, the view fields would still be null.
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_finance_my_bank_card_title));
        initToolbar();
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        logoView = (CommonImageView) findViewById(R.id.iv_my_bank_card_logo);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        cardNoView = (TextView) findViewById(R.id.tv_card_no);
    }

    private void bindListeners() {
        findViewById(R.id.tv_my_bank_card_unbind).setOnClickListener(this);
    }

    /**
     * A missing extra gives null, and a TextView shows null as empty text. phone and bankNo are
     * not displayed; they are kept only so onClick can pass them on.
     */
    private void loadData() {
        bankLogo = getIntent().getStringExtra(EXTRA_BANK_LOGO);
        bankName = getIntent().getStringExtra(EXTRA_BANK_NAME);
        bankNo = getIntent().getStringExtra(EXTRA_BANK_NO);
        cardNo = getIntent().getStringExtra(EXTRA_CARD_NO);
        phone = getIntent().getStringExtra(EXTRA_PHONE);

        ImageLoader.displayImage(bankLogo, logoView, null);
        bankNameView.setText(bankName);
        cardNoView.setText(cardNo);
    }

    @Override
    public void onClick(View v) {
        // bindListeners registers only the unbind label, and this id check keeps any other view
        // from starting an unbind.
        if (v.getId() == R.id.tv_my_bank_card_unbind) {
            TXEFinanceUnBindActivity.start(this, phone, cardNo, bankNo);
        }
    }

    /**
     * TXEFinanceUnBindActivity posts RefreshEvent once its unbind request succeeds. Finishing here
     * closes this card screen as well.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        finish();
    }
}
