package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

/**
 * Number of lessons typed on the course sign screen: kept within 1 and the course's maximum and
 * shown on the bottom bar. An empty field leaves the count as it is.
 */
public class LessonCountWatcher implements TextWatcher {
    private final TXECourseSignActivity activity;

    public LessonCountWatcher(TXECourseSignActivity activity) {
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
        int count;
        try {
            count = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (activity.maxLessons > 0 && count > activity.maxLessons) {
            count = activity.maxLessons;
        }
        if (count < 1) {
            count = 1;
        }
        activity.selectedLessons = count;
        activity.setBottomText(count);
    }
}
