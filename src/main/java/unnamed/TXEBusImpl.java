/*
 * Carries out navigation requests for the ActivityReporter interface. Most entry points return
 * early when their Activity or Context is null, logging the method name, and otherwise start a
 * screen, export a sign record or post an event. openMoneyHome is the stateful path. It builds a
 * password dialog whose listeners share the password fields with checkPasswordAndOpenFinance,
 * which asks the finance repository to verify the entry and then either opens the finance screen
 * or marks the attempt as failed. These fields belong to the instance, so a second openMoneyHome
 * call replaces the dialog and view that pending callbacks act on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECheckMoneyModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEClassroomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.TXECommentRecordActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECourseSettingMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChooseCourseActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.recharge.TXEEnrollRechargeSettingActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg.TXEStudentChoiceActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.money.TXEFinanceActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.uikit.dialog.TXECommonDialog;
import com.baijiahulian.tianxiao.erp.sdk.uikit.dialog.TXEPasswordDialogView;

import java.util.Map;

public class TXEBusImpl implements ActivityReporter {

    private static final String STAG = "TXEBusImpl";

    /**
     * Both fields are replaced on every openMoneyHome call, and button clicks and check results
     * act on the latest pair. Both are null before the first call.
     */
    private TXECommonDialog commonDialog;
    private TXEPasswordDialogView passwordView;
    /**
     * Holds the last validity reported by the password listener. A check answered with auth 0 or 1
     * resets it to false, so button 1 does nothing until a fresh valid entry arrives.
     */
    private boolean passwordValid = false;
    /**
     * Only a failed check sets this, and each openMoneyHome call clears it. While it is set,
     * valid entries wait for button 1.
     */
    private boolean passwordFailed = false;
    /**
     * The latest valid entry. It is stored on every valid change, whether or not that change also
     * starts a check.
     */
    private String password;

    @Override
    public void openChooseReceivers(Activity activity, Map<Long, Map<String, Object>> userResult, Map<Long, Map<String, Object>> filterResult, int requestCode) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openChooseReceivers activity == null");
            return;
        }
        TXEStudentChoiceActivity.launch(activity, userResult, filterResult, requestCode);
    }

    @Override
    public void openCourseStudentDetail(Activity activity, long classId, long studentId, int requestCode) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openCourseStudentDetail activity == null");
            return;
        }
        TXCourseStudentDetailActivity.startForResult(activity, classId, studentId, false, requestCode);
    }

    /**
     * Only name, mobile and studentId are filled on the roster model before it is handed to the
     * enroll course chooser.
     */
    @Override
    public void openStudentEnrollChooseCourse(Activity activity, String studentName, String mobile, long studentId) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openStudentEnrollChooseCourse activity == null");
            return;
        }
        TXEEnrollRosterModel model = new TXEEnrollRosterModel();
        model.name = studentName;
        model.mobile = mobile;
        model.studentId = studentId;
        TXEEnrollChooseCourseActivity.start(activity, model, false, 0);
    }

    @Override
    public void openCourseSettingHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openCourseSettingHome context == null");
            return;
        }
        TXECourseSettingMainActivity.launch(context);
    }

    @Override
    public void openCourseScheduleHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openCourseScheduleHome context == null");
            return;
        }
        TXCourseScheduleMainActivity.start(context);
    }

    @Override
    public void openCourseTableHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openCourseTableHome context == null");
            return;
        }
        TXCourseTableActivity.start(context);
    }

    @Override
    public void openSignHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openSignHome context == null");
            return;
        }
        TXESignMainActivity.start(context);
    }

    @Override
    public void openEnrollHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openEnrollHome context == null");
            return;
        }
        TXEEnrollMainActivity.start(context);
    }

    /**
     * Resets the failure flag, so each opening starts in auto-check mode. It then builds the
     * password view and wraps it in a custom-mode dialog that does not close on an outside touch.
     * After that it shows the dialog and moves focus to the input.
     */
    @Override
    public void openMoneyHome(final FragmentActivity activity) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openMoneyHome activity == null");
            return;
        }

        passwordFailed = false;
        passwordView = new TXEPasswordDialogView(activity);
        passwordView.setOnDialogClickListener(new TXEPasswordDialogView.OnButtonClickListener() {

            @Override
            public void onButtonClick(int button, View v) {
                // Button 0 closes the dialog without any check. Button 1 re-submits the stored
                // entry, but only while the last reported entry was valid.
                if (button == 0) {
                    commonDialog.dismiss();
                } else if (button == 1) {
                    if (passwordValid) {
                        checkPasswordAndOpenFinance(activity, password);
                    }
                }
            }
        });
        passwordView.setOnPasswordChangedListener(new TXEPasswordDialogView.OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String result, boolean valid) {
                // Example: typing a complete entry reports valid, and with passwordFailed false
                // the check starts at once. If the answer is auth 1, passwordFailed becomes true,
                // so the next valid entry is only stored until button 1 is pressed.
                passwordValid = valid;
                if (passwordValid) {
                    if (!passwordFailed) {
                        password = result;
                        checkPasswordAndOpenFinance(activity, password);
                    } else {
                        password = result;
                    }
                }
            }
        });
        commonDialog = new TXECommonDialog.Builder(activity)
                .setMode(TXECommonDialog.DialogMode.MODE_CUSTOM)
                .setCanceledOnTouchOutside(false)
                .setCustomView(passwordView)
                .create();
        commonDialog.show(activity.getSupportFragmentManager(), STAG);

        // new Handler() attaches to the calling thread's Looper, so openMoneyHome must run on a
        // thread that has one. Focus is requested 500 ms after show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.focusPasswordInput();
            }
        }, 500);
    }

    @Override
    public void openClassroomHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openClassroomHome context == null");
            return;
        }
        TXEClassroomListActivity.start(context);
    }

    @Override
    public void openTeacherHome(Context context) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "openTeacherHome context == null");
            return;
        }
        TXETeacherMainActivity.start(context);
    }

    /**
     * The student and course exports share RecordExporter. They differ only in the type constant
     * and in whether a student or a class id and name are passed.
     */
    @Override
    public void exportStudentSignRecord(Context context, long studentId, String studentName) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "exportStudentSignRecord context == null");
            return;
        }
        RecordExporter.export(context, studentId, RecordExporter.STUDENT_TYPE, studentName);
    }

    @Override
    public void exportCourseSignRecord(Context context, long classId, String className) {
        if (context == null) {
            ChunkedLogger.debug(STAG, "exportCourseSignRecord context == null");
            return;
        }
        RecordExporter.export(context, classId, RecordExporter.COURSE_TYPE, className);
    }

    @Override
    public void openStudentRechargeSetting(Activity activity, long studentId, String name, String mobile, String avatar, int requestCode) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openStudentRechargeSetting activity == null");
            return;
        }
        TXEEnrollRosterModel model = new TXEEnrollRosterModel();
        model.studentId = studentId;
        model.name = name;
        model.mobile = mobile;
        model.avatarUrl = avatar;
        TXEEnrollRechargeSettingActivity.startForResult(activity, model, requestCode);
    }

    /**
     * No screen is started here. The id and url go out through EventUtils as a LongLabelHolder
     * event, with the url in its label field.
     */
    @Override
    public void openChargeSuccess(Activity activity, long id, String url) {
        if (activity == null) {
            ChunkedLogger.debug(STAG, "openChargeSuccess activity == null");
            return;
        }
        LongLabelHolder holder = new LongLabelHolder();
        holder.id = id;
        holder.label = url;
        EventUtils.postEvent(holder);
    }

    /**
     * Unlike the other entry points, a null context returns here without a log line.
     */
    @Override
    public void openCommentRecordHome(Context context) {
        if (context == null) {
            return;
        }
        TXECommentRecordActivity.start(context);
    }

    /**
     * Shows a loading dialog, then sends the entry to the finance repository's getCheckMoney. The
     * callbacks dismiss the loader and then open the finance screen, mark the attempt failed, or
     * show the error text in a toast. A null result, or an auth other than 0 or 1, only dismisses
     * the loader and leaves every field unchanged.
     */
    private void checkPasswordAndOpenFinance(final Activity activity, String password) {
        if (activity == null) {
            return;
        }
        LoadingDialog.show(activity);
        FinanceRepository repository = ServiceFactory.getInstance().getFinanceRepository();
        if (repository != null) {
            repository.getCheckMoney(activity, password, new ServiceCallback<TXECheckMoneyModel>() {
                @Override
                public void onSuccess(ApiError error, TXECheckMoneyModel result, Object data) {
                    // Returns before any UI work when the activity is a BaseActivity whose view is
                    // no longer attached.
                    if (activity instanceof BaseActivity && !((BaseActivity) activity).isViewAttached()) {
                        return;
                    }
                    LoadingDialog.dismiss();
                    if (result != null) {
                        // auth 0 closes the dialog and opens the finance screen. auth 1 keeps the
                        // dialog open, flags the failure and changes its title to the
                        // verify-failure string. Both branches clear passwordValid.
                        if (result.auth == 0) {
                            passwordValid = false;
                            commonDialog.dismiss();
                            TXEFinanceActivity.start(activity);
                        } else if (result.auth == 1) {
                            passwordFailed = true;
                            passwordValid = false;
                            passwordView.setTitle(activity.getString(R.string.txe_main_verify_password_failure));
                        }
                    }
                }

                @Override
                public void onError(RequestError error, Object data) {
                    // Uses the same detached-view guard as onSuccess before the loader is
                    // dismissed and the toast is shown.
                    if (activity instanceof BaseActivity && !((BaseActivity) activity).isViewAttached()) {
                        return;
                    }
                    LoadingDialog.dismiss();
                    ToastHelper.showText(activity, error.message);
                }

            }, null);
        }
    }
}
