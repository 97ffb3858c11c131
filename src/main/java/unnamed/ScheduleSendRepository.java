/*
 * Sends course-schedule SMS through CourseSmsApi; sendSchedule serializes the id list and parses
 * the reply into TXSendScheduleResultModel, handing back the caller's extra.
 */
package unnamed;

import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSendScheduleResultModel;

import java.util.ArrayList;

public class ScheduleSendRepository extends ServiceDataHelper {

    private CourseSmsApi api;

    public ScheduleSendRepository(){
        api = new CourseSmsApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle sendSchedule(Object tag, long startTime, int typeId, ArrayList<Long> ids, final ServiceCallback<TXSendScheduleResultModel> callback, final Object extra){
        // The id list goes out as one JSON string from JsonUtils; startTime and typeId pass
        // through unchanged.
        String idsStr = JsonUtils.toString(ids);
        return api.sendCourseSms(tag, startTime, typeId, idsStr, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseAndDispatch(response, TXSendScheduleResultModel.class, callback, extra);
            }
        });
    }
}
