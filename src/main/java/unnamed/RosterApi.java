package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;

import java.util.Hashtable;

/**
 * Request builders for the roster endpoints. Every call returns the handle from requestGet, with
 * tag passed through to identify the callback.
 */
public class RosterApi extends DomainApi {
    public RosterApi(Context context) {
        super(context);
    }

    /**
     * 删除学生
     *
     * @param tag responseCallback 的 object
     * @param studentId 学生id
     */
    public RequestHandle deleteStudent(Object tag, Long studentId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // A null studentId leaves the parameter out instead of sending the text "null".
        if (studentId != null)
            params.put("studentId", studentId.toString());
        return requestGet(tag, "/roster/del.json", params, responseCallback);
    }

    /**
     * 获取历史课程列表
     *
     * @param tag responseCallback 的 object
     * @param studentId 学生id
     */
    public RequestHandle getHistoryCourseList(Object tag, long studentId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // A primitive long is always sent, including 0.
        params.put("studentId", String.valueOf(studentId));
        return requestGet(tag, "/roster/historyCourseList.json", params, responseCallback);
    }


    /**
     * 获取当前课程列表
     *
     * @param tag responseCallback 的 object
     * @param studentId 学生id
     */
    public RequestHandle getCurrentCourseList(Object tag, long studentId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("studentId", String.valueOf(studentId));
        return requestGet(tag, "/roster/currentCourseList.json", params, responseCallback);
    }


    /**
     * 获取学生状态列表
     *
     *
     * @param tag responseCallback 的 object
     */
    public RequestHandle getStudentStatusList(Object tag, final ResponseCallback responseCallback) {
        // Sends an empty parameter table rather than null.
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestGet(tag, "/roster/studentStatusList.json", params, responseCallback);
    }

    /**
     * 获取课程列表
     *
     * @param tag responseCallback 的 object
     * @param searchKey 课程名搜索
     * @param pageNo 页码
     * @param pageSize 每页大小
     */
    public RequestHandle getCourseList(Object tag, String searchKey, int pageNo, int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // Both null and an empty search key leave the filter out, so the server lists every
        // course.
        if (!TextUtils.isEmpty(searchKey))
            params.put("searchKey", String.valueOf(searchKey));
        putPageParams(params, pageNo, pageSize);
        return requestGet(tag, "/roster/courseList.json", params, responseCallback);
    }

    /**
     * 学生课程信息 搜索
     *
     * @param tag responseCallback 的 object
     * @param searchKey 搜索关键字
     * @param pageNo 页码
     * @param pageSize 每页大小
     */
    public RequestHandle getStudentLessInfoBySearch(Object tag, String searchKey, int pageNo,
                                                    int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // searchKey must be non-null because Hashtable rejects null values. An empty string is
        // still sent as a key.
        params.put("searchKey", searchKey);
        // Status 0 is always sent here. The non-search list below sends no status, and the
        // filtered list sends whatever the caller passes.
        params.put("studentStatus", String.valueOf(0));//强制传0
        putPageParams(params, pageNo, pageSize);//添加分页参数
        return requestGet(tag, "/roster/studentLessInfoList.json", params, responseCallback);
    }

    /**
     * 学生课程信息 不传递searchKey
     *
     * @param tag responseCallback 的 object
     * @param pageNo 页码
     * @param pageSize 每页大小
     */
    public RequestHandle getStudentLessInfoList(Object tag, int pageNo, int pageSize, final ResponseCallback responseCallback) {
        // Same endpoint as the search and filter variants, with only the paging parameters.
        final Hashtable<String, String> params = new Hashtable<String, String>();
        putPageParams(params, pageNo, pageSize);//添加分页参数
        return requestGet(tag, "/roster/studentLessInfoList.json", params, responseCallback);
    }


    /**
     * 学生筛选列表
     *
     * @param tag responseCallback 的 object
     * @param courseNumber 课程id
     * @param studentStatus    学生状态 必传
     * @param opType   操作来源
     * @param cascadeIds   用户权限数据
     * @param sex   性别
     * @param followDate   上次跟踪日期
     * @param createDate   创建者日期
     * @param enrollDate   报名日期
     * @param pageNo 页码
     * @param pageSize 每页大小
     */
    public RequestHandle getFilteredStudentLessInfoList(Object tag, long courseNumber, int studentStatus,
                                                        int opType, String cascadeIds, int sex,
                                                        int isSchedule, int leftMinClassHour, int leftMaxClassHour,
                                                        int followDate, int createDate, int enrollDate,
                                                        int pageNo, int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // studentStatus is the only filter that is always sent, whatever its value.
        params.put("studentStatus", String.valueOf(studentStatus));
        // For these IDs and codes, 0 or a negative value means no filter.
        if (opType > 0)
            params.put("opType", String.valueOf(opType));

        if (courseNumber > 0)
            params.put("courseNumber", String.valueOf(courseNumber));

        if (!TextUtils.isEmpty(cascadeIds))
            params.put("cascadeIds", cascadeIds);

        if (sex > 0)
            params.put("sex", String.valueOf(sex));

        if (0 < isSchedule)
            params.put("isSchedule", String.valueOf(isSchedule));


        // The class-hour bounds use >= 0, so 0 hours is a real limit and a negative value such as
        // -1 means no bound. For example, min 0 and max -1 sends only leftMinClassHour=0.
        if (0 <= leftMinClassHour)
            params.put("leftMinClassHour", String.valueOf(leftMinClassHour));

        if (0 <= leftMaxClassHour)
            params.put("leftMaxClassHour", String.valueOf(leftMaxClassHour));

        // The date filters are dropped when 0 or less.
        if (followDate > 0)
            params.put("followDate", String.valueOf(followDate));

        if (createDate > 0)
            params.put("createDate", String.valueOf(createDate));

        if (enrollDate > 0)
            params.put("enrollDate", String.valueOf(enrollDate));

        putPageParams(params, pageNo, pageSize);//添加分页参数
        return requestGet(tag, "/roster/studentLessInfoList.json", params, responseCallback);
    }

