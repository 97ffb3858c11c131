package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * 可勾选的课程行：课程名、老师和原价，勾选框显示是否已选；点一下整行交给 CheckListener 切换选中
 */
public class CourseCheckCell implements BaseListCell<OrgEnrollTableModel.EnrollCourseModel>, View.OnClickListener {

    public interface CheckListener {
        void toggleItem(int position);
    }

    private final CheckListener listener;
    private final boolean checked;
    private View itemView;
    private TextView nameView;
    private TextView teacherView;
    private TextView priceView;
    private CheckBox checkBox;
    private int position;

    public CourseCheckCell(CheckListener listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public int getCellResource() {
        return R.layout.item_select_course;
    }

    @Override
    public void initialChildViews(View view) {
        itemView = view;
        nameView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_name);
        teacherView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_teacher_name);
        priceView = (TextView) view.findViewById(R.id.item_main_config_course_list_tv_price);
        checkBox = (CheckBox) view.findViewById(R.id.item_select_course_cb);
        checkBox.setClickable(false);
        view.setOnClickListener(this);
    }

    @Override
    public void setData(OrgEnrollTableModel.EnrollCourseModel data, int position) {
        this.position = position;
        nameView.setText(data.courseName);
        teacherView.setText(data.teacherName);
        priceView.setText(String.format(itemView.getContext().getString(R.string.order_list_money), data.originPrice));
        checkBox.setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.toggleItem(position);
        }
    }
}
