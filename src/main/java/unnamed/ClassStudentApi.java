package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.ClassLessonDetailsModel;

import java.util.Hashtable;

/**
 * The students of one lesson of a class course.
 */
public class ClassStudentApi {

    /** page from 1; classTime the lesson's day, or null for the course's students. */
    public static RequestCanceller fetch(Context context, long userId, String courseNumber, int page, String classTime,
                                         ApiClient.Callback<ClassLessonDetailsModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "userId", userId);
        ApiClient.put(params, "courseNumber", courseNumber);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        ApiClient.put(params, "classTime", classTime);
        return ApiClient.post(context, "/course/getClassStudents.json", params, ClassLessonDetailsModel.class, callback);
    }
}
