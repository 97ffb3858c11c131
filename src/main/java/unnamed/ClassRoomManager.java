package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Loads the lesson that a batch room change starts from, so the picker can preselect its room.
 */
public class ClassRoomManager {

    public static final String SERVICE = "erp.service.classroom.manager";

    private final CourseRegistered courseRepository = new CourseRegistered();

    /**
     * lessonIds is a JSON array of lesson ids; the lesson at index is loaded. With no such lesson
     * the callback gets code 0 and no model.
     */
    public RequestHandle chooseClassRoom(Object tag, String lessonIds, int index,
                                         ServiceDataHelper.ModelCallback<TXCourseLessonDetailModel> callback, Object extra) {
        long lessonId = lessonIdAt(lessonIds, index);
        if (lessonId <= 0) {
            if (callback != null) {
                callback.onModelResult(ApiResult.ofCode(0L), null, extra);
            }
            return null;
        }
        return courseRepository.loadLessonDetail(tag, lessonId, callback, extra);
    }

    private static long lessonIdAt(String lessonIds, int index) {
        try {
            JsonElement element = new JsonParser().parse(lessonIds);
            if (element != null && element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (index >= 0 && index < array.size()) {
                    return array.get(index).getAsLong();
                }
            }
        } catch (RuntimeException e) {
            // Not a JSON array of ids: no lesson to start from.
        }
        return 0L;
    }
}
