/*
 * Confirms a bank card unbind with an SMS verification code. It shows the masked phone number,
 * hands code sending to the VerifyCodeActivity base with the repository, and submits the typed
 * code. On success it posts RefreshEvent, which closes TXEFinanceMyBankCardActivity, and then
 * finishes itself. cardNo and bankNo are read from the Intent, but requestUnbind passes only the
 * code to the repository.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.ApiError;
import unnamed.FinanceRepository;
import unnamed.RefreshEvent;
import unnamed.ServiceLocator;
import unnamed.TXDataService;
import unnamed.ToastHelper;
import unnamed.VerifyCodeActivity;

public class TXEFinanceUnBindActivity extends VerifyCodeActivity implements View.OnClickListener {

    /**
     * These key strings match the ones in TXEFinanceMyBankCardActivity, but inside this class they
     * only need to match between createIntent and initData.
     */
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_CARD_NO = "card_no";
    private static final String EXTRA_BANK_NO = "bank_no";
    private TextView phoneView;
    private EditText codeInput;
    private TextView getCodeView;
    private TextView confirmView;
    private String phone;
    private String cardNo;
    private String bankNo;

    private FinanceRepository repository;

    public static void start(Context context, String phone, String cardNo, String bankNo) {
        context.startActivity(createIntent(context, phone, cardNo, bankNo));
    }

    public static Intent createIntent(Context context, String phone, String cardNo, String bankNo) {
        Intent intent = new Intent(context, TXEFinanceUnBindActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_CARD_NO, cardNo);
        intent.putExtra(EXTRA_BANK_NO, bankNo);
        return intent;
    }

    /**
     * Fetched in the constructor, so onClick can hand the repository to the code-sending step
     * right away.
     */
    public TXEFinanceUnBindActivity() {
        repository = ServiceLocator.getInstance().getFinanceRepository();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_finance_unbind_card);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before bindListeners and initData, because both of them use the
        // view fields it fills.
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_finance_unbind_title));
        initToolbar();
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        phoneView = (TextView) findViewById(R.id.tv_unbind_phone);
        codeInput = (EditText) findViewById(R.id.et_unbind_code);
        getCodeView = (TextView) findViewById(R.id.tv_unbind_get_code);
        confirmView = (TextView) findViewById(R.id.tv_unbind_confirm);
    }

    private void bindListeners() {
        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initData() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        cardNo = getIntent().getStringExtra(EXTRA_CARD_NO);
        bankNo = getIntent().getStringExtra(EXTRA_BANK_NO);

        // Masking applies only when the phone has more than 8 characters. The prefix keeps
        // everything except the last 8, and the suffix is the last 4. Example: "12345678901" gives
        // the prefix "123" and the suffix "8901" to the format string, which supplies the hidden
        // middle. A phone of 8 characters or fewer is shown unmasked, and a null phone shows as
        // empty text.
        if (!TextUtils.isEmpty(phone) && phone.length() > 8) {
            String secretPhone = phone.substring(0, phone.length() - 8);
            String lastPhone = phone.substring(phone.length() - 4);
            phoneView.setText(String.format(getString(R.string.txe_finance_phone_secret_format), secretPhone, lastPhone));
        } else {
            phoneView.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_unbind_get_code) {
            // Sending the code is left to VerifyCodeActivity, which receives the button and the
            // repository.
            onGetCodeClick(getCodeView, repository);
        } else if (id == R.id.tv_unbind_confirm) {
            String code = codeInput.getText().toString();
            // Locally, only an empty code is rejected. Length and format are checked only by the
            // server's response.
            if (checkCode(code)) {
                requestUnbind(code);
            }
        }
    }

    private void requestUnbind(String code) {
        repository.requestFinanceByKeyword(this, code, new TXDataService.ResultCallback() {
            @Override
            public void onResult(ApiError result, Object callbackData) {
                // Code 0 means success. Any other code shows the server's message and keeps this
                // screen open so the user can try again.
                if (result.code == 0) {
                    ToastHelper.showText(TXEFinanceUnBindActivity.this, getString(R.string.txe_finance_unbind_success));
                    // The event is posted before finish, so the bank card screen that listens for
                    // RefreshEvent closes too.
                    EventUtils.postEvent(new RefreshEvent());
                    finish();
                } else {
                    ToastHelper.showText(TXEFinanceUnBindActivity.this, result.msg);
                }
            }
        });
    }

    /**
     * Returns false and shows a toast for a null or empty code; any other text passes.
     */
    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showText(this, getString(R.string.txe_finance_verify_code_empty));
            return false;
        }
        return true;
    }
}
