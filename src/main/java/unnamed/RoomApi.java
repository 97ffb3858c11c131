package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEClassroomRecordCountModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Classroom requests over ClassroomApi: the org room list, course rooms, a room's detail, saving,
 * deleting, clearing and reusing rooms. Replies are parsed into the named model and handed to the
 * caller's callback together with the caller's extra value.
 */
public class RoomApi extends TXDataService {

    private ClassroomApi api;

    public RoomApi() {
        api = new ClassroomApi(AppContextHolder.getInstance().getAppContext());
    }

    // ---- replies -------------------------------------------------------------------------------

    private interface ModelSink<T> {
        void deliver(ApiError error, T model, Object extra);
    }

    private interface ResultSink {
        void deliver(ApiError error, Object extra);
    }

    private <T extends TXDataModel> ResponseCallback deliver(final Class<T> cls, final Object extra, final ModelSink<T> sink) {
        return new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, cls, new TXDataService.ModelCallback<T>() {
                    @Override
                    public void onResult(ApiError error, T model, Object tag) {
                        sink.deliver(error, model, tag);
                    }
                }, extra);
            }
        };
    }

    private ResponseCallback result(final Object extra, final ResultSink sink) {
        return new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, new TXDataService.ResultCallback() {
                    @Override
                    public void onResult(ApiError error, Object tag) {
                        sink.deliver(error, tag);
                    }
                }, extra);
            }
        };
    }

    private ResponseCallback result(final TXDataService.ResultCallback callback) {
        return result(null, new ResultSink() {
            @Override
            public void deliver(ApiError error, Object extra) {
                if (callback != null) {
                    callback.onResult(error, extra);
                }
            }
        });
    }

    private ResponseCallback result(final ApiCallbacks.ResultCallback callback) {
        return result(null, new ResultSink() {
            @Override
            public void deliver(ApiError error, Object extra) {
                if (callback != null) {
                    callback.onResult(error, null, extra);
                }
            }
        });
    }

    private ResponseCallback result(final DataCallbacks.ObjectCallback callback) {
        return result(null, new ResultSink() {
            @Override
            public void deliver(ApiError error, Object extra) {
                if (callback != null) {
                    callback.onResult(error, extra);
                }
            }
        });
    }

    private <T extends TXDataModel> ResponseCallback model(Class<T> cls, final TXDataService.ModelCallback<T> callback, Object extra) {
        return deliver(cls, extra, new ModelSink<T>() {
            @Override
            public void deliver(ApiError error, T model, Object tag) {
                if (callback != null) {
                    callback.onResult(error, model, tag);
                }
            }
        });
    }

    private <T extends TXDataModel> ResponseCallback model(Class<T> cls, final ServiceDataHelper.ModelCallback<T> callback, Object extra) {
        return deliver(cls, extra, new ModelSink<T>() {
            @Override
            public void deliver(ApiError error, T model, Object tag) {
                if (callback != null) {
                    callback.onModelResult(error, model, tag);
                }
            }
        });
    }

    private <T extends TXDataModel> ResponseCallback model(Class<T> cls, final ApiCallbacks.ModelCallback<T> callback, Object extra) {
        return deliver(cls, extra, new ModelSink<T>() {
            @Override
            public void deliver(ApiError error, T model, Object tag) {
                if (callback != null) {
                    callback.onModelResult(error, model, tag);
                }
            }
        });
    }

    private <T extends TXDataModel> ResponseCallback model(Class<T> cls, final DataCallbacks.ResultCallback<T> callback, Object extra) {
        return deliver(cls, extra, new ModelSink<T>() {
            @Override
            public void deliver(ApiError error, T model, Object tag) {
                if (callback != null) {
                    callback.onResult(error, model, tag);
                }
            }
        });
    }

    // ---- single room ---------------------------------------------------------------------------

    /**
     * Removes the room itself.
     */
    public RequestHandle deleteRoom(Object tag, long roomId, TXDataService.ResultCallback callback) {
        return api.removeClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle deleteRoom(Object tag, long roomId, ApiCallbacks.ResultCallback callback) {
        return api.removeClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle deleteRoom(Object tag, long roomId, DataCallbacks.ObjectCallback callback) {
        return api.removeClassRoom(tag, roomId, result(callback));
    }

    /**
     * Clears the lessons scheduled in the room.
     */
    public RequestHandle clearRoom(Object tag, long roomId, TXDataService.ResultCallback callback) {
        return api.deleteClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle clearRoom(Object tag, long roomId, ApiCallbacks.ResultCallback callback) {
        return api.deleteClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle clearRoom(Object tag, long roomId, DataCallbacks.ObjectCallback callback) {
        return api.deleteClassRoom(tag, roomId, result(callback));
    }

    /**
     * Puts a deleted room back in use.
     */
    public RequestHandle reuseRoom(Object tag, long roomId, TXDataService.ResultCallback callback) {
        return api.reuseClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle reuseRoom(Object tag, long roomId, ApiCallbacks.ResultCallback callback) {
        return api.reuseClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle reuseRoom(Object tag, long roomId, DataCallbacks.ObjectCallback callback) {
        return api.reuseClassRoom(tag, roomId, result(callback));
    }

    public RequestHandle getRoomDetail(Object tag, long roomId, TXDataService.ModelCallback<TXEOrgRoomModel> callback) {
        return api.getClassRoomInfo(tag, roomId, model(TXEOrgRoomModel.class, callback, null));
    }

    /**
     * Saves a new room (roomId 0) or an edited one.
     */
    public RequestHandle addOrEditRoom(Object tag, long roomId, long branchId, String roomNumber, String roomName, int roomSize,
                                       TXDataService.ModelCallback<TXEOrgRoomModel> callback) {
        return api.saveClassRoom(tag, roomId, branchId, roomNumber, roomName, roomSize, model(TXEOrgRoomModel.class, callback, null));
    }

    // ---- all rooms -----------------------------------------------------------------------------

    /**
     * The org's rooms filtered by status and ordered, one page at a time.
     */
    public RequestHandle getRoomList(Object tag, String key, long branchId, TXErpModelConst.ClassroomStatus status,
                                     TXErpModelConst.ClassroomOrderType orderType, int page,
                                     ApiCallbacks.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listOrgClassRooms(tag, key, branchId, status, orderType, page, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle listRooms(Object tag, String key, long branchId, TXErpModelConst.ClassroomStatus status,
                                   TXErpModelConst.ClassroomOrderType orderType, int page,
                                   DataCallbacks.ResultCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listOrgClassRooms(tag, key, branchId, status, orderType, page, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle getRecordCount(Object tag, ApiCallbacks.ModelCallback<TXEClassroomRecordCountModel> callback) {
        return api.getClassRecordCount(tag, model(TXEClassroomRecordCountModel.class, callback, null));
    }

    /**
     * Removes every room, whether or not lessons still use it.
     */
    public RequestHandle batchClearRooms(Object tag, ApiCallbacks.ResultCallback callback) {
        return api.clearAllClassRooms(tag, result(callback));
    }

    // ---- rooms of a course ---------------------------------------------------------------------

    /**
     * The rooms a course uses, one page at a time.
     */
    public RequestHandle getRoomList(Object tag, long courseId, int page, ServiceDataHelper.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listCourseRooms(tag, courseId, page, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle getRoomList(Object tag, long courseId, int page, DataCallbacks.ResultCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listCourseRooms(tag, courseId, page, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle loadCourseRooms(Object tag, long courseId, int page, TXDataService.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listCourseRooms(tag, courseId, page, model(TXOrgRoomListModel.class, callback, extra));
    }

    /**
     * Rooms matching key, each marked when the course uses it.
     */
    public RequestHandle searchRoomList(Object tag, String key, long courseId, ServiceDataHelper.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listClassRoomsWithCourse(tag, key, courseId, 0L, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle searchRoomList(Object tag, String key, long courseId, DataCallbacks.ResultCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listClassRoomsWithCourse(tag, key, courseId, 0L, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle loadRooms(Object tag, String key, long courseId, TXDataService.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listClassRoomsWithCourse(tag, key, courseId, 0L, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle loadRoomList(Object tag, String key, long courseId, TXDataService.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listClassRoomsWithCourse(tag, key, courseId, 0L, model(TXOrgRoomListModel.class, callback, extra));
    }

    public RequestHandle searchRooms(Object tag, String key, long courseId, TXDataService.ModelCallback<TXOrgRoomListModel> callback, Object extra) {
        return api.listClassRoomsWithCourse(tag, key, courseId, 0L, model(TXOrgRoomListModel.class, callback, extra));
    }
}
