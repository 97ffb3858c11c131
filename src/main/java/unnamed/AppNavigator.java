package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.account.sdk.model.TXAExperienceExtraInfoModel;
import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCGroupMsgHistoryListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageNotificationListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXMainListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinHelperActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEClassroomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.TXECommentRecordActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECourseSelectListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeSuccessActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.money.TXEFinanceActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle.TXMBatchArticleListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMMyPartyActivity;
import com.baijiahulian.tianxiao.netschool.sdk.ui.TXNSMiniOfficialWebsiteActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.help.TXPHelpCenterActivity;
import com.baijiahulian.tianxiao.ui.TXNoPermissionActivity;

/**
 * The app's screen routes: each open* method starts the screen of that entry (work-page apps,
 * scheme and web-page actions), and the checks behind the main screen's badges and notices.
 * An entry this build has no screen for says so in a toast.
 */
public class AppNavigator {

    private static final String NOT_AVAILABLE = "该功能暂未开放";

    private static NavigatorApi api;

    private AppNavigator() {
    }

    /**
     * Prepares the requests the checks below send; the main screen calls it once.
     */
    public static synchronized void initialize() {
        if (api == null) {
            api = new NavigatorApi();
        }
    }

    private static synchronized NavigatorApi api() {
        initialize();
        return api;
    }

    // ---- checks ----

    public interface ExperienceListener {
        void onChecked(boolean expired, int leftDays);
    }

    public interface TabSwitchListener {
        void onCount(int confirmNum);
    }

    public interface NavigationCallback {
        void onComplete(ApiError serviceResult, boolean hasPermission);
    }

    /**
     * Whether the experience (trial) account has expired, with its remaining use count.
     */
    public static void checkExperience(final ExperienceListener listener) {
        AppServices.getInstance().getMessageService().fetchExtraInfo(AppNavigator.class,
                new BaseDataService2.ModelCallback<TXAExperienceExtraInfoModel>() {
                    @Override
                    public void onResult(ApiError error, TXAExperienceExtraInfoModel model, Object extra) {
                        if (error != null && error.code == 0L && model != null) {
                            listener.onChecked(model.isExpired, model.useCount);
                        }
                    }
                });
    }

