package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCWeixinFansChoiceActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;
import com.dralania.org.sdk.activity.MainConfigCategoryChangeActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen by action name for modules that do not know each other's screens; each route
 * starts its screen for a result where the caller waits for one. Push actions
 * ("__action_push__...") open the schema the push carried.
 */
public class ActionRouter {

    private static final String PUSH_PREFIX = "__action_push__";

    private static final ActionRouter INSTANCE = new ActionRouter();

    private ActionRouter() {
    }

    public static ActionRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the screen of the action; returns false when no route has that name or the context
     * cannot start it.
     */
    public boolean route(Context context, String action, String key, Map<String, Object> params) {
        if (action == null || context == null) {
            return false;
        }
        switch (action) {
            case "action_to_address_map":
                // The course screen reads the picked place under request code 100.
                if (context instanceof FragmentActivity) {
                    // The course's current address, when it has one, is where the map starts.
                    if (params != null && params.get("address") instanceof String
                            && params.get("latitude") instanceof Number && params.get("longitude") instanceof Number) {
                        TXMAddressMapActivity.launchWithAddress((FragmentActivity) context, (String) params.get("address"),
                                ((Number) params.get("latitude")).doubleValue(), ((Number) params.get("longitude")).doubleValue(), 100);
                    } else {
                        TXMAddressMapActivity.launch((FragmentActivity) context, 100);
                    }
                    return true;
                }
                return false;
            case "action_to_category":
                // The picked categories come back under request code 111.
                if (context instanceof Activity) {
                    Object ids = params == null ? null : params.get("chooseGroupIds");
                    MainConfigCategoryChangeActivity.start((Activity) context, ids instanceof long[] ? (long[]) ids : null);
                    return true;
                }
                return false;
            case "erp_to_student_choice":
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, TXCWeixinFansChoiceActivity.class);
                    Object fans = params == null ? null : params.get("weixinfansMap");
                    if (fans instanceof Serializable) {
                        intent.putExtra("weixinfansMap", (Serializable) fans);
                    }
                    Object code = params == null ? null : params.get("requestCode");
                    ((Activity) context).startActivityForResult(intent, code instanceof Integer ? (Integer) code : 0);
                    return true;
                }
                return false;
            case "action_modify_password":
                TXARetrievePasswordActivity.start(context);
                return true;
            default:
                ChunkedLogger.debug("TXActionRouter", "no route for " + action);
                return false;
        }
    }

    /**
     * Handles an action sent from outside (a push message): a push action opens its schema
     * ("__schema__") through SchemeRouter.
     */
    public boolean dispatch(Context context, String action, String token, HashMap<String, String> params) {
        if (action != null && action.startsWith(PUSH_PREFIX)) {
            String schema = params == null ? null : params.get("__schema__");
            ChunkedLogger.debug("TXActionRouter", "dispatch " + action + " " + token);
            return schema != null && SchemeRouter.getInstance().openUrl(context, schema);
        }
        return route(context, action, token, params == null ? null : new HashMap<String, Object>(params));
    }
}
