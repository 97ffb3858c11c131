package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.MyMoneyQueryActivity;
import com.dralania.org.sdk.activity.SelectTeacherActivity;
import com.dralania.org.sdk.api.model.TeacherListModel;

/**
 * Tap on a row: in the money query filter it checks the row's radio button; in the teacher
 * picker it checks or unchecks the teacher, keeping within the picker's limit (-1: none).
 */
public class TeacherItemClickListener implements View.OnClickListener {

    private final MyMoneyQueryActivity queryActivity;
    private final SelectTeacherActivity selectActivity;
    private final TeacherListModel.Data data;
    private final SelectTeacherActivity.TeacherViewHolder holder;

    public TeacherItemClickListener(MyMoneyQueryActivity activity) {
        this.queryActivity = activity;
        this.selectActivity = null;
        this.data = null;
        this.holder = null;
    }

    public TeacherItemClickListener(SelectTeacherActivity.TeacherAdapter adapter, TeacherListModel.Data data, SelectTeacherActivity.TeacherViewHolder holder) {
        this.queryActivity = null;
        this.selectActivity = (SelectTeacherActivity) adapter.context;
        this.data = data;
        this.holder = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (queryActivity != null) {
            Object radio = v.getTag(R.id.money_query_rg_teacher);
            if (radio instanceof RadioButton) {
                ((RadioButton) radio).setChecked(true);
            }
            return;
        }
        java.util.List<TeacherListModel.Data> selected = SelectTeacherActivity.getSelectedList(selectActivity);
        if (data.isChecked) {
            data.isChecked = false;
            selected.remove(data);
        } else {
            int max = SelectTeacherActivity.getMaxNum(selectActivity);
            if (max >= 0 && selected.size() >= max) {
                ToastHelper.showText(selectActivity, "最多选择" + max + "位老师");
                return;
            }
            data.isChecked = true;
            selected.add(data);
        }
        holder.checkBox.setChecked(data.isChecked);
    }
}
