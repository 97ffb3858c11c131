package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * New start and end of the lesson picked in the time range dialog (minutes of the day): the
 * lesson keeps its day, the times are sent with its teacher and room, and on success the lesson
 * and the screen show them.
 */
public class TimePickCallback implements TimeRangePickerDialog.OnTimeSelectedListener {
    private final TXESignLessonRecordActivity activity;

    public TimePickCallback(TXESignLessonRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int startMinute, int endMinute) {
        final long start = atMinute(activity.lessonData.lessonStartTime, startMinute);
        final long end = atMinute(activity.lessonData.lessonStartTime, endMinute);
        final LessonTimeHelper startHelper = new LessonTimeHelper(start);
        final LessonTimeHelper endHelper = new LessonTimeHelper(end);
        Set<Long> lessonIds = new HashSet<>();
        lessonIds.add(activity.lessonData.lessonId);
        SignService signService = (SignService) ServiceLocator.getService(SignService.SERVICE_NAME);
        signService.updateLesson(activity, activity.lessonData.courseId, JsonUtils.toJson(lessonIds), startHelper.getTimeText(),
                endHelper.getTimeText(), activity.lessonData.teacherId, activity.lessonData.roomId, new TXDataService.ResultCallback() {
                    @Override
                    public void onResult(ApiError error, Object tag) {
                        if (error.code != 0L) {
                            ToastHelper.showText(activity, error.msg);
                            return;
                        }
                        activity.lessonData.lessonStartTime = start;
                        activity.lessonData.lessonEndTime = end;
                        activity.timeChanged = true;
                        activity.timeView.setText(startHelper.getTimeText() + "~" + endHelper.getTimeText());
                    }
                }, null);
    }

    private static long atMinute(long day, int minuteOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
