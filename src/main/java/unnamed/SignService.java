package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseSignModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSignClassListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.Hashtable;

/**
 * Sign-in requests of the lesson sign screens: the teacher's lessons by time, the students of a
 * lesson and their sign state, signing a student, a course's sign info and saving it, a course's
 * signed lessons, editing a lesson's time, teacher and room, and the quick course search.
 */
public class SignService extends TXDataService {

    public static final String DEFAULT = "erp.service.sign";
    public static final String NAME = DEFAULT;
    public static final String SERVICE_NAME = DEFAULT;

    private final SignInApi signInApi;
    private final Api api;

    public SignService() {
        Context context = AppContextHolder.getInstance().getAppContext();
        signInApi = new SignInApi(context);
        api = new Api(context);
    }

    /**
     * Parses models that have no modelWithJson straight from the reply's JSON.
     */
    private <T extends TXDataModel> ResponseCallback gson(final Class<T> cls, final TXDataService.ModelCallback<T> callback, final Object extra) {
        return new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                ApiError error = ApiError.fromCodeAndMessage(response.code, response.msg);
                T model = null;
                if (error.code == 0L) {
                    model = TXDataModel.doParse(response.detail, cls);
                }
                if (callback != null) {
                    callback.onResult(error, model, extra);
                }
            }
        };
    }

    private ResponseCallback result(final TXDataService.ResultCallback callback, final Object extra) {
        return new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, extra);
            }
        };
    }

    private <T extends TXDataModel> ResponseCallback model(final Class<T> cls, final TXDataService.ModelCallback<T> callback, final Object extra) {
        return new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, cls, callback, extra);
            }
        };
    }

    /**
     * The teacher's lessons grouped by day. startTime above 0 asks for the lessons after that time
     * (newer), endTime above 0 for the ones before it (older); lessonId is the lesson at that edge.
     */
    public RequestHandle getSignClassList(long startTime, long endTime, long lessonId, TXDataService.ModelCallback<TXSignClassListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (startTime > 0) {
            params.put("startTime", String.valueOf(startTime));
        }
        if (endTime > 0) {
            params.put("endTime", String.valueOf(endTime));
        }
        if (lessonId > 0) {
            params.put("lessonId", String.valueOf(lessonId));
        }
        return api.get(null, "/signIn/teacherLessonList.json", params, gson(TXSignClassListModel.class, callback, null));
    }

    public RequestHandle getStudentSignList(long lessonId, TXDataService.ModelCallback<TXStudentSignListModel> callback) {
        return signInApi.listLessonStudents(null, lessonId, model(TXStudentSignListModel.class, callback, null));
    }

    public RequestHandle getLessonStudentList(long lessonId, TXDataService.ModelCallback<TXStudentSignListModel> callback) {
        return signInApi.listLessonStudents(null, lessonId, model(TXStudentSignListModel.class, callback, null));
    }

    /**
     * Signs a student of a lesson with the status the callback carries; signId is the student's
     * sign record.
     */
    public RequestHandle signStudent(long lessonId, long signId, int studentId, SignResultCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("signId", String.valueOf(signId));
        params.put("studentId", String.valueOf(studentId));
        params.put("status", String.valueOf(callback.getStatus()));
        return api.post(null, "/signIn/studentSign.json", params, result(callback, null));
    }

    public RequestHandle signStudent(long lessonId, long studentId, int status, SignStatusCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));
        params.put("studentId", String.valueOf(studentId));
        params.put("status", String.valueOf(status));
        return api.post(null, "/signIn/studentSign.json", params, result(callback, null));
    }

    /**
     * The course's info, today's time and its students with their sign state.
     */
    public RequestHandle getCourseSignInfo(Object tag, long courseId, TXDataService.ModelCallback<TXECourseSignModel> callback, Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        return api.get(tag, "/signIn/courseSignInfo.json", params, gson(TXECourseSignModel.class, callback, extra));
    }

    /**
     * Signs lessonCount lessons of the course at once; signStatus maps student ids to statuses as
     * JSON.
     */
    public RequestHandle saveCourseSign(Object tag, long courseId, int lessonCount, String signStatus, TXDataService.ResultCallback callback, Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("lessonCount", String.valueOf(lessonCount));
        params.put("signStatus", signStatus == null ? "{}" : signStatus);
        return api.post(tag, "/signIn/courseSignSave.json", params, result(callback, extra));
    }

    /**
     * The course's lessons that have sign records.
     */
    public RequestHandle getCourseLessonList(Object tag, long courseId, TXDataService.ModelCallback<TXESignSuccessListModel> callback, Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        return api.get(tag, "/signIn/courseLessonList.json", params, gson(TXESignSuccessListModel.class, callback, extra));
    }

    /**
     * Sets time, teacher and room of the lessons (a JSON array of ids) of a course.
     */
    public RequestHandle updateLesson(Object tag, long courseId, String lessonIds, String startTime, String endTime, long teacherId,
                                      long roomId, TXDataService.ResultCallback callback, Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("lessonIds", lessonIds);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("teacherId", String.valueOf(teacherId));
        params.put("roomId", String.valueOf(roomId));
        return api.post(tag, "/lesson/updateLessons.json", params, result(callback, extra));
    }

    public RequestHandle searchCourse(Object tag, String keys, TXDataService.ModelCallback<TXESignSearchModel> callback, Object extra) {
        return signInApi.searchCourse(tag, keys, model(TXESignSearchModel.class, callback, extra));
    }

    private static class Api extends ServerUrlApi {
        Api(Context context) {
            super(context);
        }

        RequestHandle get(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            return requestGet(tag, path, params, callback);
        }

        RequestHandle post(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            return requestPost(tag, path, params, callback);
        }
    }
}
