package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEUpsertCourseCategoryActivity;

/**
 * Shows the clear button of the category name field only while the field holds text.
 */
public class NameTextWatcher implements TextWatcher {
    private final TXEUpsertCourseCategoryActivity activity;

    public NameTextWatcher(TXEUpsertCourseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TXEUpsertCourseCategoryActivity.getClearButton(activity).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
