package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.Hashtable;

/**
 * Rooms of courses: the room list (all rooms of the org when courseId is 0) and marking a course's
 * default room.
 */
public class ClassRoomService extends TXDataService {

    public static final String SERVICE_KEY = "erp.service.classroom";

    private final ClassroomApi classroomApi;
    private final DefaultRoomApi defaultRoomApi;

    public ClassRoomService() {
        Context context = AppContextHolder.getInstance().getAppContext();
        classroomApi = new ClassroomApi(context);
        defaultRoomApi = new DefaultRoomApi(context);
    }

    /**
     * Rooms, each marked when the course uses it; page is not sent, the whole list comes back.
     */
    public RequestHandle getRoomList(Object tag, long courseId, int page, final TXDataService.ModelCallback<TXOrgRoomListModel> callback, final Object extra) {
        return classroomApi.listClassRoomsWithCourse(tag, null, courseId, 0L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXOrgRoomListModel.class, callback, extra);
            }
        });
    }

    /**
     * Makes the room the course's default room (state 1) or not (state 0).
     */
    public RequestHandle setDefaultRoom(Object tag, long courseId, long roomId, int state, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return defaultRoomApi.setDefault(tag, courseId, roomId, state, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    private static class DefaultRoomApi extends ServerUrlApi {
        DefaultRoomApi(Context context) {
            super(context);
        }

        RequestHandle setDefault(Object tag, long courseId, long roomId, int state, ResponseCallback callback) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("courseId", String.valueOf(courseId));
            params.put("roomId", String.valueOf(roomId));
            params.put("isDefault", String.valueOf(state));
            return requestPost(tag, "/classroom/setDefaultRoom.json", params, callback);
        }
    }
}
