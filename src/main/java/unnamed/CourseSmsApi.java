/*
 * Sends a course SMS by putting courseId, userRole and userIds into a Hashtable and issuing a GET
 * to /courseSms/send.json through the inherited requestGet.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

public class CourseSmsApi extends ServerUrlApi {
    public CourseSmsApi(Context context) {
        super(context);
    }

    /**
     * 发送课程短信
     * @param userIds 用户ids
     */
    public RequestHandle sendCourseSms(Object tag, long courseId, int userRole, String userIds, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("courseId", String.valueOf(courseId));
        map.put("userRole", String.valueOf(userRole));
        // Hashtable rejects null values, so a null userIds throws NullPointerException before any
        // request is made.
        map.put("userIds", userIds);
        return requestGet(tag, "/courseSms/send.json",map, callback);
    }

}
