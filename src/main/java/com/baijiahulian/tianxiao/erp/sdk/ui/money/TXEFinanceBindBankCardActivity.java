/*
 * Collects a bank card number, the holder's name and a province and city, then submits them
 * through the finance repository to bind the card. Two text watchers keep the card field grouped
 * in blocks of four digits and show or hide the clear icons. Every text change and every city
 * result re-runs updateSubmitState, which enables submit only when all three inputs are filled and
 * the card has at least seven digits. The city comes back from a picker screen through
 * onActivityResult with request code 100. After a successful bind it posts refresh events, may
 * open the withdrawal screen, and closes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;

import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.DataCallbacks;
import unnamed.ApiResult;
import unnamed.FinanceRefreshEvent;
import unnamed.FinanceRepository;
import unnamed.LoadingDialog;
import unnamed.RefreshEvent;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

/**
 * 财务：绑定银行卡
 * <p>
 */
public class TXEFinanceBindBankCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TXEFinanceBindBankCardActivity.class.getSimpleName();

    private FinanceRepository presenter = ServiceLocator.getInstance().getFinanceRepository();
    private TextView submitButton;
    private EditText cardNoEdit;
    private ImageView cardNoClear;
    private EditText nameEdit;
    private ImageView nameClear;
    private EditText cityEdit;

    private String provinceName;
    private String cityName;
    /**
     * -1 means no city has been chosen yet; updateSubmitState keeps the button disabled while
     * either id is negative.
     */
    private long provinceId = -1L;
    private long cityId = -1L;

    private String bankNo;
    private String bankName;
    /**
     * Withdrawable amount passed by the caller; a non-zero value makes a successful bind continue
     * to the withdrawal screen.
     */
    private double maxMoney;

    public static void start(Context context, String bankNo, String bankName, double maxMoney) {
        context.startActivity(createIntent(context, bankNo, bankName, maxMoney));
    }

    /**
     * The extra keys here must match the ones readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, String bankNo, String bankName, double maxMoney) {
        Intent intent = new Intent(context, TXEFinanceBindBankCardActivity.class);
        intent.putExtra("bank_no", bankNo);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("max_money", maxMoney);
        return intent;
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txe_activity_finance_bind_card);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.txe_finance_bind_title));
        initToolbar();

        bindViews();
        setListeners();
        readIntentExtras();
    }

    private void bindViews() {
        cardNoEdit = (EditText) findViewById(R.id.et_bind_card_no);
        cardNoClear = (ImageView) findViewById(R.id.iv_bind_card_no);
        nameEdit = (EditText) findViewById(R.id.et_bind_card_name);
        nameClear = (ImageView) findViewById(R.id.iv_bind_card_name);
        cityEdit = (EditText) findViewById(R.id.et_bind_card_city);
        submitButton = (TextView) findViewById(R.id.tv_bind_card_do);
    }

    private void setListeners() {
        // Field type 1 makes the shared clear-icon logic toggle cardNoClear, and type 2 toggles
        // nameClear.
        cardNoEdit.addTextChangedListener(new CardNumberFormatWatcher(1));
        cardNoClear.setOnClickListener(this);
        nameEdit.addTextChangedListener(new ClearIconWatcher(2));
        nameClear.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Starts disabled; only updateSubmitState turns it on once every check passes.
        submitButton.setEnabled(false);
    }

    private void readIntentExtras() {
        bankNo = getIntent().getStringExtra("bank_no");
        bankName = getIntent().getStringExtra("bank_name");
        // Defaults to 0 when the extra is missing, which skips the withdrawal step after binding.
        maxMoney = getIntent().getDoubleExtra("max_money", 0);
        if (!TextUtils.isEmpty(bankName))
            cardNoEdit.setHint(String.format(getString(R.string.txe_finance_bind_bank_name_format), bankName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind_card_do) {
            final String name = getCardName();
            // The card number is sent without the display spaces the formatting watcher inserts.
            final String cardNo = getCardNumber();
            LoadingDialog.show(this, getString(R.string.txe_finance_binding));
            // Sends the bank name and bank code from the intent together with the province and
            // city ids picked in onActivityResult.
            presenter.submitFinanceRequest(this, bankName, bankNo, cardNo, provinceId, cityId, name, new DataCallbacks.ResultCallback() {
                @Override
                public void onResult(ApiResult result, Object data) {
                    // The result can arrive after the screen has gone, so nothing touches the UI
                    // in that case.
                    if (!isActive()) return;
                    LoadingDialog.dismiss();
                    if (result.code == 0L) {
                        ToastHelper.showText(TXEFinanceBindBankCardActivity.this, getString(R.string.txe_finance_bind_card_success));
                        EventUtils.postEvent(new RefreshEvent());
                        EventUtils.postEvent(new FinanceRefreshEvent());

                        // Values within 1e-6 of zero count as nothing to withdraw: 0.0 just
                        // closes, while 0.01 opens the withdrawal screen with the same bank code
                        // and the spaceless card number.
                        if (Math.abs(maxMoney) > 1e-6)
                            TXEFinanceDrawCashActivity.start(TXEFinanceBindBankCardActivity.this, bankNo, cardNo, maxMoney);
                        finish();
                    } else {
                        ToastHelper.showText(TXEFinanceBindBankCardActivity.this, result.msg);
                    }
                }
            });
        } else if (v.getId() == R.id.et_bind_card_city) {
            // Request code 100 must match the case handled in onActivityResult.
            TXSelectCityActivity.launchWithoutAutoLocate(this, 100);
        } else if (v.getId() == R.id.iv_bind_card_no) {
            cardNoEdit.setText("");
        } else if (v.getId() == R.id.iv_bind_card_name) {
            nameEdit.setText("");
        }
    }

    private String getCardName() {
        return nameEdit.getText().toString();
    }

    /**
     * Drops every space, so "1234 5678 9" becomes "123456789".
     */
    private String getCardNumber() {
        String before = cardNoEdit.getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) != ' ')
                sb.append(before.charAt(i));
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous province and city untouched.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 100:
                if (data != null) {
                    provinceId = data.getLongExtra("province_id", -1);
                    cityId = data.getLongExtra("city_id", -1);
                    provinceName = data.getStringExtra("province");
                    cityName = data.getStringExtra("city");
                    // Only the names are shown, joined as province_city; the ids are what the bind
                    // request uses.
                    cityEdit.setText(provinceName + "_" + cityName);
                    updateSubmitState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新提交按钮可用性
     */
    private void updateSubmitState() {
        // The checks run in order and the first one that fails disables the button and stops.
        String cardNo = cardNoEdit.getText().toString();
        String name = nameEdit.getText().toString();
        // 检查卡号
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardNo.trim())) {
            submitButton.setEnabled(false);
            return;
        }
        // 检查姓名
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            submitButton.setEnabled(false);
            return;
        }
        // 检查城市
        if (provinceId < 0 || cityId < 0) {
            submitButton.setEnabled(false);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNo.length(); i++) {
            if (cardNo.charAt(i) != ' ')
                sb.append(cardNo.charAt(i));
        }
        // Counts only digits, so "1234 56" (six digits) keeps submit disabled while "1234 567"
        // enables it.
        if (TextUtils.isEmpty(sb.toString()) || sb.toString().length() < 7) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    /**
     * Base watcher for both input fields: it shows the matching clear icon whenever the field is
     * non-empty and refreshes the submit state after every change.
     */
    class ClearIconWatcher implements TextWatcher {
        int fieldType = 0;
        int prevLength = 0;
        int currentLength = 0;
        /**
         * Set when an edit changes the text length. The subclass uses it to decide whether to
         * reformat, and it is cleared again once handled.
         */
        boolean selectionPending = false;
        int cursorPosition = 0;

        public ClearIconWatcher(int fieldType) {
            this.fieldType = fieldType;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            switch (fieldType) {
                case 1:
                    cardNoClear.setVisibility(currentLength > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    nameClear.setVisibility(currentLength > 0 ? View.VISIBLE : View.GONE);
                default:
                    break;
            }

            // The flag is only set when the length changed and nothing is already pending. A
            // second change that arrives while it is still set, such as the formatter's own
            // setText, clears it instead, so that nested callback does no further work.
            if (currentLength != prevLength && !selectionPending) {
                selectionPending = true;
            } else {
                selectionPending = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the length before the edit so onTextChanged can tell whether characters were
            // added or removed.
            prevLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
            if (selectionPending) {
                // When a length change is pending, the card field's current selection end is
                // re-applied as its cursor.
                cursorPosition = cardNoEdit.getSelectionEnd();
                Selection.setSelection(cardNoEdit.getText(), cursorPosition);
                selectionPending = false;
            }
        }
    }

    /**
     * Keeps the card number displayed in groups of four digits separated by spaces, moving the
     * cursor past any spaces it adds.
     */
    class CardNumberFormatWatcher extends ClearIconWatcher {
        private char[] digitsBuffer;
        int cursorPos = 0;
        private StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;
        /**
         * Matches text made only of digits and spaces, including the empty string.
         */
        final private Pattern digitPattern = Pattern.compile("[\\d ]*");

        public CardNumberFormatWatcher(int fieldType) {
            super(fieldType);
        }

        private boolean matchesDigits(CharSequence source) {
            return digitPattern.matcher(source).matches();
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            super.onTextChanged(arg0, arg1, arg2, arg3);
            CharSequence source = arg0;
            // Text with other characters is reformatted only if the whole string parses as a long;
            // "-12" becomes "-12" and "+12" becomes "12". Anything else cancels the pending
            // reformat and leaves the text as typed.
            if (!matchesDigits(source)) {
                // Input with other characters is only taken if it parses as a number
                Long value = null;
                try {
                    value = Long.parseLong(source.toString());
                } catch (NumberFormatException e) {
                    selectionPending = false;
                    return;
                }
                source = Long.toString(value.longValue());
            }

            // The buffer was emptied in beforeTextChanged, so it now holds exactly the new text.
            buffer.append(source.toString());

            // Three or fewer characters need no separator, so no reformat is done.
            if (currentLength <= 3) {
                selectionPending = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Counts the spaces in the text before the edit, so afterTextChanged can see how many
            // separators its regrouping added.
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ')
                    spaceCount++;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selectionPending) {
                cursorPos = cardNoEdit.getSelectionEnd();
                // Removes the old separators so grouping always starts from bare digits.
                for (int i = 0; i < buffer.length(); ) {
                    if (buffer.charAt(i) == ' ')
                        buffer.deleteCharAt(i);
                    else
                        i++;
                }
                // Group the digits in blocks of four separated by spaces
                int addCount = 0;
                for (int i = 0; i < buffer.length(); i++) {
                    // Spaces go at indexes 4, 9, 14 and so on, each after a group of four digits.
                    // For "123456789" a space goes in at 4, giving "1234 56789", and another at 9,
                    // giving "1234 5678 9".
                    if (i == 4 || (i - 4) % 5 == 0) {
                        buffer.insert(i, ' ');
                        addCount++;
                    }
                }
                // Typing the fifth digit turns "1234" (0 spaces) into "1234 5" (1 space), so the
                // cursor moves from 5 to 6. When deleting, fewer spaces are added than before and
                // the cursor is left where it was.
                if (addCount > spaceCount)
                    cursorPos = cursorPos + addCount - spaceCount;

                digitsBuffer = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), digitsBuffer, 0);
                String tt = buffer.toString();
                // Clamps the cursor into [0, length] so setSelection gets a valid index.
                if (cursorPos > tt.length()) {
                    cursorPos = tt.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                // This setText re-enters the watcher while selectionPending is still true. The
                // nested onTextChanged therefore clears the flag, and the nested afterTextChanged
                // skips reformatting.
                cardNoEdit.setText(tt);
                Editable m = cardNoEdit.getText();
                if (cursorPos <= m.length()) {
                    Selection.setSelection(m, cursorPos);
                }
                selectionPending = false;
            }
            // Runs on every change, formatted or not, because this override does not call the base
            // afterTextChanged.
            updateSubmitState();
        }
    }
}
