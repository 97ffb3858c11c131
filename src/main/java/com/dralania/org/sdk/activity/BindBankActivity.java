/*
 * Form for binding a bank card. The user enters a card number and holder name and picks a province
 * and city, and the finish button sends them with the bank name, bank number and phone through
 * ApiClient.bindBankCard. The city is first loaded from the last known location, or from a later
 * one via a location listener, through CityLoader, and SelectCityActivity can replace it. Text
 * watchers toggle the clear icons and call updateFinishButton on each edit. CardNumberWatcher also
 * rewrites the card number into space-separated groups of four digits.
 */
package com.dralania.org.sdk.activity;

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

import com.baidu.location.BDLocation;
import com.dralania.org.sdk.R;

import java.util.regex.Pattern;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.BindBankCallback;
import unnamed.CityLoadCallback;
import unnamed.CityLoader;
import unnamed.LocationCallback;
import unnamed.LocationReceiver;

/**
 * 绑定银行卡
 */
public class BindBankActivity extends BaseActivity implements View.OnClickListener, LocationReceiver {

    private static final String TAG = BindBankActivity.class.getSimpleName();

    private EditText cardNoEdit;
    private ImageView cardNoClearIcon;
    private EditText nameEdit;
    private ImageView nameClearIcon;
    private TextView cityText;
    private View finishButton;

    /**
     * -1 means not chosen; updateFinishButton keeps the finish button disabled while either id is
     * negative.
     */
    private long provinceId = -1;
    private long cityId = -1;
    private String cityName;
    private String bankName;
    private String bankNo;
    /**
     * Withdrawal limit passed in by the caller; it is 0 when the extra is missing.
     */
    private double maxMoney;

    /**
     * Returns the value it stored so it can be used inside an expression.
     */
    public static long setProvinceId(BindBankActivity activity, long provinceId) {
        activity.provinceId = provinceId;
        return provinceId;
    }

    public static String getBankNo(BindBankActivity activity) {
        return activity.bankNo;
    }

    public static double getMaxMoney(BindBankActivity activity) {
        return activity.maxMoney;
    }

    public static long setCityId(BindBankActivity activity, long cityId) {
        activity.cityId = cityId;
        return cityId;
    }

    public String getLogTag() {
        return TAG;
    }

    public static TextView getCityText(BindBankActivity activity) {
        return activity.cityText;
    }

    public static void start(Context context, String bankNo, String bankName, double maxMoney) {
        context.startActivity(createIntent(context, bankNo, bankName, maxMoney));
    }

