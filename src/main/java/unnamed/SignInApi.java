/*
 * Wraps the sign-in and lesson-schedule endpoints of the server. Each method copies its arguments
 * into a Hashtable of string query parameters and hands them to the inherited requestGet with a
 * fixed path. It returns the request handle and leaves the result to the callback. The methods
 * keep no state beyond the Context given to the base class, so they can be called in any order.
 * Optional arguments are left out of the query when they are non-positive, negative or empty,
 * depending on the method. Because Hashtable rejects null values, a string put without an
 * emptiness check must not be null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignBatchEditLessonModel;

import java.util.Hashtable;
import java.util.List;

public class SignInApi extends ServerUrlApi {
    public SignInApi(Context context) {
        super(context);
    }

    /**
     * 日程表 按时间顺序列出课程
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public RequestHandle listLessonSignInsByTime(Object tag, long startTime, long endTime, int page, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // A bound of 0 or less is left out. Passing 0 for both times sends only what putPageParams
        // adds.
        if (startTime > 0) {
            map.put("startTime", String.valueOf(startTime));
        }
        if (endTime > 0) {
            map.put("endTime", String.valueOf(endTime));
        }
        // The inherited putPageParams receives the same map, so whatever it adds travels with the
        // time bounds.
        putPageParams(map, page, pageSize);

        return requestGet(tag, "/lesson/lessonsSignInByTime.json",map, callback);
    }

    /**
     * 获取一批学生 做签到
     */
    public RequestHandle listLessonStudents(Object tag, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // lessonId is always sent, even when 0.
        map.put("lessonId", String.valueOf(lessonId));
        return requestGet(tag, "/lesson/students.json",map, callback);
    }

    /**
     * 签到信息提交
     * @param studentIds 学生ids
     */
    public RequestHandle batchSignStudents(Object tag, long lessonId, String studentIds,int status, int confirm, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("lessonId", String.valueOf(lessonId));
        // A null or empty id string omits studentIds entirely rather than sending an empty value.
        // status and confirm are always sent.
        if (!TextUtils.isEmpty(studentIds)) {
            map.put("studentIds", studentIds);
        }
        map.put("status", String.valueOf(status));
        map.put("confirm", String.valueOf(confirm));

        return requestGet(tag, "/signIn/studentBatchSign.json",map, callback);
    }

    public RequestHandle searchCourse(Object tag, String name, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // searchName is put without a check: a null name throws NullPointerException from
        // Hashtable, while an empty string is sent as is.
        map.put("searchName", name);
        return requestGet(tag, "/signIn/searchCourse.json",map, callback);
    }

    /**
     * Builds the same single-parameter query as searchCourse; only the path differs, and the null
     * rule is the same.
     */
    public RequestHandle searchCourseByStudentName(Object tag, String name, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("searchName", name);
        return requestGet(tag, "/signIn/searchCourseByStudentName.json",map, callback);
    }

    public RequestHandle searchCourseByCourseName(Object tag, String name, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("searchName", name);
        return requestGet(tag, "/signIn/searchCourseByCourseName.json",map, callback);
    }

    /**
     * 快速补签
     */
    public RequestHandle getFastSignInCourseView(Object tag, long courseId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("courseId", String.valueOf(courseId));

        return requestGet(tag, "/signIn/fastSignInCourseView.json",map, callback);
    }

    /**
     * @param lessonCount 补签课次 大于0时有效
     * @param signMinutes 补签课时 大于0时有效
     * @param studentStatus 补签学生信息
     */
    public RequestHandle saveFastSignIn(Object tag, long courseId,
                                                       TXErpModelConst.ChargeUnit unit,
                                                       int lessonCount,
                                                       int signMinutes,
                                                       String studentStatus,
                                                       ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("courseId", String.valueOf(courseId));
        // The unit is sent only when it is neither null nor the NULL constant; its getValue()
        // becomes the chargeUnit string.
        if (unit != null && TXErpModelConst.ChargeUnit.NULL != unit) {
            map.put("chargeUnit", String.valueOf(unit.getValue()));
        }
        // signMinutes and lessonCount are each sent only when positive, so a caller picks which
        // one the request carries. For example, lessonCount 3 with signMinutes 0 sends
        // signInLessonCount=3 and no signMinutes.
        if (signMinutes > 0) {
            map.put("signMinutes", String.valueOf(signMinutes));
        }

        if (lessonCount > 0) {
            map.put("signInLessonCount", String.valueOf(lessonCount));
        }

        // studentStatus has no check, so a null value throws from Hashtable.
        map.put("signInStudentStatus", studentStatus);

        return requestGet(tag, "/signIn/fastSignInBatchSave.json",map, callback);
    }

    public RequestHandle editFastSignInBatch(Object tag, List<TXESignBatchEditLessonModel> list, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // The whole list is serialized into one JSON string under the single parameter list, not
        // one parameter per item.
        map.put("list", JsonUtils.toJson(list));

        return requestGet(tag, "/signIn/fastSignInBatchEdit.json",map, callback);
    }

    /**
     * 日程表获取课表
     * @param roomId -1 表示不限
     */
    public RequestHandle getLessonSchedule(Object tag,
                                                          long startTime,
                                                          long endTime,
                                                          TXErpModelConst.OrgCourseType type,
                                                          long teacherId,
                                                          long roomId,
                                                          ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // Both bounds are always sent here, unlike listLessonSignInsByTime, which drops
        // non-positive ones.
        map.put("startTime", String.valueOf(startTime));
        map.put("endTime", String.valueOf(endTime));

        // type must be non-null because getValue() is called on it. Pass OrgCourseType.NULL to
        // leave courseType out.
        if (type != TXErpModelConst.OrgCourseType.NULL) {
            map.put("courseType", String.valueOf(type.getValue()));
        }

        // Only negative ids, such as -1, mean no filter. 0 is sent as a real value, unlike the > 0
        // checks used elsewhere.
        if (teacherId > -1) {
            map.put("teacherId", String.valueOf(teacherId));
        }

        if (roomId > -1) {
            map.put("roomId", String.valueOf(roomId));
        }
        return requestGet(tag, "/lesson/getLessonScheduleByTime.json",map, callback);
    }

    public RequestHandle listLessonsUnionStudents(Object tag, long courseId, String lessonIds, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("courseId", String.valueOf(courseId));
        // With null or empty lessonIds, only courseId goes out.
        if (!TextUtils.isEmpty(lessonIds)) {
            map.put("lessonIds", lessonIds);
        }

        return requestGet(tag, "/lesson/lessonsUnionStudents.json",map, callback);
    }

    /**
     * 签到 补课大签到
     * @param jsonStr 学生状态
     */
    public RequestHandle batchSignUnion(Object tag,
                                                       long courseId,
                                                       String lessonIds,
                                                       String jsonStr, int confirm,
                                                       ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("courseId", String.valueOf(courseId));
        // lessonIds and jsonStr are each dropped when null or empty, while confirm is always sent.
        if (!TextUtils.isEmpty(lessonIds))
            map.put("lessonIds", lessonIds);
        if (!TextUtils.isEmpty(jsonStr))
            map.put("jsonStr", jsonStr);

        map.put("confirm", String.valueOf(confirm));

        return requestGet(tag, "/signIn/studentUnionBatchSign.json",map, callback);
    }

    /**
     * 课签记录
     */
    public RequestHandle getSignRecords(Object tag,
                                                       long lessonId,
                                                       long studentId,
                                                       ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("lessonId", String.valueOf(lessonId));
        // Both ids are always sent, even 0 or negative; this query has no optional filter.
        map.put("studentId", String.valueOf(studentId));

        return requestGet(tag, "/signIn/signRecords.json",map, callback);
    }

    public RequestHandle batchSignWithRemark(Object tag,
                                                            String lessonIds,
                                                            long courseId,
                                                            long studentId,
                                                            int studentStatus,
                                                            String remark,
                                                            int sendToStu,
                                                            int source,
                                                            int confirm,
                                                            ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();

        // lessonIds is the only optional parameter in this request. Every other argument is always
        // sent, and studentStatus goes under the name status.
        if (!TextUtils.isEmpty(lessonIds)) {
            map.put("lessonIds", lessonIds);
        }
        map.put("courseId", String.valueOf(courseId));
        map.put("studentId", String.valueOf(studentId));
        map.put("status", String.valueOf(studentStatus));
        // A null or empty remark becomes an empty signRemark. This keeps the parameter present and
        // avoids putting a null into the Hashtable.
        if (TextUtils.isEmpty(remark)) {
            map.put("signRemark", "");
        } else {
            map.put("signRemark", remark);
        }

        // sendToStu, source and confirm are passed through as the integers given, with no range
        // check.
        map.put("sendToStu", String.valueOf(sendToStu));
        map.put("source", String.valueOf(source));
        map.put("confirm", String.valueOf(confirm));

        return requestGet(tag, "/signIn/batchSignWithRemark.json",map, callback);
    }

}
