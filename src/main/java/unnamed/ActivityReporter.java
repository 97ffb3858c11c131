package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * The ERP part's bus: the screens other parts may open in ERP (courses, schedule, sign-in,
 * enrolment, money, classrooms, teachers, comments) and its sign record exports. TXEBusImpl is
 * registered for it through Dispatcher.
 */
public interface ActivityReporter {

    void openChooseReceivers(Activity activity, Map<Long, Map<String, Object>> userResult, Map<Long, Map<String, Object>> filterResult, int requestCode);

    void openCourseStudentDetail(Activity activity, long classId, long studentId, int requestCode);

    void openStudentEnrollChooseCourse(Activity activity, String studentName, String mobile, long studentId);

    void openCourseSettingHome(Context context);

    void openCourseScheduleHome(Context context);

    void openCourseTableHome(Context context);

    void openSignHome(Context context);

    void openEnrollHome(Context context);

    void openMoneyHome(FragmentActivity activity);

    void openClassroomHome(Context context);

    void openTeacherHome(Context context);

    void exportStudentSignRecord(Context context, long studentId, String studentName);

    void exportCourseSignRecord(Context context, long classId, String className);

    void openStudentRechargeSetting(Activity activity, long studentId, String name, String mobile, String avatar, int requestCode);

    void openChargeSuccess(Activity activity, long id, String url);

    void openCommentRecordHome(Context context);

}
