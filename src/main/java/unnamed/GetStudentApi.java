package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.GetStudentListModel;
import com.google.gson.JsonObject;

import java.util.Hashtable;

/**
 * Students the platform brought to the org: confirming one, answering one (text or voice) and the
 * feedback when one is turned down.
 */
public class GetStudentApi {

    public static RequestCanceller confirm(Context context, String authToken, long purchaseId, long teacherId,
                                           ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "purchaseId", purchaseId);
        ApiClient.put(params, "teacherId", teacherId);
        return ApiClient.post(context, "/student/confirmStudent.json", params, BaseResultModel.class, callback);
    }

    /** voice: the uploaded voice's storage id or url, with its length (s) and size (bytes); null for text only. */
    public static RequestCanceller sendMessage(Context context, String authToken, long purchaseId, long teacherId, String content,
                                               String voice, int duration, long size, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "purchaseId", purchaseId);
        ApiClient.put(params, "teacherId", teacherId);
        ApiClient.put(params, "content", content);
        ApiClient.put(params, "voice", voice);
        if (voice != null) {
            ApiClient.put(params, "duration", duration);
            ApiClient.put(params, "size", size);
        }
        return ApiClient.post(context, "/student/sendMessage.json", params, BaseResultModel.class, callback);
    }

    /** reasonType 1 to 5; otherReason only for 5. */
    public static RequestCanceller submitFeedback(Context context, String authToken, long orderId, long teacherId, int reasonType,
                                                  String otherReason, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "purchaseId", orderId);
        ApiClient.put(params, "teacherId", teacherId);
        ApiClient.put(params, "reasonType", reasonType);
        ApiClient.put(params, "otherReason", otherReason);
        return ApiClient.post(context, "/student/addFeedback.json", params, BaseResultModel.class, callback);
    }
    /** The get-student settings of the account (the push switch). */
    public static RequestCanceller requestInitInfo(Context context, long userId, ApiClient.Callback<JsonObject> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "userId", userId);
        return ApiClient.post(context, "/student/getInitInfo.json", params, JsonObject.class, callback);
    }

    /** The first page of the new students (type 0), whose total is the count of tab 0. */
    public static RequestCanceller requestData(Context context, long userId, ApiClient.Callback<GetStudentListModel> callback) {
        return getStudentList(context, AccountManager2.getInstance().getAuthToken(), 0, 1, callback);
    }

    /** type 0: new students, 1: students already taken; page from 1. */
    public static RequestCanceller getStudentList(Context context, String authToken, int type, int page,
                                                  ApiClient.Callback<GetStudentListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "type", type);
        ApiClient.put(params, "page", page);
        return ApiClient.post(context, "/student/getStudentList.json", params, GetStudentListModel.class, callback);
    }

    /** Turns the new-student push on or off. */
    public static RequestCanceller setPush(Context context, String authToken, boolean enabled, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "push", enabled ? 1 : 0);
        return ApiClient.post(context, "/student/setPush.json", params, BaseResultModel.class, callback);
    }
}
