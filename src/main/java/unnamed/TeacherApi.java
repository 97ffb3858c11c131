package unnamed;

import android.content.Context;

import java.util.Hashtable;

public class TeacherApi extends ServerUrlApi {

    public TeacherApi(Context context) {
        super(context);
    }

    /**
     * 老师课时列表
     *
     * @param tag        标识符
     * @param firstTime  起始时间
     * @param lastTime   结束时间
     * @param pageNumber 页数
     * @param callback   回调
     * @return 老师课时列表
     */
    public RequestHandle getClassHourList(Object tag, long firstTime, long lastTime, int pageNumber, ResponseCallback callback) {
        // A time of 0 or less is left out, so either end of the range can be open. pageNumber 0
        // still pages with a size of 20, and only a negative value skips paging.
        Hashtable<String, String> params = new Hashtable<>();
        if (firstTime > 0) {
            params.put("startTime", String.valueOf(firstTime));
        }
        if (lastTime > 0) {
            params.put("endTime", String.valueOf(lastTime));
        }
        if (pageNumber >= 0) {
            putPageParams(params, pageNumber, 20);
        }
        return requestGet(tag, "/teacher/classHourList.json", params, callback);
    }

}
