package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.LessonListModel;
import com.dralania.org.sdk.api.model.SearchLessonModel;

import java.util.Hashtable;

/**
 * Lessons of the org: those of a day, a search in a month, and the days of a month that have
 * lessons.
 */
public class LessonApi {

    /** date "yyyy-MM-dd"; page from 1. */
    public static RequestCanceller getLessonList(Context context, String authToken, String date, int page,
                                                 ApiClient.Callback<LessonListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "date", date);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        return ApiClient.post(context, "/lesson/getLessonList.json", params, LessonListModel.class, callback);
    }

    /** month "yyyy-MM". */
    public static RequestCanceller searchLessons(Context context, String authToken, String keyword, String month,
                                                 ApiClient.Callback<SearchLessonModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "keyword", keyword);
        ApiClient.put(params, "month", month);
        return ApiClient.post(context, "/lesson/searchLesson.json", params, SearchLessonModel.class, callback);
    }

    /** month "yyyy-MM". */
    public static RequestCanceller getMonthMarks(Context context, String authToken, String month,
                                                 ApiClient.Callback<CalendarManager.MarksModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "month", month);
        return ApiClient.post(context, "/lesson/getLessonDates.json", params, CalendarManager.MarksModel.class, callback);
    }
}
