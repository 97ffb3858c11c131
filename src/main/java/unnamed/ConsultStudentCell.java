/*
 * Fills one consultation row in a list. attachView caches the views of the layout returned by
 * getCount2, and bindData writes a ConsultNewModel into them. attachView must run before bindData,
 * because every view field is null until it does.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

public class ConsultStudentCell implements Cell<TXGroupDataModel> {
    private Context context;
    private static final String TAG = RosterStudentCell.class.getSimpleName();
    private View rootView;
    private CommonImageView avatarView;
    private TextView nameText;
    private TextView infoText;
    private View divider;

    public ConsultStudentCell(Context context) {
        this.context = context;
    }

    /**
     * The item is cast to TXConsultListNewModel.ConsultNewModel, so any other TXGroupDataModel
     * subtype throws ClassCastException. A null item leaves the row as it was last bound. isLast
     * is ignored here; the divider is hidden for the row marked isFirst instead.
     */
    @Override
    public void bindData(TXGroupDataModel item, boolean isLast) {
        if (item != null) {
            TXConsultListNewModel.ConsultNewModel dataModel = (TXConsultListNewModel.ConsultNewModel) item;
            if (dataModel.isFirst) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // With no portrait URL the avatar is reset to the default head image.
            ImageLoader.displayImage(dataModel.portrait, avatarView, ImageOptionsFactory.studentHeadOptions());
            if (!TextUtils.isEmpty(dataModel.name)) {
                nameText.setText(dataModel.name);
            } else {
                nameText.setText("");
            }
            // timeRemaining fills the format argument of the left-days string resource, so a value
            // of 3 is placed into that template.
            infoText.setText(context.getString(R.string.txc_consult_list_left_days, dataModel.timeRemaining));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_todo_select_student;
    }

    @Override
    public void attachView(View v) {
        rootView = v;
        avatarView = (CommonImageView) v.findViewById(R.id.txc_cell_todo_select_student_head_iv);
        nameText = (TextView) v.findViewById(R.id.txc_cell_todo_select_student_name_tv);
        infoText = (TextView) v.findViewById(R.id.txc_cell_todo_select_student_info_tv);
        divider = v.findViewById(R.id.txc_cell_todo_select_student_line);
    }
}
