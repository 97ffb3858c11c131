package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import java.util.Map;

/**
 * Forwards every ActivityReporter call to the wrapped ERP bus. When that is null, each call is
 * skipped and only logged, so callers need no null check of their own.
 */
public class DelegatingActivityReporter implements ActivityReporter {

    private ActivityReporter erpBusImpl;

    public DelegatingActivityReporter(ActivityReporter erpBusImpl) {
        this.erpBusImpl = erpBusImpl;
    }

    @Override
    public void openChooseReceivers(Activity activity, Map<Long, Map<String, Object>> userResult, Map<Long, Map<String, Object>> filterResult, int requestCode) {
        if (!isImplNull()) {
            erpBusImpl.openChooseReceivers(activity, userResult, filterResult, requestCode);
        }
    }

    @Override
    public void openCourseStudentDetail(Activity activity, long classId, long studentId, int requestCode) {
        if (!isImplNull()) {
            erpBusImpl.openCourseStudentDetail(activity, classId, studentId, requestCode);
        }
    }

    @Override
    public void openStudentEnrollChooseCourse(Activity activity, String studentName, String mobile, long studentId) {
        if (!isImplNull()) {
            erpBusImpl.openStudentEnrollChooseCourse(activity, studentName, mobile, studentId);
        }
    }

    @Override
    public void openCourseSettingHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openCourseSettingHome(context);
        }
    }

    @Override
    public void openCourseScheduleHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openCourseScheduleHome(context);
        }
    }

    @Override
    public void openCourseTableHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openCourseTableHome(context);
        }
    }

    @Override
    public void openSignHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openSignHome(context);
        }
    }

    @Override
    public void openEnrollHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openEnrollHome(context);
        }
    }

    @Override
    public void openMoneyHome(FragmentActivity activity) {
        if (!isImplNull()) {
            erpBusImpl.openMoneyHome(activity);
        }
    }

    @Override
    public void openClassroomHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openClassroomHome(context);
        }
    }

    @Override
    public void openTeacherHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openTeacherHome(context);
        }
    }

    @Override
    public void exportStudentSignRecord(Context context, long studentId, String studentName) {
        if (!isImplNull()) {
            erpBusImpl.exportStudentSignRecord(context, studentId, studentName);
        }
    }

    @Override
    public void exportCourseSignRecord(Context context, long classId, String className) {
        if (!isImplNull()) {
            erpBusImpl.exportCourseSignRecord(context, classId, className);
        }
    }

    @Override
    public void openStudentRechargeSetting(Activity activity, long studentId, String name, String mobile, String avatar, int requestCode) {
        if (!isImplNull()) {
            erpBusImpl.openStudentRechargeSetting(activity, studentId, name, mobile, avatar, requestCode);
        }
    }

    @Override
    public void openChargeSuccess(Activity activity, long id, String url) {
        if (!isImplNull()) {
            erpBusImpl.openChargeSuccess(activity, id, url);
        }
    }

    @Override
    public void openCommentRecordHome(Context context) {
        if (!isImplNull()) {
            erpBusImpl.openCommentRecordHome(context);
        }
    }

    /**
     * Logs at debug level on each skipped call.
     */
    private boolean isImplNull() {
        if (erpBusImpl == null) {
            Log.d("TXBusErpProxy", "TXBusErpProxy erpBusImpl is null");
            return true;
        }
        return false;
    }
}
