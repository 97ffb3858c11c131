/*
 * Renders one search result, which may be either a consultation lead or a roster student, taken
 * from a TXCToDoStudentModel. bindData picks the tag text, colour and background by item.type. It
 * fills the info line from remaining days for leads, or from lesson status for roster students. It
 * then highlights the part of the name that matches the keyword from the KeywordProvider.
 * attachView must run first to cache the views of the layout returned by getCount2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentModel;

public class StudentSearchCell implements Cell<TXCToDoStudentModel> {
    private Context context;
    private static final String TAG = RosterStudentCell.class.getSimpleName();
    private View rootView;
    private CommonImageView avatarView;
    private TextView typeTag;
    private TextView nameText;
    private TextView infoText;
    /**
     * The provider is queried on every bind, so the highlight follows whatever text it returns at
     * that moment.
     */
    private KeywordProvider highlightSource;
    private View divider;

    /**
     * context supplies the strings and colours used by bindData, and highlightSource is checked
     * for null before each use.
     */
    public StudentSearchCell(Context context, KeywordProvider highlightSource) {
        this.context = context;
        this.highlightSource = highlightSource;
    }

    @Override
    public void bindData(TXCToDoStudentModel item, boolean isLast) {
        if (item != null) {
            if (isLast) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // With no avatar URL the default head image replaces the previous row's avatar.
            ImageLoader.displayImage(item.avatar, avatarView, ImageOptionsFactory.studentHeadOptions());
            // Consultation leads get the blue tag and show remaining days; roster students get the
            // orange tag and a line based on their status.
            if (item.type == TXCrmModelConst.StudentType.CONSULT.getValue()) {
                typeTag.setText(context.getString(R.string.txc_to_do_clue));
                typeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                typeTag.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
                // remainingTime fills the same left-days template that ConsultStudentCell uses for
                // its rows.
                infoText.setText(context.getString(R.string.txc_consult_list_left_days, item.remainingTime));
            } else if (item.type == TXCrmModelConst.StudentType.ROSTER.getValue()) {
                typeTag.setText(context.getString(R.string.txc_to_do_student));
                typeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                typeTag.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
                if (item.stuLessonStatus == TXCrmModelConst.StudentStatusType.ON_LEARNING.getValue()
                        || item.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_ENROLL.getValue()) {
                    String remainTuition;
                    // A null tuition becomes "" so that the formatted line does not show "null".
                    if (TextUtils.isEmpty(item.remainTuition)) {
                        remainTuition = "";
                    } else {
                        remainTuition = item.remainTuition;
                    }
                    infoText.setText(infoText.getContext().getString(R.string.txc_student_class_remain_tuition, remainTuition));
                } else if (item.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_SIGN_IN.getValue()) {
                    infoText.setText(context.getResources().getString(R.string.txc_roster_main_list_not_sign_in_student));
                } else if (item.stuLessonStatus == TXCrmModelConst.StudentStatusType.PAST.getValue()) {
                    infoText.setText(context.getResources().getString(R.string.txc_roster_main_list_past_student));
                }
            }
            // When there is a provider, TextHighlighter sets the name text itself and marks the
            // current keyword in it. The name is cleared only when it is null or empty.
            if (!TextUtils.isEmpty(item.name)) {
                if (highlightSource != null) {
                    TextHighlighter.highlightText(nameText, item.name, highlightSource.getText());
                }
            } else {
                nameText.setText("");
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_todo_student_search;
    }

    @Override
    public void attachView(View v) {
        rootView = v;
        avatarView = (CommonImageView) v.findViewById(R.id.txc_cell_todo_search_student_head_iv);
        typeTag = (TextView) v.findViewById(R.id.txc_cell_todo_search_student_type_tv);
        nameText = (TextView) v.findViewById(R.id.txc_cell_todo_search_student_name_tv);
        infoText = (TextView) v.findViewById(R.id.txc_cell_todo_search_student_info_tv);
        divider = v.findViewById(R.id.txc_cell_todo_search_student_line);
    }
}