    public static Intent createIntent(Context context, String bankNo, String bankName, double maxMoney) {
        Intent intent = new Intent(context, BindBankActivity.class);
        intent.putExtra("bank_no", bankNo);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("max_money", maxMoney);
        return intent;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.activity_bind_bank);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.bind_bank_title));
        bankNo = getIntent().getStringExtra("bank_no");
        bankName = getIntent().getStringExtra("bank_name");
        maxMoney = getIntent().getDoubleExtra("max_money", 0);
        cardNoEdit = (EditText) findViewById(R.id.bind_bank_et_card_no);
        if (!TextUtils.isEmpty(bankName)) {
            // The hint format string takes the bank name as its only argument.
            cardNoEdit.setHint(String.format(getString(R.string.bind_bank_card_no_hint), bankName));
        }

        // The card field gets the grouping watcher and the name field the plain one; the type
        // picks which clear icon each one toggles.
        cardNoEdit.addTextChangedListener(new CardNumberWatcher(FieldTextWatcher.TYPE_CARD_NO));

        cardNoClearIcon = (ImageView) findViewById(R.id.bind_bank_iv_card_no);
        cardNoClearIcon.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.bind_bank_et_name);
        nameEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.TYPE_NAME));
        nameClearIcon = (ImageView) findViewById(R.id.bind_bank_iv_name);
        nameClearIcon.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.bind_bank_tv_city);
        cityText.setOnClickListener(this);

        finishButton = findViewById(R.id.bind_bank_tv_finish);
        finishButton.setOnClickListener(this);
        // Disabled until updateFinishButton sees complete input.
        finishButton.setEnabled(false);

        // With a cached location fix the city lookup starts at once; otherwise a listener waits
        // for the first fix.
        BDLocation loc = AccountManager2.getInstance().getLastLocation();
        if (loc == null) {
            AccountManager2.getInstance().addLocationListener(new LocationCallback(this));
        } else {
            onLocationReceived(loc);
        }
    }

    @Override
    protected void onDestroy() {
        AccountManager2.getInstance().removeLocationListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_bank_tv_finish) {
            String cardNo = cardNoEdit.getText().toString();
            String name = nameEdit.getText().toString();
            // Strips the spaces that CardNumberWatcher inserted, e.g. "6222 0212 3456" is sent as
            // "622202123456".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cardNo.length(); i++) {
                if (cardNo.charAt(i) != ' ') {
                    sb.append(cardNo.charAt(i));
                }
            }

            ApiClient.bindBankCard(this, AccountManager2.getInstance().getPhone(), bankName, bankNo, sb.toString(), provinceId, cityId, name, new BindBankCallback(this));
        } else if (v.getId() == R.id.bind_bank_tv_city) {
            // Request code 1 matches the only case handled in onActivityResult.
            startActivityForResult(SelectCityActivity.createIntent(this), 1);
        } else if (v.getId() == R.id.bind_bank_iv_card_no) {
            cardNoEdit.setText("");
        } else if (v.getId() == R.id.bind_bank_iv_name) {
            nameEdit.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous province, city and label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    provinceId = data.getLongExtra("province_id", -1);
                    cityId = data.getLongExtra("city_id", -1);
                    cityName = data.getStringExtra("city_name");
                    cityText.setText(cityName);
                    updateFinishButton();
                    break;
            }
        }
    }

    /**
     * Enables the button only when the card number and the name are not blank, both ids are
     * non-negative and the card number without spaces has at least 7 characters. Example: "1234
     * 567" becomes "1234567" (7 characters) and enables it, while "123 456" becomes 6 characters
     * and does not.
     */
    private void updateFinishButton() {
        String cardNo = cardNoEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardNo.trim()) ||
                TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()) ||
                provinceId < 0 || cityId < 0) {
            finishButton.setEnabled(false);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNo.length(); i++) {
            if (cardNo.charAt(i) != ' ') {
                sb.append(cardNo.charAt(i));
            }
        }
        if (TextUtils.isEmpty(sb.toString()) || sb.toString().length() < 7) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        loadCityByLocation(location.getLatitude(), location.getLongitude());
    }

    private void loadCityByLocation(double lat, double lng) {
        CityLoader.loadByLocation(this, AccountManager2.getInstance().getPhone(), lat, lng, new CityLoadCallback(this));
    }

    /**
     * Base watcher shared by both fields. selfChange is set in onTextChanged when the length
     * changed and the flag was clear; the next onTextChanged, such as the nested one caused by a
     * reformatting setText, finds it set and clears it, so a watcher's own edit is not reformatted
     * again.
     */
    class FieldTextWatcher implements TextWatcher {
        public static final int TYPE_CARD_NO = 1;
        public static final int TYPE_NAME = 2;

        int previousLength = 0;
        int length = 0;
        boolean selfChange = false;
        int selection = 0;
        int fieldType;

        public FieldTextWatcher(int fieldType) {
            this.fieldType = fieldType;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            length = s.length();
            switch (fieldType) {
                case TYPE_CARD_NO:
                    // The clear icon is shown only while the field has text.
                    cardNoClearIcon.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                    break;
                case TYPE_NAME:
                    nameClearIcon.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                    break;
            }

            // A same-length edit such as replacing one character leaves the flag cleared, so
            // afterTextChanged does no cursor or format work for it.
            if (length == previousLength || selfChange) {
                // don't update if no text changed or it's updated by self
                selfChange = false;
            } else {
                selfChange = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateFinishButton();
            if (selfChange) {
                EditText edit = cardNoEdit;
                selection = edit.getSelectionEnd();
                // Puts the cursor back at its current end position and clears the flag for the
                // next edit.
                Selection.setSelection(edit.getText(), selection);
                selfChange = false;
            }
        }
    }

    /**
     * Reformats the card number on every edit that changes its length. beforeTextChanged empties
     * the digits buffer and counts the old spaces, and onTextChanged copies the new text in.
     * afterTextChanged strips the spaces, adds them again every four digits, writes the text back
     * and moves the cursor. The setText re-enters this watcher, but its nested onTextChanged sees
     * selfChange still set and clears it, so no second reformat follows.
     */
    class CardNumberWatcher extends FieldTextWatcher {
        private StringBuffer digits = new StringBuffer();
        /**
         * Matches only digits and spaces, including the empty string.
         */
        private final Pattern digitPattern = Pattern.compile("[\\d ]*");
        private char[] chars;
        int spaceCount = 0;
        int cursorPos = 0;

        public CardNumberWatcher(int fieldType) {
            super(fieldType);
        }

        private boolean isDigitsOnly(CharSequence cs) {
            return digitPattern.matcher(cs).matches();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Any other text is parsed as a long, e.g. "+42" becomes "42". If parsing fails, as
            // with "12a4", the text stays as typed and is not reformatted.
            if (isDigitsOnly(s) == false) {
                // convert other digit forms to plain numbers
                Long input;
                try {
                    input = Long.parseLong(s.toString());
                } catch (NumberFormatException nfe) {
                    selfChange = false;
                    return;
                }
                String str = Long.toString(input.longValue());
                s = str;
            }
            digits.append(s.toString());
            // Texts of up to three characters are never reformatted, because no space is needed
            // before the fifth digit.
            if (length <= 3) {
                selfChange = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            if (digits.length() > 0) {
                digits.delete(0, digits.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfChange) {
                int newspaceCount = 0;
                cursorPos = cardNoEdit.getSelectionEnd();

                // remove spaces, we will insert them again soon
                for (int i = 0; i < digits.length(); ) {
                    if (digits.charAt(i) == ' ') {
                        digits.deleteCharAt(i);
                        continue;
                    }
                    i++;
                }

                // insert space every 4 digits
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 4 || ((i - 4) % 5) == 0) {
                        digits.insert(i, ' ');
                        newspaceCount++;
                    }
                }

                // update cursor position according to newly added spaces
                if (newspaceCount > spaceCount) {
                    cursorPos += newspaceCount - spaceCount;
                }

                // put the digits to text field
                chars = new char[digits.length()];
                digits.getChars(0, digits.length(), chars, 0);
                String str = digits.toString();
                // Clamped to the new text length, so setSelection never gets an index outside the
                // text.
                if (cursorPos > str.length()) {
                    cursorPos = str.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                cardNoEdit.setText(str);
                Selection.setSelection(cardNoEdit.getText(), cursorPos);
                selfChange = false;
            }
            updateFinishButton();
        }
    }
}
