/*
 * Builds and sends classroom requests: room lists by course, by schedule, or paged with filter and
 * sort, plus saving a room, reading one room's info, and the delete, reuse and clear calls. Most
 * methods fill a fresh Hashtable with only the arguments that pass their check, then hand the
 * endpoint path, the map, the caller's target and the callback to the inherited requestGet and
 * return its RequestHandle. getClassRecordCount and clearAllClassRooms pass null instead of a map.
 * The class declares no fields, so calls are independent and need no set order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;

import java.util.Hashtable;

public class ClassroomApi extends ServerUrlApi {

    /**
     * Only forwards the context to ServerUrlApi; there is no other setup.
     */
    public ClassroomApi(Context context) {
        super(context);
    }

    /***
     * 获取教室列表
     */
    public RequestHandle listClassRoomsWithCourse(Object target, String key, long courseId, long branchId, ResponseCallback handler) {
        // Each filter goes in only when set. For example, key "", courseId 0 and branchId 12
        // produce a map holding just branchId=12, so zero or less means "no filter".
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(key))
            params.put("key", key);
        if (courseId > 0)
            params.put("courseId", String.valueOf(courseId));
        if (branchId > 0)
            params.put("branchId", String.valueOf(branchId));

        return requestGet(target, "/classroom/listWithCourse.json", params, handler);
    }

    /**
     * 教室排课列表
     */
    public RequestHandle listCourseRooms(Object target, long timeSpanId, int pageIndex, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        // The timeSpanId argument is sent under the courseId key, even when it is 0. Because the
        // check is >= 0, page 0 still gets page parameters and only a negative index turns paging
        // off.
        params.put("courseId", String.valueOf(timeSpanId));
        if (pageIndex >= 0)
            putPageParams(params, pageIndex, 20);

        return requestGet(target, "/classroom/listCourseRooms.json", params, handler);
    }

    /***
     * 独立出来的，可按照order功能排序。
     */
    public RequestHandle listOrgClassRooms(Object target, String key,
                                           long branchId, TXErpModelConst.ClassroomStatus status, TXErpModelConst.ClassroomOrderType orderType,
                                           int pageIndex, ResponseCallback handler) {
        Hashtable<String, String> map = new Hashtable<>();
        if (!TextUtils.isEmpty(key))
            map.put("key", key);
        if (branchId > 0)
            map.put("branchId", String.valueOf(branchId));
        // status is sent when its value is 0 or more, but order only when above 0. For example, an
        // orderType whose value is 0 is left out just like a null one.
        if (status != null && status.getValue() >= 0)
            map.put("status", String.valueOf(status.getValue()));
        if (orderType != null && orderType.getValue() > 0)
            map.put("order", String.valueOf(orderType.getValue()));
        // Here page 0 adds no page parameters, unlike listCourseRooms, where 0 does.
        if (pageIndex > 0)
            putPageParams(map, pageIndex, 20);

        return requestGet(target, "/classroom/getOrgClassRoomsList.json", map, handler);
    }

    /**
     * 教室排课删除
     */
    public RequestHandle deleteClassRoom(Object target, long roomId, ResponseCallback handler) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        // A roomId of 0 or less still sends the request, with an empty map.
        if (roomId > 0)
            hashtable.put("roomId", String.valueOf(roomId));
        return requestGet(target, "/classroom/deleteClassRoom.json", hashtable, handler);
    }

    public RequestHandle reuseClassRoom(Object target, long roomId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        if (roomId > 0)
            param.put("roomId", String.valueOf(roomId));
        return requestGet(target, "/classroom/reuseClassRoom.json", param, callback);
    }

    /***
     * 获取是否有教室可以删除
     */
    public RequestHandle getClassRecordCount(Object target, ResponseCallback callback) {
        // Takes no parameters, so no map is built.
        return requestGet(target, "/classroom/getClassRecordCount.json", null, callback);
    }

    /***
     * 删除教室，但是只是删除当前教室
     */
    public RequestHandle removeClassRoom(Object target, long roomId, ResponseCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        if (roomId > 0)
            param.put("roomId", String.valueOf(roomId));

        // This is the same path that CourseApi.unbindCourseRoom calls, but without a courseId.
        return requestGet(target, "/classroom/delClassRoom.json", param, callback);
    }

    /**
     * 删除所有的教室，不关心是否还有课程使用
     */
    public RequestHandle clearAllClassRooms(Object target, ResponseCallback callback) {
        // Takes no room id; the request goes out with no parameters.
        return requestGet(target, "/classroom/clearAllClassRoom.json", null, callback);
    }

    /***
     * 保存教室
     */
    public RequestHandle saveClassRoom(Object target, long roomId,
                                       long branchId, String roomNumber, String roomName, int roomSize, ResponseCallback callback) {
        // Every field is optional. roomId 0 or roomSize 0 is omitted, and so is an empty
        // roomNumber or roomName, so none of these can be sent as zero or blank.
        Hashtable<String, String> params = new Hashtable<>();
        if (roomId > 0)
            params.put("roomId", String.valueOf(roomId));
        if (branchId > 0)
            params.put("branchId", String.valueOf(branchId));
        if (!TextUtils.isEmpty(roomNumber))
            params.put("roomNumber", roomNumber);
        if (!TextUtils.isEmpty(roomName))
            params.put("roomName", roomName);
        if (roomSize > 0)
            params.put("roomSize", String.valueOf(roomSize));

        return requestGet(target, "/classroom/save.json", params, callback);
    }

    public RequestHandle getClassRoomInfo(Object target, long roomId, ResponseCallback handler) {
        Hashtable<String, String> params = new Hashtable<>();
        if (roomId > 0)
            params.put("roomId", String.valueOf(roomId));

        return requestGet(target, "/classroom/info.json", params, handler);
    }
}
