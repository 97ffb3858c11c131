/*
 * Builds requests for teacher class hours, teacher lists, and creating, editing and deleting
 * teachers. Each method fills a fresh string-to-string Hashtable with only the filters that are
 * set and passes it, with a fixed path and the caller's tag and callback, to the inherited
 * requestGet, returning its RequestHandle. Depending on the method, an unset value is marked by 0,
 * -1 or an empty String, and the inherited putPageParams adds paging. No fields are kept, so calls
 * share no state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class TeacherApi extends ServerUrlApi {

    /**
     * Calls the superclass's no-argument constructor implicitly, so no Context is supplied.
     */
    public TeacherApi(){}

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
        Hashtable<String, String> params = new Hashtable<>();
        // Times of 0 or less are left out, so either bound of the range can be missing from the
        // request.
        if (firstTime > 0) {
            params.put("startTime", String.valueOf(firstTime));
        }
        if (lastTime > 0) {
            params.put("endTime", String.valueOf(lastTime));
        }
        // Page 0 is still paged with 20 per page; only a negative pageNumber leaves paging out.
        if (pageNumber >= 0) {
            putPageParams(params, pageNumber, 20);
        }
        return requestGet(tag, "/teacher/classHourList.json", params, callback);
    }

    public RequestHandle listTeachersWithCourse(Object tag, String key, long courseId, long branchId, ResponseCallback callback) {
        // Builds the same optional filters as listTeachersByCascade; the two methods differ only
        // in their path.
        Hashtable<String, String> map = new Hashtable<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        if (courseId > 0) {
            map.put("courseId", String.valueOf(courseId));
        }
        if (branchId > 0) {
            map.put("branchId", String.valueOf(branchId));
        }

        return requestGet(tag, "/teacher/listWithCourse.json",map, callback);
    }

    public RequestHandle listTeachersByCascade(Object tag, String key, long courseId, long branchId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        if (courseId > 0) {
            map.put("courseId", String.valueOf(courseId));
        }
        if (branchId > 0) {
            map.put("branchId", String.valueOf(branchId));
        }

        return requestGet(tag, "/teacher/listByCascade.json",map, callback);
    }

    /**
     * 删除老师
     */
    public RequestHandle deleteTeacher(Object tag, long teacherId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("id", String.valueOf(teacherId));
        return requestGet(tag, "/orgTeacher/del.json",map, callback);
    }

    /**
     * 老师列表
     * @param searchKey 查询字段
     */
    public RequestHandle listOrgTeachers(Object tag, int page, int useStatus, int countType,
                                                        int orderType, String searchKey, int pageSize,
                                                        ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // -1 marks useStatus and countType as unset, so a 0 is still sent; orderType, by contrast,
        // is only sent when it is above 0.
        if (useStatus > -1) {
            map.put("useStatus", String.valueOf(useStatus));
        }
        if (countType > -1) {
            map.put("countType", String.valueOf(countType));
        }
        if (orderType > 0) {
            map.put("orderType", String.valueOf(orderType));
        }

        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        }

        // Unlike getClassHourList, page 0 sends no paging at all here. Only pages above 0 are
        // paged, using the caller's pageSize.
        if (page > 0) {
            putPageParams(map, page, pageSize);
        }

        return requestGet(tag, "/orgTeacher/list.json",map, callback);
    }

    /**
     * 创建老师
     * @param teacherId -1: 创建老师 其它: 编辑老师
     * @param remark 备注
     */
    public RequestHandle saveTeacher(Object tag, long teacherId,
                                                    int gender, String name,
                                                    String mobile, String remark,
                                                    DateValue birthValue, long avatarId,
                                                    ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // Only exactly -1 marks a new teacher. A 0 or any other value is sent as the id, so 0
        // gives "0".
        if (teacherId != -1L) {
            map.put("id", String.valueOf(teacherId));
        }

        map.put("gender", String.valueOf(gender));
        // name, mobile and remark go in unchecked, so a null among them throws
        // NullPointerException.
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("remark", remark);
        // The birthday is dropped when birthValue is null or its timestamp is 0; otherwise the
        // timestamp is sent as its decimal text.
        if (birthValue != null && birthValue.getTimestamp() != 0) {
            map.put("birthday", String.valueOf(birthValue.getTimestamp()));
        }
        // avatarId is always sent, so 0 goes as "0" rather than being left out.
        map.put("avatar", String.valueOf(avatarId));

        return requestGet(tag, "/orgTeacher/save.json",map, callback);
    }

    /**
     * 获取老师信息
     */
    public RequestHandle getTeacherDetail(Object tag, long teacherId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("id", String.valueOf(teacherId));
        return requestGet(tag, "/orgTeacher/detail.json",map, callback);
    }

    /**
     * 老师接口复用
     */
    public RequestHandle reuseTeacher(Object tag, long teacherId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("id", String.valueOf(teacherId));
        return requestGet(tag, "/orgTeacher/reUseTeacher.json",map, callback);
    }

    /**
     * 老师 软删除
     */
    public RequestHandle softDeleteTeacher(Object tag, long teacherId, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // softDeleteTeacher, reuseTeacher, deleteTeacher and getTeacherDetail all send the teacher
        // id under the key id and differ only in their path.
        map.put("id", String.valueOf(teacherId));
        return requestGet(tag, "/orgTeacher/softDelTeacher.json",map, callback);
    }

    public RequestHandle deleteAllTeachers(Object tag, int confirm, ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // confirm is passed through as its int text, with no check of its value.
        map.put("confirm", String.valueOf(confirm));
        return requestGet(tag, "/orgTeacher/delAllTeachers.json",map, callback);
    }

}
