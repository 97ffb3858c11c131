/*
 * Edits a list of referral gifts. Each gift is a row with a referral-way text, a cash or non-cash
 * choice and a description, and there are at most 5 rows. Rows come from the JSON "content" extra,
 * or from one empty cash row when that extra is missing. Saving validates every row in order,
 * builds a TXMIntroduceGiftModel per row (type 1 for cash, 2 for non-cash) and returns the list as
 * JSON under "content" with RESULT_OK. The add and delete handlers keep the row count between 1
 * and 5 and renumber the labels.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceGiftModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.ToastHelper;

public class TXMIntroduceSetGiftsActivity extends BaseActivity implements View.OnClickListener {

    private Button addButton;

    private LinearLayout giftContainer;

    /**
     * The int parameter is used as the request code. "content" is added only when non-empty, so
     * loadGifts falls back to the default row.
     */
    public static void start(Activity context, int resultCode, String content) {
        Intent intent = new Intent(context, TXMIntroduceSetGiftsActivity.class);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txm_activity_introduce_set_gifts);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_introduce_set_gift));
        enableBackButton();
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initViews();
        loadGifts();
    }

    /**
     * 保存礼品设置
     */
    private void submit() {
        View giftItem;

        // With no rows, a toast is shown and the screen stays open.
        if (giftContainer.getChildCount() > 0) {
            hideKeyboard(this);
            List<TXMIntroduceGiftModel> giftModels = new ArrayList<>();
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                TXMIntroduceGiftModel giftModel = new TXMIntroduceGiftModel();
                giftItem = giftContainer.getChildAt(i);
                EditText etNamePhone = (EditText) giftItem.findViewById(R.id.et_name_phone);
                EditText etDesc = (EditText)giftItem.findViewById(R.id.et_desc);
                RadioGroup rgCashType = (RadioGroup)giftItem.findViewById(R.id.rg_select_cash_way);
                // The checked radio button sets the type; if neither is checked, the model keeps
                // its default type.
                if (rgCashType.getCheckedRadioButtonId() == R.id.rb_select_cash) {
                    giftModel.type = 1;
                } else if (rgCashType.getCheckedRadioButtonId() == R.id.rb_select_no_cash) {
                    giftModel.type = 2;
                }
                // The first invalid row shows its toast and aborts the whole save, so nothing is
                // returned.
                if (TextUtils.isEmpty(etNamePhone.getText().toString())) {
                    ToastHelper.showText(this, getString(R.string.txm_introduce_name_tel));
                    return;
                }
                if (TextUtils.isEmpty(etDesc.getText().toString())) {
                    ToastHelper.showText(this, getString(R.string.txm_introduce_gigt_detail));
                    return;
                }

                // Cash rows must hold a nonzero amount; the number input and the 5-character
                // filter limit entry to at most 99999, and "0" or "000" is rejected.
                if (giftModel.type == 1) {
                    int money = Integer.parseInt(etDesc.getText().toString());
                    if (money == 0) {
                        ToastHelper.showText(this, getString(R.string.txm_introduce_money_num));
                        return;
                    }
                }
                giftModel.introduceWayDesc = etNamePhone.getText().toString();
                giftModel.giftDesc = etDesc.getText().toString();
                // List.contains decides what counts as a repeat, which depends on
                // TXMIntroduceGiftModel's equals; a repeat aborts the save.
                if (giftModels.contains(giftModel)) {
                    ToastHelper.showText(this, getString(R.string.txm_introduce_repeat_gift));
                    return;
                }
                giftModels.add(giftModel);
            }
            Intent intent = new Intent();
            // The JSON list keeps the on-screen row order.
            intent.putExtra("content", JsonUtils.toJson(giftModels));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastHelper.showText(this, getString(R.string.txm_introduce_gift_num));
        }


    }

    private void initViews() {
        giftContainer = (LinearLayout) findViewById(R.id.ll_content);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
    }

    /**
     * Builds rows from the "content" extra when present, otherwise from the single default row.
     */
    private void loadGifts() {
        String giftContent = getIntent().getStringExtra("content");
        List<TXMIntroduceGiftModel> giftModels;
        if (TextUtils.isEmpty(giftContent)) {
            giftModels = createDefaultGifts();
        } else {
            // The TypeToken supplies the generic list type that JSON parsing needs.
            giftModels = JsonUtils.fromJson(giftContent, new TypeToken<List<TXMIntroduceGiftModel>>(){});
        }
        addGifts(giftModels);
    }

    private void addGifts(List<TXMIntroduceGiftModel> giftModels) {
        for (TXMIntroduceGiftModel giftModel : giftModels) {
            addGiftView(giftModel);
        }
    }

    /**
     * The default is one cash row with empty texts, the same shape the add button creates.
     */
    private List<TXMIntroduceGiftModel> createDefaultGifts() {
        List<TXMIntroduceGiftModel> giftModels = new ArrayList<>(1);
        TXMIntroduceGiftModel giftModel = new TXMIntroduceGiftModel();
        giftModel.introduceWayDesc = "";
        giftModel.type = 1;
        giftModel.giftDesc = "";
        giftModels.add(giftModel);
        return giftModels;
    }

    private void addGiftView(TXMIntroduceGiftModel giftModel) {
        // Inflated without a parent; layout params are supplied when the row is added to the
        // container.
        View giftItem = LayoutInflater.from(this).inflate(R.layout.txm_layout_introduce_gift, null);
        final TextView tvWayNumLabel = (TextView) giftItem.findViewById(R.id.tv_way_num_label);
        final EditText etNamePhone = (EditText)giftItem.findViewById(R.id.et_name_phone);
        final EditText etDesc = (EditText)giftItem.findViewById(R.id.et_desc);
        final TextView tvMoneyUnit = (TextView)giftItem.findViewById(R.id.tv_money_unit);
        Button btnDelete = (Button) giftItem.findViewById(R.id.btn_delete);
        // The tag holds the row itself, so the listener removes the row that owns the pressed
        // button.
        btnDelete.setTag(giftItem);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGiftView((View) v.getTag());
            }

        });
        RadioGroup rgCashType = (RadioGroup)giftItem.findViewById(R.id.rg_select_cash_way);
        rgCashType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to cash clears text that is not all digits; for example, "book" is
                // cleared and "200" is kept. The field then takes numbers up to 5 characters.
                // Non-cash allows text up to 30 characters. The keyboard is hidden before the
                // input type changes and shown again afterwards.
                if (checkedId == R.id.rb_select_cash) {
                    InputMethodUtils.hideSoftInput(TXMIntroduceSetGiftsActivity.this);
                    String giftMoney = etDesc.getText().toString();
                    if (!giftMoney.matches("[0-9]+")) {
                        etDesc.setText("");
                    }
                    etDesc.setHint(R.string.txm_introduce_input_number);
                    tvMoneyUnit.setVisibility(View.VISIBLE);
                    etDesc.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    InputMethodUtils.showSoftInput(TXMIntroduceSetGiftsActivity.this);

                } else {
                    InputMethodUtils.hideSoftInput(TXMIntroduceSetGiftsActivity.this);
                    tvMoneyUnit.setVisibility(View.GONE);
                    etDesc.setHint(R.string.txm_introduce_gift_describe);
                    etDesc.setInputType(InputType.TYPE_CLASS_TEXT);
                    etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    InputMethodUtils.showSoftInput(TXMIntroduceSetGiftsActivity.this);
                }
            }
        });
        // Sets up the row for the model's type; if check() changes the selection, the listener
        // above also runs, setting the hint and toggling the keyboard.
        if (giftModel.type == 1) {
            rgCashType.check(R.id.rb_select_cash);
            tvMoneyUnit.setVisibility(View.VISIBLE);
            etDesc.setInputType(InputType.TYPE_CLASS_NUMBER);
            etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (giftModel.type == 2) {
            rgCashType.check(R.id.rb_select_no_cash);
            tvMoneyUnit.setVisibility(View.GONE);
            etDesc.setInputType(InputType.TYPE_CLASS_TEXT);
            etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        // Numbers the new row from the count before adding; for example, with 2 rows present the
        // label shows 3.
        tvWayNumLabel.setText(String.format(getString(R.string.txm_introduce_gift_label), giftContainer.getChildCount() + 1));
        etNamePhone.setText(giftModel.introduceWayDesc);
        etDesc.setText(giftModel.giftDesc);
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        giftContainer.addView(giftItem, lp);
    }



    /**
     * At least one row is kept. After a removal the remaining rows are relabelled 1..n; for
     * example, deleting row 2 of 3 turns the old row 3 into row 2.
     */
    private void removeGiftView(View giftItem) {
        if (giftContainer.getChildCount() <= 1) {
            ToastHelper.showText(TXMIntroduceSetGiftsActivity.this, getString(R.string.txm_introduce_git_num_less));
        } else {
            giftContainer.removeView(giftItem);
            ToastHelper.showText(giftItem.getContext(), getString(R.string.txm_delete_success));
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                giftItem = giftContainer.getChildAt(i);
                TextView tvWayNum = (TextView) giftItem.findViewById(R.id.tv_way_num_label);
                tvWayNum.setText(String.format(getString(R.string.txm_introduce_gift_label), i + 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Rows are capped at 5, the same number shown in the tip.
            if (giftContainer.getChildCount() < 5) {
                TXMIntroduceGiftModel giftModel = new TXMIntroduceGiftModel();
                giftModel.introduceWayDesc = "";
                giftModel.type = 1;
                giftModel.giftDesc = "";
                addGiftView(giftModel);
            } else {
                showMaxGiftsTip();
            }
        }
    }


    private void showMaxGiftsTip() {
        ToastHelper.showText(this, String.format(
                getString(R.string.txm_sign_up_fill_max_x_item),
                5));
    }
}
