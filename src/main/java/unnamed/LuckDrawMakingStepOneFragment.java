/*
 * First step of the luck draw wizard, covering name, short description, participation count limit,
 * detail text and whether the detail is folded. Each field's watcher writes to the detail model
 * and calls saveLocal only when the trimmed text differs from the stored value. The next-step
 * action hides the keyboard, copies every field into the model again, and moves on only when
 * validateBasics accepts it. Back returns to the previous step.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;

public class LuckDrawMakingStepOneFragment extends LuckDrawMakingBaseFragment implements View.OnClickListener {

    private EditText nameEdit;
    private EditText descEdit;
    private EditText participateCountEdit;
    private EditText detailEdit;
    private CheckBox detailFoldCheck;
    private TXMLuckDrawDetailModel detailModel;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_luck_draw_making_step_one;
    }

    @Override
    protected String getTitle() {
        return String.format(getString(R.string.txm_luckdraw_making_x_step), 1);
    }

    @Override
    protected String getActionText() {
        return getString(R.string.txm_next_step);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEdit = (EditText) view.findViewById(R.id.et_name);
        descEdit = (EditText) view.findViewById(R.id.et_desc);
        participateCountEdit = (EditText) view.findViewById(R.id.et_participate_count);
        detailEdit = (EditText) view.findViewById(R.id.et_detail);
        detailFoldCheck = (CheckBox) view.findViewById(R.id.cb_detail_fold);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = nameEdit.getText().toString().trim();
                // Skips the save when nothing changed. Loading "abc" from the model fires this
                // watcher with "abc", which equals the stored name. An empty field with a null
                // name also skips. Clearing a set name stores "" rather than null.
                if ((!TextUtils.isEmpty(name) || detailModel.name != null) && !name.equals(detailModel.name)) {
                    detailModel.name = name;
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String desc = descEdit.getText().toString().trim();
                if ((!TextUtils.isEmpty(desc) || detailModel.description!= null) && !desc.equals(detailModel.description)) {
                    detailModel.description = desc;
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });
        participateCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = participateCountEdit.getText().toString().trim();
                // Compares the text with the stored number as a string. With 12 stored, "12"
                // skips, while "012" differs, parses to 12 and saves again. An empty field with 0
                // stored skips.
                if ((!TextUtils.isEmpty(count) || detailModel.wechatLimitCount != 0) && !count.equals(String.valueOf(detailModel.wechatLimitCount))) {
                    try {
                        detailModel.wechatLimitCount = Integer.parseInt(count);
                    }catch (NumberFormatException e){
                        // Empty or unparsable text, such as a value beyond the int range, is
                        // stored as 0, and loadDetail then leaves the field blank.
                        detailModel.wechatLimitCount = 0;
                    }
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String detail = detailEdit.getText().toString().trim();
                // The same change check as for the name, applied to the detail text.
                if ((!TextUtils.isEmpty(detail) || detailModel.detail != null) && !detail.equals(detailModel.detail)) {
                    detailModel.detail = detail;
                    LuckDrawManager.getInstance().saveLocal();
                }
            }
        });

        // The whole fold row toggles the checkbox; onClick handles it.
        view.findViewById(R.id.ll_detail_fold).setOnClickListener(this);
        // Called after the watchers are attached, and detailModel is assigned before any setText.
        // The watchers therefore fire during loading against the loaded model, and their equality
        // checks stop redundant saves.
        loadDetail();
    }

    private void loadDetail() {
        detailModel = LuckDrawManager.getInstance().getDetail();
        // A null value shows an empty field, since TextView treats null text as empty.
        nameEdit.setText(detailModel.name);
        descEdit.setText(detailModel.description);
        if (detailModel.wechatLimitCount != 0)
            participateCountEdit.setText(String.valueOf(detailModel.wechatLimitCount));
        detailEdit.setText(detailModel.detail);
        detailFoldCheck.setChecked(detailModel.detailFold);
    }

    @Override
    protected void onBackClick() {
        submit();
    }

    @Override
    protected void onActionClick() {
        hideKeyboard();
        saveDetail();
        // validateBasics checks the model, which is why saveDetail runs first and brings it up to
        // date.
        if (LuckDrawManager.getInstance().validateBasics(getContext()))
            onActivityResultOk();
    }

    @Override
    public void onClick(View v) {
        int vId= v.getId();
        if (vId == R.id.ll_detail_fold){
            detailFoldCheck.setChecked(!detailFoldCheck.isChecked());
            detailModel.detailFold = detailFoldCheck.isChecked();
            LuckDrawManager.getInstance().saveLocal();
        }
    }

    /**
     * Writes every field unconditionally, unlike the watchers, so the model matches the screen
     * even if a watcher skipped a change. It then persists once.
     */
    private void saveDetail() {
        detailModel.name = nameEdit.getText().toString().trim();
        detailModel.description = descEdit.getText().toString().trim();
        String count = participateCountEdit.getText().toString().trim();
        try {
            detailModel.wechatLimitCount = Integer.parseInt(count);
        }catch (NumberFormatException e){
            detailModel.wechatLimitCount = 0;
        }
        detailModel.detail = detailEdit.getText().toString().trim();
        detailModel.detailFold = detailFoldCheck.isChecked();

        LuckDrawManager.getInstance().saveLocal();
    }

}