    /**
     * 班级信息
     *
     * @param tag responseCallback 的 object
     * @param studentIds 学生id
     */
    public RequestHandle getStudentClassInfoList(Object tag, String studentIds, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // studentIds must be non-null because Hashtable rejects null values. The string is sent
        // exactly as given.
        params.put("studentIds", studentIds);
        return requestGet(tag, "/roster/studentClassInfoList.json", params, responseCallback);
    }

    /**
     * 学生信息
     *
     * @param tag responseCallback 的 object
     * @param studentId 学生id
     */
    public RequestHandle getStudentInfo(Object tag, Long studentId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // A null studentId leaves the parameter out.
        if (studentId != null)
            params.put("studentId", studentId.toString());
        return requestGet(tag, "/roster/studentInfo.json", params, responseCallback);
    }

    /**
     * 获取学生基本信息
     *
     * @param tag              callback 标记
     * @param studentId        学生id
     * @param responseCallback 回调
     */
    public RequestHandle getStudentStatisticsInfo(Object tag, Long studentId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        if (studentId != null)
            params.put("studentId", studentId.toString());
        return requestGet(tag, "/roster/studentStatisticsInfo.json", params, responseCallback);
    }

    /**
     * 保存学生自定义字段
     *
     * @param tag              callback 标记
     * @param studentId        学生id,可为0
     * @param fieldValueList   保存字段json数据
     * @param confirm          确认标记
     * @param responseCallback 回调
     */
    public RequestHandle saveStudentCustomFields(Object tag, long studentId, String fieldValueList, int confirm, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // A studentId of 0 or less omits the key, which is how the documented "may be 0" case
        // reaches the server.
        if (studentId > 0)
            params.put("studentId", String.valueOf(studentId));
        // fieldValueList must be non-null because Hashtable rejects null values.
        params.put("fieldValueList", fieldValueList);
        params.put("confirm", String.valueOf(confirm));

        return requestGet(tag, "/customField/saveStudent.json", params, responseCallback);
    }

    /**
     * 获取地域校区数据
     *
     * @param tag              callback 标记
     * @param responseCallback 回调
     */
    public RequestHandle getAccountSelection(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // A fixed source value that is always sent.
        params.put("source", "4");
        return requestGet(tag, "/account/selection.json", params, responseCallback);
    }

    /**
     * 跟进记录列表
     *
     * @param tag              callback 标记
     * @param userId           作为用户id,可以是学员或咨询
     * @param isGrowth         是否是成长档案
     * @param responseCallback 回调
     */
    public RequestHandle getCommentList(Object tag, TXCrmModelConst.StudentType type, long userId, boolean isGrowth, int pageNo, int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // CONSULT maps to "0" and ROSTER to "1". Any other type, including null, sends no type
        // key.
        if (type == TXCrmModelConst.StudentType.CONSULT) {
            params.put("type", "0");
        } else if (type == TXCrmModelConst.StudentType.ROSTER) {
            params.put("type", "1");
        }
        params.put("userId", String.valueOf(userId));
        // isGrowth is always sent, as "1" or "0", never omitted.
        if (isGrowth) {
            params.put("isGrowth", "1");
        } else {
            params.put("isGrowth", "0");
        }
        putPageParams(params, pageNo, pageSize);//添加分页参数
        return requestGet(tag, "/roster/commentList.json", params, responseCallback);
    }


    /**
     * 转移学生
     *
     * @param tag tag标记
     * @param responseCallback 网络请求回调
     */
    public RequestHandle passStudentTo(Object tag, long studentId, long toCascadeId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // Both IDs are sent as given, even when 0.
        params.put("studentId", String.valueOf(studentId));
        params.put("toCascadeId", String.valueOf(toCascadeId));
        return requestGet(tag, "/roster/passto.json", params, responseCallback);
    }

    /**
     * 获取财务信息
     *
     * @param tag responseCallback 的 object
     * @param studentId 学生id
     * @param pageNo 页码
     * @param pageSize 每页大小
     */
    public RequestHandle getFinanceAccountInfo(Object tag, long studentId, int pageNo, int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("studentId", String.valueOf(studentId));
        putPageParams(params, pageNo, pageSize);
        return requestGet(tag, "/roster/financeAccountInfo.json", params, responseCallback);
    }
}
