package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * The CRM part's bus: what other parts may open or ask of CRM (chats, consults, students,
 * to-dos, dialling, WeChat binding). CrmBusImpl is registered for it through Dispatcher.
 */
public interface BusInterface {

    void openChat(Context context, long plutusId, int clueType, int source);

    void openConsultDetail(Context context, long consultId);

    void openStudentDetail(Context context, long rosterId);

    void openAddStudent(Activity activity, int requestCode);

    void openWeChatHelper(Context context);

    void openWeChatGroupMessage(Context context);

    void openToDoDetail(Context context, long todoId);

    void openConsultList(Context context, int type);

    void openConsultHome(Context context);

    void openStudentHome(Context context);

    void openRecruitStudentHome(Context context);

    void callPhone(FragmentActivity activity, long userId, String phone, String name);

    void openToDoHome(Context context);

    void openAddToDo(Context context);

    void openAddFollowUpRecord(Context context);

    void loadRule();

    void postCallEvent(Context activity, String phone);

    void loadWeixinBindInfo(OnCompleteListener callback);

    /**
     * Result of the WeChat binding check: whether the account is bound, with the invite poster
     * url when it is.
     */
    interface OnCompleteListener {

        void onComplete(boolean success, String msg);

        void onFailure(long code, String msg);
    }
}
