/*
 * Builds comment requests against a host that depends on the deploy environment: listing and
 * counting comments, searching them, lesson comments and lesson student lists, reminders, and
 * creating or updating a comment. getBaseUrl picks the host and the inherited requestGet sends
 * each call with a fresh Hashtable of string parameters. createComment and updateComment turn
 * their media models into JSON text with Gson before sending. The class declares no fields and no
 * constructor.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.google.gson.JsonArray;

import java.util.Hashtable;
import java.util.List;

public class CommentApi2 extends TXAbsBaseApi {

    /**
     * The host comes from TXDeployManager.getEnvironment(), not from the type argument. Dev and
     * test use plain http, beta uses https, and any other environment value falls to the default
     * host.
     */
    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        String host;
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_DEV:
                host = "http://dev.api.example";
                break;
            case TYPE_TEST:
                host = "http://test.api.example";
                break;
            case TYPE_BETA:
                host = "https://beta.api.example";
                break;
            default:
                host = "https://api.example";
        }
        return host;
    }

    public RequestHandle listComments(Object target, long lastId, int pageSize, int recordType, long teacherId,
                                      int qryType, int scoreType, ResponseCallback handler) {
        // All six filters are always sent, with no checks, so lastId 0 goes out as "0". recordType
        // travels as sourceType and qryType as timeType.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("sourceType", String.valueOf(recordType));
        params.put("teacherId", String.valueOf(teacherId));
        params.put("timeType", String.valueOf(qryType));
        params.put("scoreType", String.valueOf(scoreType));
        return requestGet(target, "/comment/commentList.json", params, handler);
    }

    public RequestHandle getCommentStatistics(Object target, int recordType, long teacherId, int qryType, int scoreType, ResponseCallback handler) {
        // These are the same filter keys as listComments, minus lastId and pageSize, so the two
        // calls can be driven from one set of filter values.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("sourceType", String.valueOf(recordType));
        params.put("teacherId", String.valueOf(teacherId));
        params.put("timeType", String.valueOf(qryType));
        params.put("scoreType", String.valueOf(scoreType));
        return requestGet(target, "/comment/commentRecordStatisticsInfo.json", params, handler);
    }

    public RequestHandle searchComments(Object target, String key, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // An empty key sends the search with no searchKey at all.
        if (!StringUtils.isEmpty(key)) {
            params.put("searchKey", key);
        }
        return requestGet(target, "/comment/commentSearchList.json", params, handler);
    }

    public RequestHandle listLessonComments(Object target, long lessonId, long studentId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // Both ids are optional; zero or less leaves each one out.
        if (lessonId > 0) {
            params.put("lessonId", String.valueOf(lessonId));
        }
        if (studentId > 0) {
            params.put("studentId", String.valueOf(studentId));
        }
        return requestGet(target, "/comment/lessonCommentList.json", params, handler);
    }

    public RequestHandle listLessonStudents(Object target, long lessonId, String searchKey, int type, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        if (lessonId > 0) {
            params.put("lessonId", String.valueOf(lessonId));
        }
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("searchKey", searchKey);
        }
        // type is always sent, while lessonId and searchKey are sent only when set.
        params.put("type", String.valueOf(type));
        return requestGet(target, "/comment/lessonStudentList.json", params, handler);
    }

    public RequestHandle remindStudents(Object target, String studentIds, long lessonId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        if (lessonId > 0) {
            params.put("lessonId", String.valueOf(lessonId));
        }
        // studentIds is passed through as the caller's single string; this method does not join or
        // check it.
        if (!TextUtils.isEmpty(studentIds)) {
            params.put("studentIds", studentIds);
        }

        return requestGet(target, "/comment/remindStudents.json", params, handler);
    }

    public RequestHandle createComment(Object target, long lessonId, long studentId, int score, String content, List<TXMediaModel> photos, TXMediaModel audio, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // lessonId, studentId and score are sent without checks, so 0 goes out as "0".
        params.put("lessonId", String.valueOf(lessonId));
        params.put("studentId", String.valueOf(studentId));
        params.put("score", String.valueOf(score));
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Each photo contributes its getUploadJson() element to one array, which is then sent as
        // JSON text. For example, two photos give a two-element array string. A null item in the
        // list would throw when getUploadJson is called on it.
        if (photos != null && photos.size() > 0) {
            JsonArray ja = new JsonArray();
            for (TXMediaModel item : photos) {
                ja.add(item.getUploadJson());
            }
            params.put("images", ja.toString());
        }
        // Audio is sent only when its id is above 0; an audio model with id 0 is dropped silently.
        if (audio != null && audio.getId() > 0) {
            params.put("audio", audio.getUploadJson().toString());
        }
        return requestGet(target, "/comment/create.json", params, handler);
    }

    public RequestHandle updateComment(Object target, long id, int score, String content, List<TXMediaModel> photos, TXMediaModel audio, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // The body mirrors createComment but is keyed by commentId, with no lesson or student. Its
        // images and audio rules are the same.
        params.put("commentId", String.valueOf(id));
        params.put("score", String.valueOf(score));
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (photos != null && photos.size() > 0) {
            JsonArray ja = new JsonArray();
            for (TXMediaModel item : photos) {
                ja.add(item.getUploadJson());
            }
            params.put("images", ja.toString());
        }
        if (audio != null && audio.getId() > 0) {
            params.put("audio", audio.getUploadJson().toString());
        }
        return requestGet(target, "/comment/update.json", params, handler);
    }

}
