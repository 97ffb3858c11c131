/*
 * Shows one bound bank card, with its logo, bank name and card number, all taken from intent
 * extras. The unbind button passes the phone, card number and bank number on to UnBindBankActivity
 * and closes this screen.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.dralania.org.sdk.R;

import unnamed.BaseActivity;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyBankCardActivity.class.getSimpleName();
    private String bankLogo;
    private String bankName;
    private String bankNo;
    private String cardNo;
    /**
     * bankNo and phone are never displayed; they are carried only to hand on to the unbind screen.
     */
    private String phone;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_my_bank_card);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.my_bank_card_title));
        bankLogo = getIntent().getStringExtra("bank_logo");
        bankName = getIntent().getStringExtra("bank_name");
        bankNo = getIntent().getStringExtra("bank_no");
        cardNo = getIntent().getStringExtra("card_no");
        phone = getIntent().getStringExtra("phone");
        CommonImageView bankCardLogoView = (CommonImageView) findViewById(R.id.my_bank_card_iv_logo);
        ImageLoader.displayImage(bankLogo, bankCardLogoView, null);
        ((TextView) findViewById(R.id.my_bank_card_tv_bank_name)).setText(bankName);
        ((TextView) findViewById(R.id.my_bank_card_tv_card_no)).setText(cardNo);
        findViewById(R.id.my_bank_card_tv_unbind).setOnClickListener(this);
    }

    public static void start(Context context, String bankLogo, String bankName, String bankNo, String cardNo, String phone) {
        context.startActivity(buildIntent(context, bankLogo, bankName, bankNo, cardNo, phone));
    }

    /**
     * Puts the same five extras that onCreate reads; start uses it, and callers needing the intent
     * itself can use it directly.
     */
    public static Intent buildIntent(Context context, String bankLogo, String bankName, String bankNo, String cardNo, String phone) {
        Intent intent = new Intent(context, MyBankCardActivity.class);
        intent.putExtra("bank_logo", bankLogo);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("bank_no", bankNo);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_bank_card_tv_unbind) {
            UnBindBankActivity.start(this, phone, cardNo, bankNo);
            // Finishing right after the launch means that backing out of the unbind screen does
            // not return to this card view.
            finish();
        }
    }
}
