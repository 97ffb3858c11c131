package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCrmAddTagModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagListDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.Hashtable;

/**
 * Requests of the trainee add/edit screen: load, add and update a roster student, add tags.
 */
public class RosterDataService extends DomainApi {

    public static final String SERVICE_KEY = "unnamed.RosterDataService";

    public RosterDataService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle getRoster(Object tag, long studentId,
                                   final TXDataService.ModelCallback<TXRosterInfoDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("studentId", String.valueOf(studentId));
        return requestGet(tag, "/roster/getRosterInfo.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXRosterInfoDataModel.class, callback, extra);
            }
        });
    }

    public RequestHandle addRoster(Object tag, TXRosterInfoDataModel roster,
                                   final TXDataService.ModelCallback<TXStudentAddSuccessModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("param", JsonUtils.toJson(roster));
        return requestGet(tag, "/roster/add.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXStudentAddSuccessModel.class, callback, extra);
            }
        });
    }

    public RequestHandle updateRoster(Object tag, long studentId, TXRosterInfoDataModel roster,
                                      final TXDataService.ModelCallback<TXNullableDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("studentId", String.valueOf(studentId));
        params.put("param", JsonUtils.toJson(roster));
        return requestGet(tag, "/roster/update.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXNullableDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Saves new tags (tagId 0) for the student; the answer lists them with their ids.
     */
    public RequestHandle addTags(Object tag, long studentId, TXCrmModelConst.StudentType type, TXTagListDataModel.Tag[] tags,
                                 final TXDataService.ModelCallback<TXCrmAddTagModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("studentId", String.valueOf(studentId));
        params.put("type", String.valueOf(type.getValue()));
        params.put("tags", JsonUtils.toJson(tags));
        return requestGet(tag, "/tag/addTags.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXCrmAddTagModel.class, callback, extra);
            }
        });
    }
}
