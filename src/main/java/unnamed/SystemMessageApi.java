package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.SystemMsgListModel;

import java.util.Hashtable;

/**
 * The account's system notifications from the server.
 */
public class SystemMessageApi {

    /** The page of notifications older than lastMsgId (0: the newest page). */
    public static RequestCanceller getSystemMessageList(Context context, String authToken, long lastMsgId,
                                                        ApiClient.Callback<SystemMsgListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "last_msg_id", lastMsgId);
        return ApiClient.post(context, "/message/systemMessageList.json", params, SystemMsgListModel.class, callback);
    }
}
