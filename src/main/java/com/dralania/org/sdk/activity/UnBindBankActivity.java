/*
 * Unbinds a bank card after confirmation by a verification code. The caller passes the phone, card
 * number and bank number as extras, and the phone is shown partly masked. Confirm sends the
 * entered code, the card and bank numbers and the current auth token to the unbind API. The
 * get-code view triggers sendVerifyCode, and a static accessor exposes the bank number to code
 * outside the activity.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.BaseActivity3;
import unnamed.ToastHelper;
import unnamed.UnbindCallback;

public class UnBindBankActivity extends BaseActivity3 implements View.OnClickListener
{
    private final static String TAG = UnBindBankActivity.class.getSimpleName();

    private String phone;
    private String cardNo;
    private EditText codeEdit;
    private TextView getCodeView;
    private String bankNo;

    public static String getBankNo(UnBindBankActivity activity)
    {
        return activity.bankNo;
    }

    public static void start(Context context, String phone, String cardNo, String bankNo)
    {
        context.startActivity(createIntent(context, phone, cardNo, bankNo));
    }

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String phone, String cardNo, String bankNo)
    {
        Intent intent = new Intent(context, UnBindBankActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("card_no", cardNo);
        intent.putExtra("bank_no", bankNo);
        return intent;
    }

    @Override protected boolean initContentView()
    {
        setContentView(R.layout.activity_unbind_bank);
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.unbind_bank_title));
        phone = getIntent().getStringExtra("phone");
        cardNo = getIntent().getStringExtra("card_no");
        bankNo = getIntent().getStringExtra("bank_no");

        TextView phoneView = (TextView) findViewById(R.id.unbind_bank_tv_phone);
        // mask the middle digits of the phone number
        if (!TextUtils.isEmpty(phone)&&phone.length()>8) {
            // Keeps everything except the last 8 characters, then adds four stars and the last 4
            // characters. For example, 12345678901 becomes 123****8901. A number that is empty or
            // 8 characters or shorter is shown as given.
            String numStart=phone.substring(0,phone.length()-8);
            String numEnd=phone.substring(phone.length()-4);
            phoneView.setText(numStart+"****"+numEnd);
        } else {
            phoneView.setText(phone);
        }
        codeEdit = (EditText) findViewById(R.id.unbind_bank_et_code);
        getCodeView = (TextView) findViewById(R.id.unbind_bank_tv_get_code);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.unbind_bank_tv_confirm).setOnClickListener(this);
    }

    @Override public void onClick(View v)
    {
        if (v.getId() == R.id.unbind_bank_tv_confirm)
        {
            String code = codeEdit.getText().toString();
            // An empty code is rejected with a toast before any request is made.
            if (TextUtils.isEmpty(code))
            {
                ToastHelper.showText(UnBindBankActivity.this, getString(R.string.unbind_bank_code_empty));
                return;
            }
            // UnbindCallback, which holds this activity, handles the outcome.
            ApiClient.unbindBankCard(UnBindBankActivity.this, AccountManager2.getInstance().getAuthToken(), code, cardNo, bankNo, new UnbindCallback(this));
        }
        else if (v.getId() == R.id.unbind_bank_tv_get_code)
        {
            sendVerifyCode(getCodeView);
        }
    }

    @Override protected int getTitleMode()
    {
        return 1;
    }
}
