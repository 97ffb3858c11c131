package unnamed;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.MyMoneyQueryActivity;
import com.dralania.org.sdk.api.model.TeacherListModel;

/**
 * Teacher filter of the money query: the checked button becomes the only checked one, and its
 * teacher (none for "all") and label are kept for the query.
 */
public class TeacherCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MyMoneyQueryActivity activity;

    public TeacherCheckedListener(MyMoneyQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        RadioButton[] buttons = MyMoneyQueryActivity.getTeacherButtons(activity);
        if (buttons != null) {
            for (RadioButton button : buttons) {
                if (button != null && button != buttonView && button.isChecked()) {
                    button.setChecked(false);
                }
            }
        }
        Object teacher = buttonView.getTag();
        MyMoneyQueryActivity.setTeacherId(activity, teacher instanceof TeacherListModel.Data ? ((TeacherListModel.Data) teacher).teacherId : -1);
        MyMoneyQueryActivity.setTeacherLabel(activity, (String) buttonView.getTag(R.id.item_money_query_teacher_filter_tv));
    }
}
