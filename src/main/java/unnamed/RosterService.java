package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXAddContactsDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterContactInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;

import java.util.Hashtable;

/**
 * Roster (学员名册) requests: the filtered roster list, and adding students from the address book
 * one by one or in a batch.
 */
public class RosterService extends DomainApi {

    public static final String SERVICE_NAME = "unnamed.RosterService";
    public static final String SERVICE_KEY = SERVICE_NAME;

    public RosterService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    private static void putIfSet(Hashtable<String, String> params, String key, long value) {
        if (value >= 0) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Roster page. Every filter given as -1 is left out.
     */
    public RequestHandle getRosterList(Object tag, long courseId, String keyword, int simple, int status, int sex,
                                       int ageStart, int ageEnd, int grade, int source, int consultant, int tagId,
                                       int pageNum, final TXDataService.ModelCallback<TXRosterListDataModel> callback,
                                       final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        putIfSet(params, "courseId", courseId);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        putIfSet(params, "simple", simple);
        putIfSet(params, "status", status);
        putIfSet(params, "sex", sex);
        putIfSet(params, "ageStart", ageStart);
        putIfSet(params, "ageEnd", ageEnd);
        putIfSet(params, "grade", grade);
        putIfSet(params, "source", source);
        putIfSet(params, "consultant", consultant);
        putIfSet(params, "tagId", tagId);
        params.put("pageNum", String.valueOf(pageNum));
        return requestGet(tag, "/roster/list.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXRosterListDataModel.class, callback, extra);
            }
        });
    }

    public RequestHandle addContacts(Object tag, TXRosterContactInfoDataModel[] contacts,
                                     final TXDataService.ModelCallback<TXAddContactsDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("contacts", JsonUtils.toJson(contacts));
        return requestGet(tag, "/roster/addContacts.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXAddContactsDataModel.class, callback, extra);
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
}
