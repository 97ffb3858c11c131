package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseInfoModel;

import java.util.Hashtable;

/**
 * Course and course-group requests. Every call here, including the ones that change data, goes out
 * through requestGet.
 */
public class CourseApi2 extends ServerUrlApi {

    public CourseApi2(Context context) {
        super(context);
    }


    // --- 课程分组
    // 课程分组列表
    public RequestHandle getGroupList(Object o, ResponseCallback callback) {
        // A null map means the request carries no query parameters at all.
        Hashtable<String, String> params = null;
        return requestGet(o, "/course/group/list.json", params, callback);
    }

    // 搜索课程分组
    public RequestHandle searchGroups(Object o, String keyString, int pageNum, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(keyString)) {
            params.put("searchKey", keyString);
        }
        // A pageNum of 0 or less leaves paging off entirely. When it is on, the page size is fixed
        // at 20.
        if (pageNum > 0) {
            putPageParams(params, pageNum, 20);
        }
        return requestGet(o, "/course/group/searchList.json", params, callback);
    }

    // 编辑课程分组
    public RequestHandle updateGroup(Object o, long groupsId, String name, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // An id of 0 or less is left out rather than sent, so the request then has no groupId key.
        if (groupsId > 0) {
            params.put("groupId", String.valueOf(groupsId));
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("groupName", name);
        }
        return requestGet(o, "/course/group/update.json", params, callback);
    }

    // 删除课程分组
    public RequestHandle deleteGroup(Object o, long groupId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (groupId > 0) {
            params.put("groupId", String.valueOf(groupId));
        }
        return requestGet(o, "/course/group/delete.json", params, callback);
    }

    // 课程分组排序
    public RequestHandle orderGroups(Object o, String groups, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The ids arrive as one pre-joined string and are sent unchanged. Whatever order they have
        // in that string is the order the server gets.
        if (!TextUtils.isEmpty(groups)) {
            params.put("groupIds", groups);
        }
        return requestGet(o, "/course/group/order.json", params, callback);
    }

    // 添加课程分组
    public RequestHandle addGroup(Object o, String groupName, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(groupName)) {
            params.put("groupName", groupName);
        }
        return requestGet(o, "/course/group/add.json", params, callback);
    }


    // --- 课程列表
    // 获取微课列表
    public RequestHandle getWeikeList(Object o, String key, String teaId, String price, String classAttr,
                                                    String notClassAttr, Integer upDownStatus, Integer weikeType,
                                                    String orderRule, int pageNum, ResponseCallback callback) {
        // Each filter is sent only when set. Empty strings and null Integers both mean "no
        // filter". Boxed Integers let 0 be a real status or type that is still sent.
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("searchKey", key);
        }
        if (!TextUtils.isEmpty(teaId)) {
            params.put("teacherIds", teaId);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(classAttr)) {
            params.put("groupIds", classAttr);
        }
        if (!TextUtils.isEmpty(notClassAttr)) {
            params.put("exGroupIds", notClassAttr);
        }
        // 0 is a valid value here and goes out as "0". Only null is skipped.
        if (upDownStatus != null) {
            params.put("status", String.valueOf(upDownStatus));
        }
        if (weikeType != null) {
            params.put("courseType", String.valueOf(weikeType));
        }
        if (!TextUtils.isEmpty(orderRule)) {
            params.put("orderCondition", orderRule);
        }
        if (pageNum > 0) {
            putPageParams(params, pageNum, 20);
        }
        return requestGet(o, "/course/getWeikeList.json", params, callback);
    }

    // 删除课程
    public RequestHandle deleteCourses(Object tag, String ids, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(ids)) {
            params.put("courseIds", ids);
        }
        return requestGet(tag, "/course/deleteCourses.json", params, callback);
    }

    // 添加课程 编辑课程
    public RequestHandle saveOrUpdateCourse(Object tag, TXCourseInfoModel courseInfo, ResponseCallback callback) {
        // courseInfo must not be null, because its fields are read directly. courseId is sent only
        // when positive, so a course with id 0 goes out without it. This one endpoint serves both
        // add and edit.
        Hashtable<String, String> params = new Hashtable<>();
        if (courseInfo.courseId > 0) {
            params.put("courseId", String.valueOf(courseInfo.courseId));
        }
        if (!TextUtils.isEmpty(courseInfo.courseName)) {
            params.put("courseName", courseInfo.courseName);
        }
        // For enum fields, both null and the NULL constant mean unset. Only getValue() of a real
        // constant is sent.
        if (courseInfo.courseType != null && courseInfo.courseType != TXErpModelConst.OrgCourseType.NULL) {
            params.put("courseType", String.valueOf(courseInfo.courseType.getValue()));
        }
        if (courseInfo.freq > 0) {
            params.put("freq", String.valueOf(courseInfo.freq));
        }
        if (courseInfo.maxStudent > 0) {
            params.put("maxStudent", String.valueOf(courseInfo.maxStudent));
        }
        // Zero counts as unset for numeric fields. A price, frequency or size of 0 is never sent.
        if (courseInfo.coursePrice > 0) {
            params.put("coursePrice", String.valueOf(courseInfo.coursePrice));
        }
        if (courseInfo.consumeRule != null && courseInfo.consumeRule != TXErpModelConst.CourseConsumeRule.NULL) {
            params.put("consumeRule", String.valueOf(courseInfo.consumeRule.getValue()));
        }
        if (courseInfo.coverStorageId > 0) {
            params.put("coverStorageId", String.valueOf(courseInfo.coverStorageId));
        }
        if (!TextUtils.isEmpty(courseInfo.group)) {
            params.put("group", courseInfo.group);
        }
        // The address goes out only when it has a positive id. It is sent as a JSON string from
        // JsonUtils2, not as separate fields.
        if (courseInfo.addressDetail != null && courseInfo.addressDetail.id > 0) {
            params.put("addressDetail", JsonUtils2.toJson(courseInfo.addressDetail));
        }
        // The times are sent as plain numbers. Their unit is whatever the model holds.
        if (courseInfo.startTime > 0) {
            params.put("startTime", String.valueOf(courseInfo.startTime));
        }
        if (courseInfo.endTime > 0) {
            params.put("endTime", String.valueOf(courseInfo.endTime));
        }
        if (!TextUtils.isEmpty(courseInfo.teacherIds)) {
            params.put("teacherIds", courseInfo.teacherIds);
        }
        if (!TextUtils.isEmpty(courseInfo.introduction)) {
            params.put("introduction", courseInfo.introduction);
        }
        if (courseInfo.status != null && courseInfo.status != TXErpModelConst.CourseUpDownStatus.NULL) {
            params.put("status", String.valueOf(courseInfo.status.getValue()));
        }
        if (courseInfo.isDel != null && courseInfo.isDel != TXErpModelConst.CourseDeleteStatus.NULL) {
            params.put("isDel", String.valueOf(courseInfo.isDel.getValue()));
        }
        if (courseInfo.chargeType != null && courseInfo.chargeType != TXErpModelConst.ChargeType.NULL) {
            params.put("chargeType", String.valueOf(courseInfo.chargeType.getValue()));
        }
        if (courseInfo.chargeUnit != null && courseInfo.chargeUnit != TXErpModelConst.ChargeUnit.NULL) {
            params.put("chargeUnit", String.valueOf(courseInfo.chargeUnit.getValue()));
        }
        return requestGet(tag, "/course/saveOrUpdateCourse.json", params, callback);
    }

    // 批量 修改课程状态
    public RequestHandle batchUpdateStatus(Object tag, String ids, TXErpModelConst.CourseUpDownStatus status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(ids)) {
            params.put("courseIds", ids);
        }
        if (status != null && status != TXErpModelConst.CourseUpDownStatus.NULL) {
            params.put("status", String.valueOf(status.getValue()));
        }
        return requestGet(tag, "/course/batchUpdateStatus.json", params, callback);
    }

    // 获取指定课程的信息
    public RequestHandle getCourseInfo(Object tag, long courseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        return requestGet(tag, "/course/getCourseInfo.json", params, callback);
    }

    // 获取默认消课规则
    public RequestHandle getDefaultConsumeRule(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/course/getDefaultConsumeRule.json", null, callback);
    }

    // 将课程添加到某一分组
    public RequestHandle addCourseToGroup(Object tag, long groupId, String courseIds, ResponseCallback callback) {
        // Unlike the other methods, both values are always put. groupId 0 is sent as "0".
        // Hashtable rejects null values, so a null courseIds throws NullPointerException here.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("groupId", String.valueOf(groupId));
        params.put("courseIds", courseIds);
        return requestGet(tag, "/course/group/addCourse.json", params, callback);
    }

    // --- 课程颜色、老师、学员

    // 课程可选颜色
    public RequestHandle getColors(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/course/colorList.json", new Hashtable<String, String>(), callback);
    }

    // 修改课程颜色
    public RequestHandle updateColor(Object tag, long courseId, String color, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("color", color);
        return requestGet(tag, "/course/updateColor.json", params, callback);
    }

    // 所选课节的老师
    public RequestHandle getLessonsTeacher(Object tag, String lessonIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(lessonIds)) {
            params.put("lessonIds", lessonIds);
        }
        return requestGet(tag, "/lesson/teacher.json", params, callback);
    }

    // 学员调课
    public RequestHandle transferStudent(Object tag, long courseId, long toCourseId, long studentId, String reason, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("toCourseId", String.valueOf(toCourseId));
        params.put("studentId", String.valueOf(studentId));
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        return requestGet(tag, "/course/transferStudent.json", params, callback);
    }

    // 学员退出课程
    public RequestHandle deleteStudent(Object tag, long courseId, long studentId, String reason, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("studentId", String.valueOf(studentId));
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        return requestGet(tag, "/course/delStudent.json", params, callback);
    }
}
