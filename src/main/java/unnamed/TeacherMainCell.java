/*
 * Binds one teacher into a swipeable list row whose content depends on the teacher's status.
 * Normal teachers show a statistic chosen either by hour mode or by the order filter of the
 * hosting TXETeacherMainActivity. Teachers with any other status show a tag, a reuse action and a
 * clear label on the delete action. Delete and reuse clicks reach the TeacherActionListener with
 * the bound model. The two constructors differ only in whether a KeywordProvider is given for name
 * highlighting, and attachView must run before bindData.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class TeacherMainCell implements SpanCell<TXETeacherMainModel> {

    public interface TeacherActionListener {

        void onDeleteClick(TXETeacherMainModel data);

        void onReuseClick(TXETeacherMainModel data);

    }

    private Context context;
    private TeacherActionListener listener;
    /**
     * For normal teachers, hour mode forces the hour statistic whatever the activity's filter is.
     * For other statuses it shows the orange deleted tag instead of the record tag.
     */
    private boolean hourMode;

    private View divider;
    private TXRoundImageView avatarView;
    private TextView nameView;
    private TextView courseTagView;
    private TextView createTimeView;
    private TextView courseInfoView;
    private TextView courseInfoLabelView;
    private TextView hasRecordView;

    private TextView reuseView;
    private TextView deleteView;

    private KeywordProvider keyword;

    public TeacherMainCell(Context context, TeacherActionListener listener, boolean hourMode) {
        this(context, listener, null, hourMode);
    }

    public TeacherMainCell(Context context, TeacherActionListener listener, KeywordProvider keyword, boolean isHourMode) {
        this.context = context;
        this.listener = listener;
        this.hourMode = isHourMode;
        this.keyword = keyword;
    }

    /**
     * Returns the swipe layout's view id.
     */
    @Override
    public int getSpanSize() {
        return R.id.swipeLayout;
    }

    /**
     * Returns the id of the row's content layout.
     */
    @Override
    public int getSpanIndex() {
        return R.id.txe_cell_teacher_main_ll;
    }

    @Override
    public void bindData(final TXETeacherMainModel data, boolean last) {
        // A null context also skips binding, because every text below is loaded through it.
        if (context == null || data == null) {
            return;
        }

        if (last) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(data.avatar, avatarView, ImageOptionsFactory.studentHeadOptions());
        if (keyword != null) {
            // Unlike the student cells, the keyword is passed on untrimmed and unsplit, so the
            // whole text is highlighted as a single term.
            TextHighlighter.highlightText(nameView, data.teacherName, keyword.getText());
        } else {
            nameView.setText(data.teacherName);
        }
        // createDate is used without a null check, so every bound model must carry one.
        createTimeView.setText(context.getString(R.string.txe_cell_teacher_main_create_time, data.createDate.formatDate()));

        // Normal status sets all three course views visible and hides the tag and reuse action,
        // restoring views that a non-normal binding changed; the delete view goes back to the
        // delete label.
        if (TXErpModelConst.TeacherStatus.NORMAL == data.status) {
            courseInfoView.setVisibility(View.VISIBLE);
            courseTagView.setVisibility(View.VISIBLE);
            courseInfoLabelView.setVisibility(View.VISIBLE);
            hasRecordView.setVisibility(View.GONE);
            reuseView.setVisibility(View.GONE);
            deleteView.setText(context.getString(R.string.tx_delete));

            if (hourMode) {
                courseTagView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_hour));
                courseInfoView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_hour_info,
                        data.finishClassTime, data.totalClassTime));
                courseInfoLabelView.setText(context.getString(R.string.txe_cell_teacher_main_order_type_hour));
            } else if (context instanceof TXETeacherMainActivity) {
                int orderId = ((TXETeacherMainActivity) context).getOrderFilterId();

                // The selected order filter decides which statistic is shown
                switch (orderId) {
                    // Ids 0 to 3 show finished over total class time, 4 and 5 finished over total
                    // students, and 6 and 7 the score alone with the label hidden; for example, id
                    // 5 fills the student strings. Any other id leaves the texts as they were.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        courseTagView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_hour));
                        courseInfoView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_hour_info,
                                data.finishClassTime, data.totalClassTime));
                        courseInfoLabelView.setText(context.getString(R.string.txe_cell_teacher_main_order_type_hour));
                        break;
                    case 4:
                    case 5:
                        courseTagView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_student));
                        courseInfoView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_student_info,
                                data.finishStudentCount, data.totalStudentCount));
                        courseInfoLabelView.setText(context.getString(R.string.txe_cell_teacher_main_order_type_student));
                        break;
                    case 6:
                    case 7:
                        courseTagView.setText(context.getString(R.string.txe_cell_teacher_main_order_lesson_comment));
                        courseInfoView.setText(String.valueOf(data.score));
                        // Only this case hides the label, and the next normal binding makes it
                        // visible again before the switch.
                        courseInfoLabelView.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            // For any status other than normal, the delete view reads as clear, the reuse action
            // appears, and the course views are hidden.
            deleteView.setText(context.getString(R.string.txe_cell_teacher_main_clear));
            reuseView.setVisibility(View.VISIBLE);

            hasRecordView.setVisibility(View.VISIBLE);
            courseInfoView.setVisibility(View.GONE);
            courseTagView.setVisibility(View.GONE);
            courseInfoLabelView.setVisibility(View.GONE);

            if (hourMode) {
                hasRecordView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                hasRecordView.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
                hasRecordView.setText(context.getString(R.string.txe_cell_teacher_main_has_delete_tag));
            } else {
                // equals is called on the constant, so a null markType does not throw; it simply
                // hides the tag.
                if (TXErpModelConst.TeacherMarkType.RECORD_HAS.equals(data.markType)) {
                    hasRecordView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                    hasRecordView.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
                    hasRecordView.setText(context.getString(R.string.txe_cell_teacher_main_has_course_record));
                } else {
                    hasRecordView.setVisibility(View.GONE);
                }
            }
        }

        // Both handlers are set only when a listener exists, and each captures this binding's
        // data, so a rebind reports the newly shown teacher.
        if (listener != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(data);
                }
            });
            reuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReuseClick(data);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        // Returns the swipeable row layout to inflate for this cell.
        return R.layout.txe_cell_activity_teacher_main_swipe;
    }

    @Override
    public void attachView(View view) {
        divider = view.findViewById(R.id.txe_cell_activity_teacher_main_divider);
        avatarView = (TXRoundImageView) view.findViewById(R.id.txe_cell_activity_teacher_main_iv);
        nameView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_student_name_tv);
        courseTagView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_course_info_tag_tv);
        createTimeView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_create_time_tv);
        courseInfoView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_course_info_tv);
        courseInfoLabelView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_course_info_label_tv);
        hasRecordView = (TextView) view.findViewById(R.id.txe_cell_activity_teacher_main_has_course_record_tv);

        reuseView = (TextView) view.findViewById(R.id.txe_cell_teacher_main_reuse_tv);
        deleteView = (TextView) view.findViewById(R.id.txe_cell_teacher_main_delete_tv);


    }
}
