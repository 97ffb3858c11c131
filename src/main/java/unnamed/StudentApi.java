/*
 * Queries an organization's students and a student's growth records. The two list methods build
 * the same query: an optional key, courseId, and paging with a fixed size of 200 when the offset
 * is zero or more. Both send it as a GET to the same path, so identical arguments give identical
 * requests. The growth-record method instead delegates to the comment service held by
 * DataServiceManager and returns that service's handle.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;

import java.util.Hashtable;

public class StudentApi extends ServerUrlApi {

    /**
     * Public constant holding this class's own qualified name as a string.
     */
    public static final String SERVICE_KEY = "unnamed.StudentApi";

    public StudentApi(Context context) {
        super(context);
    }

    /**
     * [机构]查询 所有学生
     */
    public RequestHandle listOrgStudents(Object tag, String searchKey,
                                                        int offset, long courseId,
                                                        ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("key", searchKey);
        }
        map.put("courseId", String.valueOf(courseId));

        // A negative offset omits the paging parameters entirely. Otherwise offset is passed in
        // the page slot with a size of 200, e.g. offset 0 asks for the first 200.
        if (offset >= 0) {
            putPageParams(map, offset, 200);
        }

        return requestGet(tag, "/student/orgAllStudentList.json",map, callback);
    }

    /**
     * [机构]根据课程id查学生
     */
    public RequestHandle listStudentsByCourse(Object tag, String searchKey,
                                                             int offset, long courseId,
                                                             ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("key", searchKey);
        }
        map.put("courseId", String.valueOf(courseId));

        if (offset >= 0) {
            putPageParams(map, offset, 200);
        }

        return requestGet(tag, "/student/orgAllStudentList.json",map, callback);
    }

    /**
     * 成长记录: the comments marked as growth records, one page of up to 100.
     */
    public RequestHandle getStudentGrownRecords(Object tag, long studentId, TXDataService.ModelCallback<TXCommentListDataModel> callback, Object extra) {
        // The roster student type and the true argument are fixed here; tag, callback and extra
        // are forwarded unchanged.
        return DataServiceManager.getInstance().getGroupMsgService().getComments(tag, TXCrmModelConst.StudentType.ROSTER, studentId,
                true, 1, 100, callback, extra);
    }
}
