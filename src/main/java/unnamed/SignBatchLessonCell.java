/*
 * Fills one lesson row in the batch sign-in lesson picker with the date, the start and end time, a
 * formatted lesson name, the signed and total counts and a divider. The counts are zero-padded
 * below 10, so 3 of 12 shows as 03 and 12. A cell built with the boolean constructor is selectable
 * and shows a check mark preset from that flag. The no-argument constructor gives a non-selectable
 * row with a pressable background and no check mark. attachView must run before bindData, which
 * writes into the cached views.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.Date;

/**
 * 批次签到，选择课节的CELL
 */
public class SignBatchLessonCell implements Cell<TXECourseLessonModel> {
    // 根view
    private View rootView;
    // 签到日期
    private TextView dateView;
    // 上课时间
    private TextView timeView;
    // 已签到
    private TextView signedView;
    // 已签到人数
    private TextView signCountView;
    // 课节名
    private TextView lessonNameView;
    // 选择状态
    private View checkView;
    // 分割线
    private View lineView;

    // 预选中
    private boolean preChecked;

    // 是否可以选择
    private boolean selectable;

    /**
     * 构造方法 可以选择
     *
     * @param preChecked 预选中状态
     */
    public SignBatchLessonCell(boolean preChecked) {
        // Selectable cells always show the check view; this flag only decides its selected state.
        this.preChecked = preChecked;
        this.selectable = true;
    }

    /**
     * 构造方法 不可以选择
     */
    public SignBatchLessonCell() {
        this.preChecked = false;
        this.selectable = false;
    }

    @Override
    public void bindData(TXECourseLessonModel dataModel, boolean isLast) {
        // A null model leaves the row's views as they were last bound.
        if (dataModel == null) {
            return;
        }

        // ui样式
        if (selectable) {
            rootView.setBackgroundResource(R.color.TX_CO_WHITE);
            checkView.setVisibility(View.VISIBLE);
            // preChecked is fixed at construction, so each bind restores the same selected state.
            if (preChecked) {
                checkView.setSelected(true);
            } else {
                checkView.setSelected(false);
            }
        } else {
            // Non-selectable rows get a selector background instead of plain white and hide the
            // check mark entirely.
            rootView.setBackgroundResource(R.drawable.tx_selector_white_bg_u2);
            checkView.setVisibility(View.GONE);
        }

        // 课节名
        lessonNameView.setText(lessonNameView.getContext().getString(
                R.string.txe_sign_lesson_name, dataModel.index, dataModel.lessonName).trim());
        // Missing start or end times are replaced with the current moment and written back into
        // the model, so later binds of the same model see that value instead of null.
        if (dataModel.lessonStartTime == null) {
            dataModel.lessonStartTime = new DateValue(new Date());
        }
        if (dataModel.lessonEndTime == null) {
            dataModel.lessonEndTime = new DateValue(new Date());
        }
        // The date line comes from the start time only.
        dateView.setText(dataModel.lessonStartTime.formatDate());
        // 课节时间
        String beginTimeText = dataModel.lessonStartTime.formatTime();
        String endTimeText = dataModel.lessonEndTime.formatTime();

        //当结束时间是00:00时，显示24:00
        if (endTimeText.equals("00:00")) {
            // Only the end time is mapped; a start formatted as 00:00 stays as it is, while an end
            // formatted as 00:00 becomes 24:00.
            endTimeText = "24:00";
        }
        timeView.setText(timeView.getContext().getString(R.string.txe_sign_lesson_time,
                beginTimeText, endTimeText));

        // 已签到人数
        signCountView.setText(signCountView.getContext().getString(
                R.string.txe_sign_cell_sign_class_signed_count,
                dataModel.totalSignCount < 10 ? "0" + dataModel.totalSignCount : dataModel.totalSignCount,
                dataModel.studentCount < 10 ? "0" + dataModel.studentCount : dataModel.studentCount));

        // 签到完成设置为灰色
        if (dataModel.studentCount == 0 || dataModel.totalSignCount < dataModel.studentCount) {
            // Blue while attendance is incomplete or the lesson has no students; grey only when
            // totalSignCount reaches a studentCount above 0. For example 3/3 is grey, while 2/3
            // and 0/0 are blue.
            signedView.setTextColor(ContextCompat.getColor(signedView.getContext(), R.color.TX_CO_BLUEMAJ));
            signCountView.setTextColor(ContextCompat.getColor(signCountView.getContext(), R.color.TX_CO_BLUEMAJ));
        } else {
            signedView.setTextColor(ContextCompat.getColor(signedView.getContext(), R.color.TX_CO_BNINE));
            signCountView.setTextColor(ContextCompat.getColor(signCountView.getContext(), R.color.TX_CO_BNINE));
        }

        // 分割线
        if (isLast) {
            // Visibility is set in both branches, so the result depends only on isLast and never
            // on an earlier bind.
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount2() {
        // Layout resource the row is built from; attachView looks up its child ids in it.
        return R.layout.txe_cell_sign_batch_lesson_list;
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        dateView = (TextView) rootView.findViewById(R.id.txe_cell_sign_batch_lesson_tv_date);
        timeView = (TextView) rootView.findViewById(R.id.txe_cell_sign_batch_lesson_tv_time);
        signedView = (TextView) rootView.findViewById(R.id.txe_cell_sign_batch_lesson_tv_signed);
        signCountView = (TextView) rootView.findViewById(R.id.txe_cell_sign_batch_lesson_tv_sign_count);
        lessonNameView = (TextView) rootView.findViewById(R.id.txe_cell_sign_batch_lesson_tv_lessson_name);
        checkView = rootView.findViewById(R.id.txe_cell_sign_batch_lesson_iv_check);
        lineView = rootView.findViewById(R.id.txe_cell_sign_batch_lesson_line);
    }
}
