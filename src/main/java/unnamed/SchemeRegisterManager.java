/*
 * Registers seven URI scheme handlers with SchemeRouter; each turns string query parameters into
 * typed ids and opens the matching native screen through AppNavigator. Every handler drops a null
 * parameter map, or an empty required value, with a debug log. A numeric parse failure is logged
 * as an error and leaves the value at 0, which the positive-id checks here or in openConsultDetail
 * and openStudentDetail then reject; the clue list handler is the exception. Two pairs of actions
 * share a target: add_consult and action_to_crm_clue_detail both open consult detail, and
 * student_info and action_to_crm_student_detail both open student detail.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;

public class SchemeRegisterManager {

    private SchemeRegisterManager() {

    }

    public static SchemeRegisterManager getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static final SchemeRegisterManager instance = new SchemeRegisterManager();
    }

    /**
     * Each call registers all seven handlers under fixed action names.
     */
    public void registerSchemeActions() {
        SchemeRouter.getInstance().registerHandler("action_to_chat",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CHAT params == null");
                            return;
                        }

                        String userIdStr = parameters.get("userId");
                        String userRoleStr = parameters.get("userRole");
                        String userTypeStr = parameters.get("userType");
                        // All three values must be non-empty, and TextUtils.isEmpty treats null
                        // and "" alike, so an absent key and an empty value are dropped the same
                        // way.
                        if (TextUtils.isEmpty(userIdStr) || TextUtils.isEmpty(userRoleStr)
                                || TextUtils.isEmpty(userTypeStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CHAT params == null");
                            return;
                        }

                        long userId = 0;
                        int userRole = 0;
                        int userType = 0;
                        // The three parses share one try in the order userId, userRole, userType,
                        // so a failure keeps the values parsed before it and leaves the rest at 0;
                        // for example, userId "7" with userRole "x" gives userId 7, role 0 and
                        // type 0.
                        try {
                            userId = Long.parseLong(userIdStr);
                            userRole = Integer.parseInt(userRoleStr);
                            userType = Integer.parseInt(userTypeStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_CHAT NumberFormatException " + nfe.getMessage());
                        }

                        // Only userId is validated; role and type go to openChat as parsed,
                        // including a 0 left by a failure.
                        if (userId <= 0) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CHAT invalid userId " + userId);
                        } else {
                            AppNavigator.openChat(context, userId, userType, userRole);
                        }
                    }
                });

        SchemeRouter.getInstance().registerHandler("add_consult",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_ADD_CONSULT params == null");
                            return;
                        }

                        // The consult id comes from the cid parameter; an unparseable value stays
                        // 0 and openConsultDetail rejects it.
                        String cIdStr = parameters.get("cid");
                        if (TextUtils.isEmpty(cIdStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_ADD_CONSULT params cIdStr");
                            return;
                        }

                        long cId = 0;
                        try {
                            cId = Long.parseLong(cIdStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_ADD_CONSULT NumberFormatException " + nfe.getMessage());
                        }

                        openConsultDetail(context, cId);
                    }
                });

        SchemeRouter.getInstance().registerHandler("student_info",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_STUDENT_INFO params == null");
                            return;
                        }

                        // The student id comes from sid; as above, a parse failure gives 0, which
                        // openStudentDetail rejects.
                        String sIdStr = parameters.get("sid");
                        if (TextUtils.isEmpty(sIdStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_STUDENT_INFO params sIdStr isEmpty");
                            return;
                        }

                        long sId = 0;
                        try {
                            sId = Long.parseLong(sIdStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_STUDENT_INFO NumberFormatException " + nfe.getMessage());
                        }

                        openStudentDetail(context, sId);
                    }
                });

        SchemeRouter.getInstance().registerHandler("action_to_crm_clue_detail",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_DETAIL params == null");
                            return;
                        }

                        // This reads clue_id but goes to the same consult detail screen as
                        // add_consult, with the same positive-id rule.
                        String cIdStr = parameters.get("clue_id");
                        if (TextUtils.isEmpty(cIdStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_DETAIL params cIdStr isEmpty");
                            return;
                        }

                        long cId = 0;
                        try {
                            cId = Long.parseLong(cIdStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_DETAIL NumberFormatException " + nfe.getMessage());
                        }

                        openConsultDetail(context, cId);
                    }
                });

        SchemeRouter.getInstance().registerHandler("action_to_crm_student_detail",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_STUDENT_DETAIL params == null");
                            return;
                        }

                        // This reads student_id and goes to the same student detail screen as
                        // student_info.
                        String sIdStr = parameters.get("student_id");
                        if (TextUtils.isEmpty(sIdStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_STUDENT_DETAIL params sIdStr isEmpty");
                            return;
                        }

                        long sId = 0;
                        try {
                            sId = Long.parseLong(sIdStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_CRM_STUDENT_DETAIL NumberFormatException " + nfe.getMessage());
                        }

                        openStudentDetail(context, sId);
                    }
                });

        SchemeRouter.getInstance().registerHandler("action_to_crm_clue_list",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_LIST params == null");
                            return;
                        }

                        String typeStr = parameters.get("clue_category");
                        if (TextUtils.isEmpty(typeStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_LIST params typeStr isEmpty");
                            return;
                        }

                        // Unlike the id handlers, the category has no range check: "abc" is logged
                        // and the list still opens with type 0, and negative values pass straight
                        // through.
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_CRM_CLUE_LIST NumberFormatException " + nfe.getMessage());
                        }

                        AppNavigator.openClueList(context, type);
                    }
                });

        SchemeRouter.getInstance().registerHandler("backlog_info",
                new SchemeRouter.SchemeHandler() {
                    @Override
                    public void handle(Context context, String schemeUri, Map<String, String> parameters) {
                        if (parameters == null) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_TODO_TASK params == null");
                            return;
                        }

                        String bIdStr = parameters.get("bid");
                        if (TextUtils.isEmpty(bIdStr)) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_TODO_TASK params bIdStr isEmpty");
                            return;
                        }

                        // This id is validated inline rather than through a helper: "0", "-1" or
                        // an unparseable bid all stop here.
                        long bId = 0;
                        try {
                            bId = Long.parseLong(bIdStr);
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.error("TXSchemeRegisterManager", "ACTION_TO_CRM_TODO_TASK NumberFormatException " + nfe.getMessage());
                        }
                        if (bId <= 0) {
                            ChunkedLogger.debug("TXSchemeRegisterManager", "ACTION_TO_CRM_TODO_TASK invalid bId " + bId);
                            return;
                        }

                        AppNavigator.openTodoTask(context, bId);
                    }
                });
    }

    /**
     * Shared by add_consult and action_to_crm_clue_detail: any id of 0 or less, including the 0
     * left by a parse failure, is logged and ignored.
     */
    private void openConsultDetail(@NonNull Context context, long cId) {
        if (cId <= 0) {
            ChunkedLogger.debug("TXSchemeRegisterManager", "openConsultDetail invalid consultId " + cId);
            return;
        }

        AppNavigator.openConsultDetail(context, cId);
    }

    /**
     * Shared by student_info and action_to_crm_student_detail, with the same positive-id rule as
     * openConsultDetail.
     */
    private void openStudentDetail(@NonNull Context context, long sId) {
        if (sId <= 0) {
            ChunkedLogger.debug("TXSchemeRegisterManager", "openStudentDetail invalid studentId " + sId);
            return;
        }

        AppNavigator.openStudentDetail(context, sId);
    }
}
