package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * 课次 field of the course form: leading zeros are dropped as they are typed, so "007" becomes "7"
 * and a lone "0" stays.
 */
public class TimesTextWatcher implements TextWatcher {
    private final TXAddCourseActivity activity;

    public TimesTextWatcher(TXAddCourseActivity activity) {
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
        while (s.length() > 1 && s.charAt(0) == '0') {
            s.delete(0, 1);
        }
    }
}
