package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;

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
}
