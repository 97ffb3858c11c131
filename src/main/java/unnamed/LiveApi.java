/*
 * Client for the live room, lesson, message, blackboard, audience and event endpoints. Each method
 * packs its arguments into a Hashtable of string parameters and calls requestGet with a path
 * relative to the base URL for the current environment. It returns the RequestHandle and passes
 * along tag and the ResponseCallback. The update endpoints send one field code and one value per
 * call, taken from the first non-empty argument in a fixed order, so changing two attributes takes
 * two calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class LiveApi extends TXAbsBaseApi {

    public LiveApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        // Production host by default. Only TYPE_TEST and TYPE_BETA switch hosts; every other
        // environment keeps the default.
        String baseUrl = "http://api.example";
        switch (environmentType) {
            case TYPE_TEST:
                baseUrl = "http://test-api.example";
                break;
            case TYPE_BETA:
                baseUrl = "http://beta-api.example";
                break;
            default:
                break;
        }
        return baseUrl;
    }

    public RequestHandle createRoom(Object tag, ResponseCallback callback) {
        // Sends no parameters; null is passed in place of a table.
        return requestGet(tag, "/room/create.json", null, callback);
    }

    public RequestHandle getRoomDetail(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/room/detail.json", null, callback);
    }

    public RequestHandle updateRoom(Object tag, String name, String icon, String desc, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Only the first non-empty of name, icon and desc is sent: name as field 1, icon as 2,
        // desc as 4. Example: an empty name with icon set sends field=2 and value=icon, and desc
        // is ignored. If all three are empty the request carries no parameters.
        if (!StringUtils.isEmpty(name)) {
            params.put("field", "1");
            params.put("value", name);
        } else if (!StringUtils.isEmpty(icon)) {
            params.put("field", "2");
            params.put("value", icon);
        } else if (!StringUtils.isEmpty(desc)) {
            params.put("field", "4");
            params.put("value", desc);
        }
        return requestGet(tag, "/room/update.json", params, callback);
    }

    /**
     * 课程列表获取
     *
     * @param tag
     * @param roomId
     * @param lessonListType
     * @param key
     * @param lastId
     * @param pageSize
     * @param callback
     * @return
     */
    public RequestHandle listLessons(Object tag, long roomId, int lessonListType, String key, long lastId, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("roomId", String.valueOf(roomId));
        params.put("lessonListType", String.valueOf(lessonListType));
        // key is optional and is omitted when null or empty.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        // A negative lastId is left out, for example -1 for the first page; 0 and above is sent.
        if (lastId >= 0) {
            params.put("lastId", String.valueOf(lastId));
        }
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/lesson/listLessons.json", params, callback);
    }

    public RequestHandle createLesson(Object tag, long roomId, String name, String teacher, String device, long recordId, long startTime, String password, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("roomId", String.valueOf(roomId));
        // name, teacher and device go in unchecked. Hashtable.put throws NullPointerException on a
        // null value, so callers must pass non-null strings. The server keys differ from the
        // argument names: teacher is sent as description, device as url and recordId as storageId.
        params.put("name", name);
        params.put("description", teacher);
        params.put("url", device);
        params.put("storageId", String.valueOf(recordId));
        params.put("startTime", String.valueOf(startTime));
        // The password is optional and is omitted when null or empty.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        return requestGet(tag, "/lesson/create.json", params, callback);
    }

    /**
     * 分享课程
     *
     * @param tag
     * @param id       课程 id
     * @param callback
     * @return
     */
    public RequestHandle shareLesson(Object tag, long id, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        return requestGet(tag, "/lesson/share.json", params, callback);
    }

    /**
     * 获取课程详情
     *
     * @param tag
     * @param id
     * @param callback
     * @return
     */
    public RequestHandle getLessonDetail(Object tag, long id, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        return requestGet(tag, "/lesson/detail.json", params, callback);
    }

    /**
     * 更新课程信息
     *
     * @param tag
     * @param id
     * @param name
     * @param recordOn
     * @param device
     * @param password
     * @param startTime
     * @param callback
     * @return
     */
    public RequestHandle updateLesson(Object tag, long id, String name, long recordOn, String device, String password, long startTime, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        // Same first-match rule: name as field 1 with recordOn as ext, then device as 2, password
        // as 4, then startTime as 8 if positive. Example: with name and device empty and password
        // set, field=4 is sent even if startTime is set too. With nothing set, only id goes out.
        if (!StringUtils.isEmpty(name)) {
            params.put("field", "1");
            params.put("value", name);
            params.put("ext", String.valueOf(recordOn));
        } else if (!StringUtils.isEmpty(device)) {
            params.put("field", "2");
            params.put("value", device);
        } else if (!StringUtils.isEmpty(password)) {
            params.put("field", "4");
            params.put("value", password);
        } else if (startTime > 0) {
            params.put("field", "8");
            params.put("value", String.valueOf(startTime));
        }
        return requestGet(tag, "/lesson/update.json", params, callback);
    }

    /**
     * 更新课程状态
     *
     * @param tag
     * @param id
     * @param status
     * @param callback
     * @return
     */
    public RequestHandle updateLessonStatus(Object tag, long id, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        // This endpoint is shared with updateLesson and updateLessonPassword; the field code tells
        // them apart, and status travels under field 3.
        params.put("field", "3");
        params.put("value", String.valueOf(status));
        return requestGet(tag, "/lesson/update.json", params, callback);
    }

    /**
     * 更新课程密码
     *
     * @param tag
     * @param id
     * @param status
     * @param pwd
     * @param callback
     * @return
     */
    public RequestHandle updateLessonPassword(Object tag, long id, int status, String pwd, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        params.put("field", "5");
        // Status 0 sends an empty value. Any other status sends pwd, which must then be non-null
        // because Hashtable rejects null values.
        if (status == 0) {
            params.put("value", "");
        } else {
            params.put("value", pwd);
        }
        return requestGet(tag, "/lesson/update.json", params, callback);
    }

    public RequestHandle endLesson(Object tag, long id, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        return requestGet(tag, "/lesson/end.json", params, callback);
    }

    public RequestHandle deleteLesson(Object tag, long id, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        return requestGet(tag, "/lesson/delete.json", params, callback);
    }

    public RequestHandle getInviteInfo(Object tag, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/invite/inviteInfo.json", params, callback);
    }

    public RequestHandle getCcUrl(Object tag, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/message/getCCUrl.json", params, callback);
    }

    public RequestHandle listLatestMessages(Object tag, long lessonId, int size, int types, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        // size is sent as count and types as areaType.
        params.put("count", String.valueOf(size));
        params.put("areaType", String.valueOf(types));
        return requestGet(tag, "/message/latest.json", params, callback);
    }

    public RequestHandle getMessages(Object tag, long lessonId, long id, int direction, int type, int count, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("id", String.valueOf(id));
        // direction is sent as areaType and type as order. getMessageHistory uses the same
        // mapping; only the path differs.
        params.put("areaType", String.valueOf(direction));
        params.put("order", String.valueOf(type));
        params.put("count", String.valueOf(count));
        return requestGet(tag, "/message/get.json", params, callback);
    }

    public RequestHandle getMessageHistory(Object tag, long lessonId, long id, int direction, int type, int count, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("id", String.valueOf(id));
        params.put("areaType", String.valueOf(direction));
        params.put("order", String.valueOf(type));
        params.put("count", String.valueOf(count));
        return requestGet(tag, "/message/history.json", params, callback);
    }

    public RequestHandle sendMessage(Object tag, long lessonId, int types, int areaType, String content, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("areaType", String.valueOf(areaType));
        params.put("msgType", String.valueOf(types));
        // msgType 0 puts the string under content. Every other type puts it under file, so content
        // must be non-null in both cases.
        if (types == 0) {
            //文字
            params.put("content", content);
        } else {
            params.put("file", content);
        }
        return requestGet(tag, "/message/send.json", params, callback);
    }

    public RequestHandle recallMessage(Object tag, long lessonId, int areaType, long messageId, String uniqueId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("areaType", String.valueOf(areaType));
        params.put("id", String.valueOf(messageId));
        // uniqueId is optional and is omitted when null or empty.
        if (!TextUtils.isEmpty(uniqueId)) {
            params.put("uniqueId", uniqueId);
        }
        return requestGet(tag, "/message/recall.json", params, callback);
    }

    public RequestHandle getRecallIndexList(Object tag, long lessonId, int areaType, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("areaType", String.valueOf(areaType));
        return requestGet(tag, "/message/getRecallIndexList.json", params, callback);
    }

    public RequestHandle getBlackboardList(Object tag, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/blackboard/list.json", params, callback);
    }

    public RequestHandle saveBlackboard(Object tag, long lessonId, String blackboards, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        // blackboards is sent as one string that the caller has already serialized.
        params.put("blackboardDtos", blackboards);
        return requestGet(tag, "/blackboard/save.json", params, callback);
    }

    public RequestHandle getAudienceList(Object tag, long lessonId, int type, long pageId, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("type", String.valueOf(type));
        // pageId is sent as lastId with no check, unlike listLessons, which leaves out negative
        // values.
        params.put("lastId", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/audience/getAudienceByLessonId.json", params, callback);
    }

    public RequestHandle getAudienceCount(Object tag, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/audience/getAudienceCount.json", params, callback);
    }

    public RequestHandle transAudienceToClue(Object tag, String id, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The audience id is sent as openId and must be non-null.
        params.put("openId", id);
        return requestGet(tag, "/audience/transToClue.json", params, callback);
    }

    public RequestHandle transAudienceToStudent(Object tag, String id, int type, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("openId", id);
        params.put("type", String.valueOf(type));
        return requestGet(tag, "/audience/transToStudent.json", params, callback);
    }

    public RequestHandle updateStudentStatus(Object tag, long lessonId, String audienceId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        // The audience is optional; with an empty audienceId only lessonId and status are sent.
        if (!TextUtils.isEmpty(audienceId)) {
            params.put("openId", audienceId);
        }
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/audience/updateStudentStatus.json", params, callback);
    }

    public RequestHandle reportEvent(Object tag, int eventType, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("eventType", String.valueOf(eventType));
        params.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/event/report.json", params, callback);
    }
}
