package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dralania.org.sdk.activity.UpsertCourseCategoryActivity;

/**
 * Name field of the category screen: the clear button shows while there is text.
 */
public class NameTextWatcher2 implements TextWatcher {

    private final UpsertCourseCategoryActivity activity;

    public NameTextWatcher2(UpsertCourseCategoryActivity activity) {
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
        UpsertCourseCategoryActivity.getCancelButton(activity).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
