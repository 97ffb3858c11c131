/*
 * Edits the list of fields an enrollee fills in when signing up. The caller passes the current
 * list as JSON in the "content" extra, and loadItems turns each entry into a row, or builds the
 * two locked rows for name and mobile when no JSON comes. Each row is an inflated view whose check
 * box, text box and delete button are wired in addItemView. save reads the rows back in screen
 * order, drops blank labels, assigns field keys by position and returns the list as JSON through
 * setResult.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMSignUpFillItemModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.ToastHelper;

/**
 * desc:报名时信息填写
 */

public class TXMSignUpFillContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the add button enforces this limit; rows loaded from the passed JSON are not counted
     * against it.
     */
    private final static int maxItems = 5;        //最大信息填写条目数量

    private LinearLayout contentLayout;
    private View addButton;

    /**
     * A null or empty content string leaves the extra out, so loadItems falls back to the default
     * rows.
     */
    public static void start(Activity activity, int requestCode, String signUpContent) {
        Intent intent = new Intent(activity, TXMSignUpFillContentActivity.class);
        if (!TextUtils.isEmpty(signUpContent)) {
            intent.putExtra("content", signUpContent);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txm_activity_sign_up_fill_content);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.txm_sign_up_fill_content));
        setupBackButton();
        setupActionText(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initViews();
        loadItems();
    }

    private void save() {
        hideKeyboard(this);
        List<TXMSignUpFillItemModel> models = new ArrayList<>();
        // i is the row's position on screen, so blank rows that are skipped still take up an
        // index.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View item = contentLayout.getChildAt(i);
            CheckBox checkBox = (CheckBox) item.findViewById(R.id.cb_required);
            EditText editText = (EditText) item.findViewById(R.id.et_name);
            String name = editText.getText().toString().trim();
            // A blank row is dropped silently instead of being reported.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            TXMSignUpFillItemModel model = new TXMSignUpFillItemModel();
            model.setRequired(checkBox.isChecked());
            model.label = name;
            // canDel is read back from the check box's enabled state, which addItemView set from
            // isCanDel, so locked rows stay locked after a save.
            model.setCanDel(checkBox.isEnabled());
            // Keys follow position: the first row is "name", the second "mobile", any later row
            // the MD5 of its label. Example: a third row labelled with some text gets the MD5 of
            // that text, so two rows with the same label get the same key.
            if (i == 0) {
                model.name = "name";
            } else if (i == 1) {
                model.name = "mobile";
            } else {
                model.name = StringUtils.toMD5(model.label);
            }
            // Duplicate detection uses TXMSignUpFillItemModel's equals, so what counts as a
            // duplicate is decided there.
            if (!models.contains(model))
                models.add(model);
        }
        Intent intent = new Intent();
        // If every row was blank this is an empty JSON list, still returned with RESULT_OK.
        intent.putExtra("content", JsonUtils.toJson(models));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
    }

    private void loadItems() {
        String signUpContent = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(signUpContent)) {
            addItems(defaultItems());
        } else {
            // The TypeToken keeps the generic element type, so JsonUtils can build a list of item
            // models instead of plain maps.
            addItems(JsonUtils.fromJson(signUpContent, new TypeToken<List<TXMSignUpFillItemModel>>() {
            }));
        }
    }

    private void addItems(List<TXMSignUpFillItemModel> items) {
        for (TXMSignUpFillItemModel item : items)
            addItemView(item);
    }

    private List<TXMSignUpFillItemModel> defaultItems() {
        // Both default rows are required and cannot be deleted; save gives positions 0 and 1
        // exactly these keys.
        List<TXMSignUpFillItemModel> models = new ArrayList<>(2);
        TXMSignUpFillItemModel nameItem = new TXMSignUpFillItemModel();
        nameItem.setRequired(true);
        nameItem.setCanDel(false);
        nameItem.label = getString(R.string.txm_name);
        nameItem.name = "name";
        TXMSignUpFillItemModel mobileItem = new TXMSignUpFillItemModel();
        mobileItem.setRequired(true);
        mobileItem.setCanDel(false);
        mobileItem.label = getString(R.string.txm_mobile_number);
        mobileItem.name = "mobile";
        models.add(nameItem);
        models.add(mobileItem);
        return models;
    }

    private void addItemView(TXMSignUpFillItemModel model) {
        // Inflated with no parent; the layout params are supplied when the row is added below.
        View view = LayoutInflater.from(this).inflate(R.layout.txm_layout_sign_up_fill_content, null);
        View rlRequired = view.findViewById(R.id.rl_required);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_required);
        EditText editText = (EditText) view.findViewById(R.id.et_name);
        Button btnDelete = (Button) view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v.getParent() is the view this button sits in, which this code treats as the row
                // to remove.
                removeItemView((View) v.getParent());
                ToastHelper.showText(v.getContext(), getString(R.string.txm_delete_success));
            }
        });
        // Tapping anywhere in the required area toggles the check box, not only the box itself.
        rlRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        checkBox.setChecked(model.isRequired());
        editText.setText(model.label);
        // Locked rows cannot be toggled, edited or deleted; INVISIBLE keeps the button's space so
        // locked and open rows line up.
        if (model.isCanDel()) {
            rlRequired.setEnabled(true);
            checkBox.setEnabled(true);
            btnDelete.setVisibility(View.VISIBLE);
            editText.setEnabled(true);
        } else {
            rlRequired.setEnabled(false);
            checkBox.setEnabled(false);
            btnDelete.setVisibility(View.INVISIBLE);
            editText.setEnabled(false);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets an 8dp bottom margin, converted to pixels for the current screen.
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(this, 8.0f));
        contentLayout.addView(view, layoutParams);
    }

    private void removeItemView(View view) {
        contentLayout.removeView(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            // The count includes loaded rows. Example: 2 default rows plus 3 added makes 5, and
            // the next tap only shows the limit toast.
            if (contentLayout.getChildCount() < maxItems) {
                // A new row starts with an empty label, optional and deletable.
                TXMSignUpFillItemModel item = new TXMSignUpFillItemModel();
                item.setCanDel(true);
                item.setRequired(false);
                addItemView(item);
            } else {
                showMaxItemsToast();
            }
        }
    }

    private void showMaxItemsToast() {
        // The format string receives maxItems, so the message always shows the same limit the
        // check uses.
        ToastHelper.showText(this, String.format(getString(R.string.txm_sign_up_fill_max_x_item), maxItems));
    }
}
