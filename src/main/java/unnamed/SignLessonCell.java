/*
 * Fills one row of the sign-in lesson list. The row shows the start and end times, the course
 * name, a 1v1 or multi-person tag, an optional shortened lesson name, a teacher-and-room line with
 * fallback text, and the signed and total counts colored by completion. The divider is hidden
 * under the last row. attachView caches the child views and bindData then writes each field from
 * the model, so attachView must run first. A null model leaves the row untouched.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignLessonModel;

/**
 * 签到课节列表的cell
 */

public class SignLessonCell implements Cell<TXESignLessonModel> {
    // 分割线
    private View dividerView;
    // 起始时间
    private TextView startTimeView;
    // 结束时间
    private TextView endTimeView;
    // 课程名字
    private TextView courseNameView;
    // 课程类型举例 多人 or 1v1
    private TextView courseTypeView;
    //课节的名称
    private TextView lessonNameView;
    // 老师和教室
    private TextView teacherAndRoomView;
    // 已签到
    private TextView signedView;
    // 应签到/已签到
    private TextView signedCountView;

    @Override
    public void bindData(TXESignLessonModel dataModel, boolean isLast) {
        if (dataModel == null) {
            return;
        }

        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // This cell expects both lesson times to be set on the model; the batch picker cell
        // substitutes the current time instead.
        startTimeView.setText(dataModel.lessonStartTime.formatTime());
        endTimeView.setText(dataModel.lessonEndTime.formatTime());
        courseNameView.setText(dataModel.courseName);

        // Any course type other than OneVOne, including unknown values, gets the blue multi-person
        // tag.
        if (dataModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            courseTypeView.setText(R.string.tx_course_type_tag_1v1);
            courseTypeView.setTextColor(ContextCompat.getColor(courseTypeView.getContext(), R.color.TX_CO_ORANGE));
            courseTypeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
        } else {
            courseTypeView.setText(R.string.tx_course_type_tag_multitude);
            courseTypeView.setTextColor(ContextCompat.getColor(courseTypeView.getContext(), R.color.TX_CO_BLUEMAJ));
            courseTypeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
        }


        String lessonName = dataModel.lessonName;
        // Names over 8 characters are cut to their first 8 plus "...", so a 10-character name
        // shows 8 characters followed by the ellipsis.
        if (!TextUtils.isEmpty(lessonName) && lessonName.length() > 8) {
            lessonName = lessonName.substring(0, 8) + "...";
        }
        // Checked after truncation, which never empties a string, so only null or empty names hide
        // the view.
        if (TextUtils.isEmpty(lessonName)) {
            lessonNameView.setVisibility(View.GONE);
        } else {
            lessonNameView.setText(lessonName);
            lessonNameView.setVisibility(View.VISIBLE);
        }


        String teacherName = dataModel.teacherName;
        // Teacher names are capped at 5 characters plus "...", so a 7-character name shows its
        // first 5 characters followed by the ellipsis.
        if (!TextUtils.isEmpty(teacherName) && teacherName.length() > 5) {
            teacherName = teacherName.substring(0, 5) + "...";
        }
        // The string resource takes the teacher first and the room second; each falls back to its
        // own placeholder text when empty.
        teacherAndRoomView.setText(String.format(teacherAndRoomView.getContext().getString(
                R.string.txe_sign_cell_sign_teacher_and_room),
                TextUtils.isEmpty(teacherName) ?
                        teacherAndRoomView.getContext().getString(R.string.txe_sign_no_teacher) :
                        teacherName, TextUtils.isEmpty(dataModel.roomName) ? teacherAndRoomView
                        .getContext().getString(R.string.txe_sign_no_class_room) : dataModel
                        .roomName));


        // Counts under 10 reach the format as zero-padded Strings and larger ones as ints, so 5 of
        // 12 renders as 05 and 12.
        signedCountView.setText(signedCountView.getContext().getString(
                R.string.txe_sign_cell_sign_class_signed_count,
                dataModel.totalSignCount < 10 ? "0" + dataModel.totalSignCount : dataModel.totalSignCount,
                dataModel.studentCount < 10 ? "0" + dataModel.studentCount : dataModel.studentCount));

        // 签到完成设置为灰色
        if (dataModel.studentCount == 0 || dataModel.totalSignCount < dataModel.studentCount) {
            // Blue means attendance is incomplete or nobody is enrolled; grey only once
            // totalSignCount reaches a studentCount above 0. For example 4/4 is grey, while 3/4
            // and 0/0 are blue.
            signedView.setTextColor(ContextCompat.getColor(signedView.getContext(), R.color.TX_CO_BLUEMAJ));
            signedCountView.setTextColor(ContextCompat.getColor(signedCountView.getContext(), R.color.TX_CO_BLUEMAJ));
        } else {
            signedView.setTextColor(ContextCompat.getColor(signedView.getContext(), R.color.TX_CO_BNINE));
            signedCountView.setTextColor(ContextCompat.getColor(signedCountView.getContext(), R.color.TX_CO_BNINE));
        }
    }

    @Override
    public int getCount2() {
        // Layout resource the row is built from; attachView looks up its child ids in it.
        return R.layout.txe_cell_sigin_lesson_main;
    }

    @Override
    public void attachView(View rootView) {
        dividerView = rootView.findViewById(R.id.txe_cell_sign_class_divider);
        startTimeView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_end_time);
        courseNameView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_course_name);
        courseTypeView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_course_type);
        lessonNameView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_lesson_name);
        teacherAndRoomView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_teacher_and_room);
        signedView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_signed);
        signedCountView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_tv_signed_count);
    }
}
