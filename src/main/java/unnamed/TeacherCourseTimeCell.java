/*
 * Binds one teacher's lesson summary row: an avatar, the name, and one line combining lesson
 * count, a readable duration and the sign count. attachView must run before bindData, since
 * bindData writes to the views it looks up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherCourseTimeModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class TeacherCourseTimeCell implements Cell<TXETeacherCourseTimeModel> {
    private Context context;

    private TXRoundImageView headImage;
    private TextView teacherName;
    private TextView lessonCountText;
    private View divider;


    public TeacherCourseTimeCell(Context context) {
        this.context = context;
    }


    @Override
    public void bindData(TXETeacherCourseTimeModel model, boolean isLastCell) {
        // A null model leaves the row as it was last bound.
        if (model != null) {
            if (isLastCell) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            ImageLoader.displayImage(model.avatar, headImage, ImageOptionsFactory.studentHeadOptions());
            teacherName.setText(model.teacherName);
            // The format string takes three arguments in this order: lesson count, formatted
            // duration, sign count.
            lessonCountText.setText(String.format(context.getString(R.string.tx_item_teacher_class_hour_list_times), model.lessonCount, formatDuration(model.minutes), model.signCount));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_activity_teacher_course_time_list;
    }

    @Override
    public void attachView(View cellView) {
        headImage = (TXRoundImageView) cellView.findViewById(R.id.txe_item_teacher_course_time_list_headimg);
        teacherName = (TextView) cellView.findViewById(R.id.txe_item_teacher_course_time_list_teacher_name);
        lessonCountText = (TextView) cellView.findViewById(R.id.txe_acivity_teacher_course_time_list_lesson_count);
        divider = cellView.findViewById(R.id.txe_acivity_teacher_course_time_list_divider);
    }

    /**
     * Turns minutes into hour and minute text: 135 gives h=2 and m=15, so hour text for 2 followed
     * by minute text for 15; 120 gives only the hour part; zero or negative input gives minute
     * text for 0.
     */
    private String formatDuration(int duration) {
        String result;
        if (duration <= 0) {
            result = context.getString(R.string.tx_duration_minute_format, 0);
        } else {
            int h = duration / 60;
            int m = duration % 60;
            StringBuilder builder = new StringBuilder();
            if (h > 0) {
                builder.append(context.getString(R.string.tx_duration_hour_format, h));
            }
            // A zero remainder is dropped, so whole hours carry no minute part.
            if (m > 0) {
                builder.append(context.getString(R.string.tx_duration_minute_format, m));
            }

            result = builder.toString();
        }
        return result;
    }
}