    /**
     * The number of items waiting for the user's confirmation (the red dot of the "me" tab).
     */
    public static void loadRedDotCount(final TabSwitchListener listener) {
        api().get("/app/tx/me/getConfirmCount.json", new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                if (response.code == 0L) {
                    listener.onCount(JsonUtils.getInt(JsonUtils.parseJsonObject(response.detail), "confirmNum", 0));
                }
            }
        });
    }

    /**
     * Whether the account may open the finance screen.
     */
    public static void checkPermissions(final NavigationCallback callback) {
        api().get("/finance/checkPermission.json", new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                boolean allowed = response.code == 0L
                        && JsonUtils.getBoolean(JsonUtils.parseJsonObject(response.detail), "hasPermission", false);
                callback.onComplete(ApiError.fromCodeAndMessage(response.code, response.msg), allowed);
            }
        });
    }

    public static void showOrgCardGuide(TXMainActivity activity) {
        TXPOrgCardSettingActivity.start(activity);
    }

    // ---- work page ----

    public static void openWorkPage(Context context) {
        TXMainActivity.start(context);
    }

    public static void openWorkHelp(Context context) {
        TXPHelpCenterActivity.start(context);
    }

    public static void openCrmTodo(BaseActivity activity) {
        TXTodayToDoListActivity.launch(activity);
    }

    public static void openErpSetClass(Context context) {
        TXCourseScheduleMainActivity.start(context);
    }

    public static void openErpLesson(BaseActivity activity) {
        TXECourseSelectListActivity.start(activity, null, null);
    }

    public static void openErpCourseTable(BaseActivity activity) {
        TXCourseTableActivity.start(activity);
    }

    public static void openErpSign(BaseActivity activity) {
        TXESignMainActivity.start(activity);
    }

    public static void openErpEnroll(BaseActivity activity) {
        TXEEnrollMainActivity.start(activity);
    }

    public static void openErpComment(BaseActivity activity) {
        TXECommentRecordActivity.start(activity);
    }

    public static void openMarketWechat(BaseActivity activity) {
        TXWeixinHelperActivity.start(activity);
    }

    public static void openMarketGroupSms(BaseActivity activity) {
        TXMGroupSmsActivity.launch(activity);
    }

    public static void openMarketArticle(BaseActivity activity) {
        TXMBatchArticleListActivity.start(activity);
    }

    public static void openMarketGroupWechat(BaseActivity activity) {
        TXCGroupMsgHistoryListActivity.start(activity);
    }

    public static void openMarketOrgWeb(BaseActivity activity) {
        TXNSMiniOfficialWebsiteActivity.start(activity);
    }

    public static void openMarketActivity(BaseActivity activity) {
        TXMMyPartyActivity.start(activity);
    }

    /**
     * The live lessons open through LiveRoomManager, which loads the account's room first and
     * shows its guide the first time.
     */
    public static void openMarketGroupVzhibo(BaseActivity activity) {
        LiveRoomManager.openRoom(activity);
    }

    public static void openOnlineCourse(Context context) {
        LiveRoomManager.openRoom(context);
    }

    public static void openAuthorized(BaseActivity activity) {
        TXEFinanceActivity.start(activity);
    }

    public static void openFinance(Context context) {
        TXEFinanceActivity.start(context);
    }

    public static void openUnauthorized(BaseActivity activity) {
        TXNoPermissionActivity.launch(activity);
    }

    public static void openClue(Context context) {
        TXConsultListActivity.start(context);
    }

    public static void openClueList(Context context, int type) {
        TXConsultListActivity.startWithType(context, type);
    }

    public static void openStudent(Context context) {
        TXMainListActivity.start(context);
    }

    public static void openTeacher(Context context) {
        TXETeacherMainActivity.start(context);
    }

    public static void openClassroom(Context context) {
        TXEClassroomListActivity.start(context);
    }

    public static void openNotice(Activity activity) {
        TXCMessageNotificationListActivity.start(activity);
    }

    public static void openScanPage(Context context) {
        TXAScanCodeActivity.start(context);
    }

    public static void openQrScan(FragmentActivity activity) {
        TXAScanCodeActivity.start(activity);
    }

    public static void openQrCodeScan(Context context) {
        TXAScanCodeActivity.start(context);
    }

    // ---- scheme and web-page actions ----

    public static void openChat(Context context, long userId, int userType, int userRole) {
        TXCMessageChatActivity.launchWithRole(context, userId, userType, userRole);
    }

    public static void openTodoTask(Context context, long backlogId) {
        TXCToDoDetailActivity.start(context, backlogId);
    }

    public static void openConsultDetail(Context context, long consulterId) {
        TXConsultInfoActivity.start(context, consulterId);
    }

    public static void openStudentDetail(Context context, long studentId) {
        TXStudentInfoActivity.start(context, studentId);
    }

    /**
     * Exports the course's sign records (the ERP bus asks for the e-mail address to send them to).
     */
    public static void openCourseSignRecord(Context context, long courseId, String courseName) {
        Dispatcher.getBus().exportCourseSignRecord(context, courseId, courseName);
    }

    public static void openStudentSignRecord(Context context, long studentId, String studentName) {
        Dispatcher.getBus().exportStudentSignRecord(context, studentId, studentName);
    }

    /**
     * The material picked on the weixin material page goes to the weixin content screen under it.
     */
    public static void openSelectedMedia(Context context, String materialId) {
        StringEvent event = new StringEvent();
        event.value = materialId;
        EventUtils.postEvent(event);
    }

    public static void openChargeFinished(FragmentActivity activity, long purchaseId, String money) {
        TXEEnrollChargeSuccessActivity.start(activity, purchaseId, money, false);
    }

    /**
     * Requests of the checks, on the account host (the AuthApi hosts).
     */
    private static final class NavigatorApi extends TXAbsBaseApi {

        @Override
        public String getBaseUrl(TXDeployManager.EnvironmentType type) {
            return new AuthApi(null).getBaseUrl(type);
        }

        void get(String path, ResponseCallback callback) {
            requestGet(AppNavigator.class, path, null, callback);
        }
    }
}
