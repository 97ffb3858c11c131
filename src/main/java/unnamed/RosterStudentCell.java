/*
 * Renders one student row of the roster list from a TXCStudentListModel.Data. attachView caches
 * the avatar, name, info and divider views, and bindData fills them and relies on attachView
 * having run first. The info line depends on the student's lesson status: studying or not-enrolled
 * students show their remaining tuition, and not-signed-in or past students show a fixed label.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class RosterStudentCell implements Cell<TXGroupDataModel> {
    private static final String TAG = RosterStudentCell.class.getSimpleName();
    private View rootView;
    private TXRoundImageView avatarView;
    private TextView nameText;
    private TextView infoText;
    private View divider;

    @Override
    public void bindData(TXGroupDataModel item, boolean isLast) {
        if (item != null) {
            TXCStudentListModel.Data dataModel = (TXCStudentListModel.Data) item;
            if (dataModel.isFirst) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // With no avatar URL the default head image replaces the previous row's avatar.
            ImageLoader.displayImage(dataModel.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
            if (!TextUtils.isEmpty(dataModel.name)) {
                nameText.setText(dataModel.name);
            } else {
                nameText.setText("");
            }
            // remainTuition may still be empty here. The fragment fills it in only after its
            // separate class-info request returns, and then asks the list to redraw.
            if (dataModel.stuLessonStatus == TXCrmModelConst.StudentStatusType.ON_LEARNING.getValue()
                    || dataModel.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_ENROLL.getValue()) {
                String remainTuition;
                // A null tuition is replaced by "" so that the formatted text does not read
                // "null".
                if (TextUtils.isEmpty(dataModel.remainTuition)) {
                    remainTuition = "";
                } else {
                    remainTuition = dataModel.remainTuition;
                }
                infoText.setText(infoText.getContext().getString(R.string.txc_student_class_remain_tuition, remainTuition));
            } else if (dataModel.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_SIGN_IN.getValue()) {
                infoText.setText(infoText.getResources().getString(R.string.txc_roster_main_list_not_sign_in_student));
            } else if (dataModel.stuLessonStatus == TXCrmModelConst.StudentStatusType.PAST.getValue()) {
                infoText.setText(infoText.getResources().getString(R.string.txc_roster_main_list_past_student));
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_todo_select_student;
    }

    @Override
    public void attachView(View v) {
        rootView = v;
        avatarView = (TXRoundImageView) v.findViewById(R.id.txc_cell_todo_select_student_head_iv);
        nameText = (TextView) v.findViewById(R.id.txc_cell_todo_select_student_name_tv);
        infoText = (TextView) v.findViewById(R.id.txc_cell_todo_select_student_info_tv);
        divider = v.findViewById(R.id.txc_cell_todo_select_student_line);
    }
}
