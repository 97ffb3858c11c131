/*
 * Shows a teacher's course with its lesson count, total duration and sign count, plus an
 * expandable list of per-lesson detail rows rebuilt on each bind. The expand state is kept outside
 * the cell: bindData asks ClassHourListener.isExpanded, the up and down buttons report changes
 * through onExpandChanged, and setExpanded only toggles the buttons, the divider and the detail
 * list. formatDuration and formatTimeRange build the localized strings used by both the header and
 * each detail row. attachView must run before bindData.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherDetailCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherDetailLessonModel;

public class TeacherClassHourCell implements Cell<TXETeacherDetailCourseModel> {

    public interface ClassHourListener {

        void onExpandChanged(boolean expand, TXETeacherDetailCourseModel data);

        boolean isExpanded(TXETeacherDetailCourseModel data);

    }

    private TextView nameView;
    private TextView timesView;
    private ImageButton upButton;
    private ImageButton downButton;
    private View dividerView;
    private LinearLayout detailLayout;

    private Activity activity;
    private ClassHourListener listener;

    public TeacherClassHourCell(Activity activity, ClassHourListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns an empty string if either time is negative. Otherwise it builds one string from the
     * start date, the start time and the end time; the end date is never shown, so a lesson
     * crossing midnight shows only its start date.
     */
    private String formatTimeRange(long startTime, long endTime) {
        String result = "";

        if (startTime >= 0 && endTime >= 0) {
            DateValue startDate = new DateValue(startTime);
            DateValue endDate = new DateValue(endTime);
            result = activity.getString(R.string.tx_item_teacher_class_hour_date_time, startDate.formatDate(),
                    startDate.formatTime(), endDate.formatTime());
        }
        return result;
    }

    /**
     * Splits the minutes into hours and the remainder. 135 gives 2 and 15, so both the hour and
     * minute strings are appended; 120 gives only the hour string and 45 only the minute string.
     * Zero or negative input returns the minute string with 0.
     */
    private String formatDuration(int minutes) {
        if (minutes <= 0) {
            return activity.getString(R.string.tx_duration_minute_format, 0);
        }
        int hour = minutes / 60;
        int minute = minutes % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour > 0) {
            stringBuilder.append(activity.getString(R.string.tx_duration_hour_format, hour));
        }
        if (minute > 0) {
            stringBuilder.append(activity.getString(R.string.tx_duration_minute_format, minute));
        }
        return stringBuilder.toString();
    }

    @Override
    public void bindData(final TXETeacherDetailCourseModel data, boolean last) {
        if (data != null) {
            nameView.setText(data.courseName);

            timesView.setText(String.format(activity.getString(R.string.tx_item_teacher_class_hour_list_times),
                    data.lessonCount, formatDuration(data.minutes), data.signCount));

            // The row view is reused, so old detail rows are removed and the list is collapsed
            // before rebuilding; otherwise earlier lessons or an earlier expand state would show
            // through.
            detailLayout.removeAllViews();
            detailLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            if (data.lessons != null && data.lessons.size() > 0) {
                for (int i = 0; i < data.lessons.size(); i++) {
                    TXETeacherDetailLessonModel lessonModel = data.lessons.get(i);
                    // A null parent means the detail layout's root layout params are not applied
                    // when inflating; the row is added to detailLayout below.
                    View v = activity.getLayoutInflater().inflate(R.layout.txe_view_teacher_class_hour_detail, null);
                    View vw_divider = v.findViewById(R.id.txe_view_teacher_class_hour_detail_vw_divider);
                    // The first detail row hides its top divider, so the list does not start with
                    // a line.
                    if (i == 0) {
                        vw_divider.setVisibility(View.GONE);
                    } else {
                        vw_divider.setVisibility(View.VISIBLE);
                    }

                    TextView tv_date_time =
                            (TextView) v.findViewById(R.id.txe_view_teacher_class_hour_detail_tv_date_time);
                    TextView tv_duration_count =
                            (TextView) v.findViewById(R.id.txe_view_teacher_class_hour_detail_tv_duration_count);

                    tv_date_time.setText(formatTimeRange(lessonModel.startTime, lessonModel.endTime));
                    tv_duration_count.setText(String.format(activity.getString(R.string.tx_item_teacher_class_hour_duration_count),
                            formatDuration(lessonModel.minutes), lessonModel.signCount));

                    detailLayout.addView(v);
                }

                // The handlers capture this bind's data, so the expand change is reported for the
                // course now shown in the row.
                downButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setExpanded(true);
                        if (listener != null) {
                            listener.onExpandChanged(true, data);
                        }
                    }
                });
                upButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setExpanded(false);
                        if (listener != null) {
                            listener.onExpandChanged(false, data);
                        }
                    }
                });

                // With a listener, the stored expand state is restored. Without one, the row
                // starts collapsed and the buttons still toggle it locally, but the state is not
                // kept anywhere.
                if (listener != null) {
                    setExpanded(listener.isExpanded(data));
                } else {
                    downButton.setVisibility(View.VISIBLE);
                    upButton.setVisibility(View.GONE);
                }

            } else {
                // With no lessons, both toggle buttons are hidden and the list stays collapsed
                // from the reset above.
                upButton.setVisibility(View.GONE);
                downButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_teacher_class_hour;
    }

    @Override
    public void attachView(View view) {
        nameView = (TextView) view.findViewById(R.id.txe_cell_teacher_class_hour_tv_name);
        timesView = (TextView) view.findViewById(R.id.txe_cell_teacher_class_hour_tv_times);
        upButton = (ImageButton) view.findViewById(R.id.txe_cell_teacher_class_hour_iv_up);
        downButton = (ImageButton) view.findViewById(R.id.txe_cell_teacher_class_hour_iv_dowm);
        dividerView = view.findViewById(R.id.txe_cell_teacher_class_hour_vw_divider);
        detailLayout = (LinearLayout) view.findViewById(R.id.txe_cell_teacher_class_hour_ll_detail);
    }

    /**
     * Expanding hides the header divider and shows the details; collapsing reverses each of the
     * four views.
     */
    private void setExpanded(boolean expand) {
        if (expand) {
            downButton.setVisibility(View.GONE);
            upButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            downButton.setVisibility(View.VISIBLE);
            upButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }
    }
}
