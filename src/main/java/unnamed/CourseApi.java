/*
 * Wraps course, lesson, course-group, teacher, student, time-span and colour endpoints with one
 * method each. Instance methods build a fresh Hashtable of strings and pass the path, map, target
 * and callback to the inherited requestGet. Many of them leave out optional values that are empty,
 * zero or less, or null, while others send every argument as given. getGroupList, listOrgTimeSpan
 * and getDefaultConsumeRule send null, and getColors sends an empty map. The static
 * getOrgCourseList goes a different way: it fills the map through ApiClient.put, carries the auth
 * token itself, and posts via ApiClient.post to a callback typed with a list model. The class
 * declares no fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseInfoModel;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Client for course, course-group, lesson, teacher, student and time-span endpoints. All requests
 * are GETs with string parameters; the instance requests, including the ones that change data, go
 * out through requestGet.
 */
public class CourseApi extends ServerUrlApi {

    /**
     * Only forwards the context to ServerUrlApi.
     */
    public CourseApi(Context context) {
        super(context);
    }

    /**
     * The org's courses, one page of them (org app). orderType 0: recommend order, -1: sort
     * order; a negative filter is left out; isRoot -1 is left out.
     */
    public static RequestCanceller getOrgCourseList(Context context, String authToken, int orderType, int courseType,
                                                    int categoryId, int lessonWay, int status, int groupId, String keyword,
                                                    int page, int isRoot,
                                                    ApiClient.Callback<com.dralania.org.sdk.api.model.OrgCourseListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // auth_token, orderType, courseType and page are added with no check; only the later
        // filters are guarded. This method needs no instance, and its result reaches the callback
        // as an OrgCourseListModel rather than through a RequestHandle.
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "orderType", orderType);
        ApiClient.put(params, "courseType", courseType);
        if (categoryId >= 0)
            ApiClient.put(params, "categoryId", categoryId);
        if (lessonWay >= 0)
            ApiClient.put(params, "lessonWay", lessonWay);
        if (status >= 0)
            ApiClient.put(params, "status", status);
        if (groupId >= 0)
            ApiClient.put(params, "groupId", groupId);
        if (!TextUtils.isEmpty(keyword))
            ApiClient.put(params, "keyword", keyword);
        ApiClient.put(params, "page", page);
        if (isRoot >= 0)
            ApiClient.put(params, "isRoot", isRoot);
        return ApiClient.post(context, "/course/getCourseList.json", params,
                com.dralania.org.sdk.api.model.OrgCourseListModel.class, callback);
    }

    /***
     * 获取班级(正式+临时)列表
     */
    public RequestHandle listCourses(Object target, String key,
                                     int finishStatus, int arranged, int courseType,
                                     long startTime, long endTime, String teacherIds, String roomIds,
                                     int status, String orderField, String orderType,
                                     int pageIndex, ResponseCallback handler) {
        // An empty key drops searchKey, but finishStatus and arranged below are always sent, even
        // when 0.
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(key))
            params.put("searchKey", key);

        params.put("finishStatus", String.valueOf(finishStatus));
        params.put("arranged", String.valueOf(arranged));
        // A time of 0 or less leaves that bound out, so passing 0 for both means no time range.
        if (startTime > 0)
            params.put("startTime", String.valueOf(startTime));
        if (endTime > 0)
            params.put("endTime", String.valueOf(endTime));
        if (!TextUtils.isEmpty(teacherIds))
            params.put("teacherIds", teacherIds);
        if (!TextUtils.isEmpty(roomIds))
            params.put("roomIds", roomIds);

        // status uses >= 0, so status 0 is sent and only a negative value omits it. orderField and
        // orderType are free strings sent as given.
        if (status >= 0)
            params.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(orderField))
            params.put("orderField", orderField);
        if (!TextUtils.isEmpty(orderType))
            params.put("orderType", orderType);

        // Page 0 still gets page parameters with the fixed 20; only a negative pageIndex skips
        // paging.
        if (pageIndex >= 0)
            putPageParams(params, pageIndex, 20);

        // courseType needs a value above 0, unlike status: courseType 0 is left out, while status
        // 0 is sent.
        if (courseType > 0)
            params.put("courseType", String.valueOf(courseType));

        return requestGet(target, "/course/list.json", params, handler);
    }

    /***
     * 课程老师列表
     */
    public RequestHandle listCourseTeachers(Object target, long courseId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // courseId is always sent, even when it is 0.
        params.put("courseId", String.valueOf(courseId));

        return requestGet(target, "/teacher/listCourseTeachers.json", params, handler);
    }


    /***
     * @param courseId 课程ID
     * @param key      搜索条件
     */
    public RequestHandle listCourseStudents(Object target, long courseId,
                                            String key, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        // courseId is required in the same way, and the search key is optional.
        if (!TextUtils.isEmpty(key))
            params.put("key", key);

        return requestGet(target, "/student/courseStudentList.json", params, handler);
    }


    /***
     * 班级中取消关联教室
     */
    public RequestHandle unbindCourseRoom(Object target, long orgCourseId, long courseRoomId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // This hits the same path as ClassroomApi.removeClassRoom but always sends courseId as
        // well as roomId.
        params.put("courseId", String.valueOf(orgCourseId));
        params.put("roomId", String.valueOf(courseRoomId));

        return requestGet(target, "/classroom/delClassRoom.json", params, handler);
    }

    /***
     * 课程学生详情
     */
    public RequestHandle getCourseStudentDetail(Object target, long orgCourseId, long studentId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // Both ids are sent unchecked; orgCourseId travels under the plain courseId key.
        params.put("courseId", String.valueOf(orgCourseId));
        params.put("studentId", String.valueOf(studentId));

        return requestGet(target, "/student/courseStudentDetail.json", params, handler);
    }

    /**
     * 添加课程老师
     *
     * @param courseId   班级ID
     * @param teacherIds 老师ID，用半角逗号分隔
     */
    public RequestHandle addCourseTeachers(Object target, long courseId, String teacherIds, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        // teacherIds is put directly, and Hashtable rejects null values, so a null here throws
        // before any request is made.
        params.put("teacherIds", teacherIds);

        return requestGet(target, "/teacher/addCourseTeachers.json", params, handler);
    }

    /**
     * 删除课程老师
     *
     * @param courseId   班级ID
     * @param teacherIds 老师ID，用半角逗号分隔
     */
    public RequestHandle delCourseTeachers(Object target, long courseId, String teacherIds, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        // String.valueOf turns a null teacherIds into the text "null" instead of throwing, so this
        // call behaves differently from addCourseTeachers on null.
        params.put("teacherIds", String.valueOf(teacherIds));

        return requestGet(target, "/teacher/delCourseTeachersForLessonCheck.json", params, handler);
    }

    /***
     * 课程添加教室
     */
    public RequestHandle addCourseRooms(Object target, long courseId, String classroomIds, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        // classroomIds must be non-null, since Hashtable rejects a null value, and it is sent
        // under roomIds.
        params.put("roomIds", classroomIds);

        return requestGet(target, "/classroom/addCourseRooms.json", params, handler);
    }

    /***
     * 课程添加学生
     */
    public NetworkManager.Cancelable addCourseStudents(Object target, long courseId, String studentsIds, ResponseCallback handler) {
        // The requestGet result is returned here typed as NetworkManager.Cancelable rather than as
        // RequestHandle.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("studentIds", studentsIds);//逗号合并的studentIDs，英文分隔符

        return requestGet(target, "/student/courseStudentAdd.json", params, handler);
    }

    //课时
    /*
     *课程下的课时列表
     */
    public RequestHandle listLessons(Object target, long courseId, long teacherId, long studentId, long roomId, long lessonDayStart, long lessonDayEnd, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // Every filter is optional and needs a value above 0. lessonDayStart and lessonDayEnd
        // travel as startTime and endTime.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        if (teacherId > 0) {
            params.put("teacherId", String.valueOf(teacherId));
        }
        if (studentId > 0) {
            params.put("studentId", String.valueOf(studentId));
        }
        if (roomId > 0) {
            params.put("roomId", String.valueOf(roomId));
        }

        if (lessonDayStart > 0) {
            params.put("startTime", String.valueOf(lessonDayStart));
        }
        if (lessonDayEnd > 0) {
            params.put("endTime", String.valueOf(lessonDayEnd));
        }
        return requestGet(target, "/lesson/listLessons.json", params, handler);
    }

    public RequestHandle listLessonsByCourseId(Object target, long courseId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // If courseId is 0 or less, the request goes out with an empty map.
        if (courseId > 0)
            params.put("courseId", String.valueOf(courseId));
        return requestGet(target, "/lesson/queryLessonsByCourseId.json", params, handler);
    }

    public RequestHandle listLessonsByStudentId(Object target, long courseId, long studentId, ResponseCallback handler) {
        // Each id is added only when positive, so either one may be left out.
        Hashtable<String, String> params = new Hashtable<>();
        if (courseId > 0)
            params.put("courseId", String.valueOf(courseId));
        if (studentId > 0)
            params.put("studentId", String.valueOf(studentId));
        return requestGet(target, "/lesson/classLessonsByStudentId.json", params, handler);
    }

    public RequestHandle getTeacherCourseLessons(Object target, long courseId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // courseId is optional; zero or less sends an empty map.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        return requestGet(target, "/lesson/getTeacherCourseLessons.json", params, handler);
    }

    /***
     * 批量修改课时
     */
    public RequestHandle batchUpdateLessons(Object target, long courseId, String lessonIds,
                                            int typeCode, String targetStr, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Only courseId is optional. lessonIds and targetStr must be non-null because Hashtable
        // rejects nulls, and typeCode is always sent.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        params.put("lessonIds", lessonIds);
        params.put("typeCode", String.valueOf(typeCode));
        params.put("targetStr", targetStr);

        return requestGet(target, "/lesson/batchUpdateLessons.json", params, callback);
    }

    /***
     * 新增课时模板
     */
    public RequestHandle addOrEditOrgTimeSpan(Object target, String timeSpanList, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The whole list travels as one caller-built string, which must be non-null.
        params.put("timeSpanList", timeSpanList);

        return requestGet(target, "/course/addOrEditOrgTimeSpan.json", params, callback);
    }

    /***
     * 删除选中的课时模板
     */
    public RequestHandle deleteOrgTimeSpan(Object target, String timeSpanIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // timeSpanIds is sent under the key ids and must be non-null.
        params.put("ids", timeSpanIds);

        return requestGet(target, "/course/deleteOrgTimeSpan.json", params, callback);
    }

    public RequestHandle listOrgTimeSpan(Object target, ResponseCallback callback) {
        // No filters, so null is passed as the map.
        return requestGet(target, "/course/listOrgTimeSpan.json", null, callback);
    }


    /***
     * 获取课程notice列表
     */
    public RequestHandle listCourseSms(Object target, long courseId, int roleType, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // roleType travels under userRole; both values are sent unchecked.
        params.put("courseId", String.valueOf(courseId));
        params.put("userRole", String.valueOf(roleType));

        return requestGet(target, "/courseSms/viewList.json", params, callback);
    }

    /***
     * 获取课时详情
     */
    public RequestHandle getLessonDetail(Object target, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // lessonId is sent even when it is 0.
        param.put("lessonId", String.valueOf(lessonId));

        return requestGet(target, "/lesson/detail.json", param, callback);
    }

    /***
     * 获取课程详情
     */
    public RequestHandle getCourseDetail(Object target, long classId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // The classId argument is sent under orgCourseId, not courseId.
        param.put("orgCourseId", String.valueOf(classId));

        return requestGet(target, "/course/detail.json", param, callback);
    }

    /***
     * 添加课时
     */
    public RequestHandle addCourseLessons(Object target, long courseId, String lessonName, long lessonDay, String timeSpanIds,
                                          String startTime, String endTime, int enableRepeat, int repeatPeroid, int repeatStartDay,
                                          int repeatEndDay, long roomId, long teacherId, String studentIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // lessonDay travels as startDay. lessonName, startTime and endTime are put directly and
        // must be non-null.
        params.put("courseId", String.valueOf(courseId));
        params.put("lessonName", lessonName);
        params.put("startDay", String.valueOf(lessonDay));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("enableRepeat", String.valueOf(enableRepeat));
        // The three repeat values go out only when enableRepeat is exactly 1, mapped as
        // repeatPeroid to repeatUnit, repeatStartDay to repeatRange and repeatEndDay to
        // repeatCount. With enableRepeat 0 they are ignored and only enableRepeat=0 is sent.
        if (enableRepeat == 1) {
            params.put("repeatUnit", String.valueOf(repeatPeroid));
            params.put("repeatRange", String.valueOf(repeatStartDay));
            params.put("repeatCount", String.valueOf(repeatEndDay));
        }
        // Room, teacher and student list are optional, and a value of 0 or an empty string leaves
        // each one out.
        if (roomId > 0) {
            params.put("roomId", String.valueOf(roomId));
        }
        if (teacherId > 0) {
            params.put("teacherId", String.valueOf(teacherId));
        }
        if (!TextUtils.isEmpty(studentIds)) {
            params.put("studentIds", studentIds);
        }

        return requestGet(target, "/lesson/addCourseLessons.json", params, callback);
    }

    /***
     * 课时编辑
     */
    public RequestHandle editLesson(Object target, long lessonId, String name, long showDay, String startTime,
                                    String endTime, long teacherId, long classRoomId, String studentIds, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // showDay travels as lessonDay. startTime and endTime must be non-null, since they are put
        // without a check.
        param.put("lessonId", String.valueOf(lessonId));
        param.put("lessonDay", String.valueOf(showDay));
        param.put("startTime", startTime);
        param.put("endTime", endTime);

        if (teacherId > 0)
            param.put("teacherId", String.valueOf(teacherId));
        if (classRoomId > 0)
            param.put("roomId", String.valueOf(classRoomId));
        if (!TextUtils.isEmpty(studentIds))
            param.put("studentIds", studentIds);
        // An empty name leaves lessonName out, so this call cannot send a blank name.
        if (!TextUtils.isEmpty(name))
            param.put("lessonName", name);

        return requestGet(target, "/lesson/edit.json", param, callback);
    }


    /***
     * 获取总体课表
     */
    public RequestHandle getTimeTable(Object target, long teacherId, Calendar start, Calendar end, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        if (teacherId > 0)
            param.put("teacherId", String.valueOf(teacherId));

        // Each Calendar becomes epoch milliseconds via getTime().getTime(); for example, one
        // second past the epoch gives "1000". Both start and end must be non-null.
        param.put("startTime", String.valueOf(start.getTime().getTime()));
        param.put("endTime", String.valueOf(end.getTime().getTime()));

        return requestGet(target, "/lesson/timeTable.json", param, callback);
    }

    /***
     * 课时删除
     */
    public RequestHandle deleteLesson(Object target, long lessonId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("lessonId", String.valueOf(lessonId));

        return requestGet(target, "/lesson/delete.json", params, callback);
    }

    /***
     * 课时中删除一个学生
     */
    public RequestHandle removeLessonStudent(Object target, long lessonId, long studentId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("lessonId", String.valueOf(lessonId));
        param.put("studentId", String.valueOf(studentId));

        return requestGet(target, "/lesson/delLessonStudent.json", param, callback);
    }

    /***
     * 课时中添加学生列表
     */
    public RequestHandle addLessonStudents(Object target, long lessonId, String studentIds, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("lessonId", String.valueOf(lessonId));
        param.put("studentIds", studentIds);

        return requestGet(target, "/lesson/addLessonStudents.json", param, callback);
    }

    /***
     * 获取老师的班级课时详情
     */
    public RequestHandle getTeacherClassHourDetail(Object target, long teacherId, long start, long end, int page, int size, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // Every value is sent unchecked, and paging here uses explicit pageNum and pageSize keys
        // rather than putPageParams.
        param.put("teacherId", String.valueOf(teacherId));
        param.put("startTime", String.valueOf(start));
        param.put("endTime", String.valueOf(end));
        param.put("pageNum", String.valueOf(page));
        param.put("pageSize", String.valueOf(size));

        return requestGet(target, "/teacher/classHourDetail.json", param, callback);
    }

    /***
     * 获取默认上课配置
     */
    public RequestHandle getDefaultLessons(Object target, long courseId, long studentId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // Both ids are sent even when 0.
        param.put("courseId", String.valueOf(courseId));
        param.put("studentId", String.valueOf(studentId));

        return requestGet(target, "/lesson/default.json", param, callback);
    }

    public RequestHandle finishCourse(Object target, long classId, int finishStatus, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // The id travels under classId, and finishStatus is sent as given.
        param.put("classId", String.valueOf(classId));
        param.put("finishStatus", String.valueOf(finishStatus));

        return requestGet(target, "/course/finish.json", param, callback);
    }

    // --- 课程分组
    // 课程分组列表
    public RequestHandle getGroupList(Object o, ResponseCallback callback) {
        // Takes no filters; the null map is passed straight to requestGet.
        Hashtable<String, String> params = null;
        return requestGet(o, "/course/group/list.json", params, callback);
    }

    // 搜索课程分组
    public RequestHandle searchGroups(Object o, String keyString, int pageNum, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(keyString)) {
            params.put("searchKey", keyString);
        }
        // Page parameters use the fixed 20 and are added only when pageNum is above 0, so page 0
        // means unpaged.
        if (pageNum > 0) {
            putPageParams(params, pageNum, 20);
        }
        return requestGet(o, "/course/group/searchList.json", params, callback);
    }

    // 编辑课程分组
    public RequestHandle updateGroup(Object o, long groupsId, String name, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Each value is optional. A groupsId of 0 still sends the update, without a groupId.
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
        // groups is forwarded as one string under groupIds, and the order comes from that string.
        if (!TextUtils.isEmpty(groups)) {
            params.put("groupIds", groups);
        }
        return requestGet(o, "/course/group/order.json", params, callback);
    }

    // 添加课程分组
    public RequestHandle addGroup(Object o, String groupName, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // An empty groupName sends the add request with no parameters.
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
        Hashtable<String, String> params = new Hashtable<>();
        // Several arguments are renamed on the wire: teaId becomes teacherIds, classAttr becomes
        // groupIds, notClassAttr becomes exGroupIds and orderRule becomes orderCondition.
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
        // The boxed values are checked only for null, so 0 is sent; passing null is how the caller
        // leaves a filter out.
        if (upDownStatus != null) {
            params.put("status", String.valueOf(upDownStatus));
        }
        if (weikeType != null) {
            params.put("courseType", String.valueOf(weikeType));
        }
        if (!TextUtils.isEmpty(orderRule)) {
            params.put("orderCondition", orderRule);
        }
        // Paging is added only for pageNum above 0, with the fixed 20.
        if (pageNum > 0) {
            putPageParams(params, pageNum, 20);
        }
        return requestGet(o, "/course/getWeikeList.json", params, callback);
    }

    // 删除课程
    public RequestHandle deleteCourses(Object tag, String ids, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Empty ids sends the delete with no courseIds.
        if (!TextUtils.isEmpty(ids)) {
            params.put("courseIds", ids);
        }
        return requestGet(tag, "/course/deleteCourses.json", params, callback);
    }

    // 添加课程 编辑课程
    public RequestHandle saveOrUpdateCourse(Object tag, TXCourseInfoModel courseInfo, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // courseInfo must be non-null. Numeric fields below go in only when above 0, so a courseId
        // of 0 sends no id and a coursePrice of 0 is not sent.
        if (courseInfo.courseId > 0) {
            params.put("courseId", String.valueOf(courseInfo.courseId));
        }
        if (!TextUtils.isEmpty(courseInfo.courseName)) {
            params.put("courseName", courseInfo.courseName);
        }
        // Enum fields are skipped when null or equal to their NULL constant; otherwise their
        // getValue() is sent.
        if (courseInfo.courseType != null && courseInfo.courseType != TXErpModelConst.OrgCourseType.NULL) {
            params.put("courseType", String.valueOf(courseInfo.courseType.getValue()));
        }
        if (courseInfo.freq > 0) {
            params.put("freq", String.valueOf(courseInfo.freq));
        }
        if (courseInfo.maxStudent > 0) {
            params.put("maxStudent", String.valueOf(courseInfo.maxStudent));
        }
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
        // JsonUtils, not as separate fields.
        if (courseInfo.addressDetail != null && courseInfo.addressDetail.id > 0) {
            params.put("addressDetail", JsonUtils.toJson(courseInfo.addressDetail));
        }
        // Times of 0 or less are left out.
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
        // status, isDel, chargeType and chargeUnit follow the same null-or-NULL rule as
        // courseType.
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
        // A null or NULL status sends only the course ids.
        if (status != null && status != TXErpModelConst.CourseUpDownStatus.NULL) {
            params.put("status", String.valueOf(status.getValue()));
        }
        return requestGet(tag, "/course/batchUpdateStatus.json", params, callback);
    }

    // 获取指定课程的信息
    public RequestHandle getCourseInfo(Object tag, long courseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // courseId is optional; zero or less gives an empty map.
        if (courseId > 0) {
            params.put("courseId", String.valueOf(courseId));
        }
        return requestGet(tag, "/course/getCourseInfo.json", params, callback);
    }

    // 获取默认消课规则
    public RequestHandle getDefaultConsumeRule(Object tag, ResponseCallback callback) {
        // No parameters, so null is passed as the map.
        return requestGet(tag, "/course/getDefaultConsumeRule.json", null, callback);
    }

    // 将课程添加到某一分组
    public RequestHandle addCourseToGroup(Object tag, long groupId, String courseIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // groupId is sent even when it is 0. courseIds must be non-null.
        params.put("groupId", String.valueOf(groupId));
        params.put("courseIds", courseIds);
        return requestGet(tag, "/course/group/addCourse.json", params, callback);
    }

    // --- 课程颜色、老师、学员

    // 课程可选颜色
    public RequestHandle getColors(Object tag, ResponseCallback callback) {
        // An empty map is passed here, not null.
        return requestGet(tag, "/course/colorList.json", new Hashtable<String, String>(), callback);
    }

    // 修改课程颜色
    public RequestHandle updateColor(Object tag, long courseId, String color, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // color must be non-null.
        params.put("courseId", String.valueOf(courseId));
        params.put("color", color);
        return requestGet(tag, "/course/updateColor.json", params, callback);
    }

    // 所选课节的老师
    public RequestHandle getLessonsTeacher(Object tag, String lessonIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Empty lessonIds sends the request with no parameters.
        if (!TextUtils.isEmpty(lessonIds)) {
            params.put("lessonIds", lessonIds);
        }
        return requestGet(tag, "/lesson/teacher.json", params, callback);
    }

    // 学员调课
    public RequestHandle transferStudent(Object tag, long courseId, long toCourseId, long studentId, String reason, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The three ids are always sent; reason is added only when non-empty.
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
        // Same shape as transferStudent, without a target course.
        params.put("courseId", String.valueOf(courseId));
        params.put("studentId", String.valueOf(studentId));
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        return requestGet(tag, "/course/delStudent.json", params, callback);
    }
}
