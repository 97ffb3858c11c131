package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.TeacherListModel;

import java.util.Hashtable;

/**
 * The org's teachers.
 */
public class TeacherListApi {

    public static RequestCanceller getTeachers(Context context, String authToken, ApiClient.Callback<TeacherListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.post(context, "/teacher/getTeacherList.json", params, TeacherListModel.class, callback);
    }

    /** type -1 every teacher, -2 those the org recommends. */
    public static RequestCanceller getTeachers(Context context, String authToken, int type, ApiClient.Callback<TeacherListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "type", type);
        return ApiClient.post(context, "/teacher/getTeacherList.json", params, TeacherListModel.class, callback);
    }
}
