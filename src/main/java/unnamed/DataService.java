package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCMessageListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.Hashtable;

/**
 * Message requests of the CRM chat: sending a message, the history with one user, and the
 * activities (parties) that can be sent into a chat.
 */
public class DataService extends DomainApi {

    public static final String SERVICE_KEY = "unnamed.DataService";

    public DataService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle sendMessage(Object tag, long toUserId, int toUserType, int msgType, String content,
                                     final TXDataService.ModelCallback<TXNullableDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("receiver", String.valueOf(toUserId));
        params.put("receiverType", String.valueOf(toUserType));
        params.put("msgType", String.valueOf(msgType));
        params.put("content", content == null ? "" : content);
        return requestGet(tag, "/message/send.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXNullableDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Messages between the signed-in user and another user older than cursor (0 for the newest).
     */
    public RequestHandle fetchHistory(Object tag, long cursor, long userId, int userType, long toUserId, int toUserType,
                                      final TXDataService.ModelCallback<TXCMessageListDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        params.put("userId", String.valueOf(userId));
        params.put("userType", String.valueOf(userType));
        params.put("toUserId", String.valueOf(toUserId));
        params.put("toUserType", String.valueOf(toUserType));
        return requestGet(tag, "/message/history.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXCMessageListDataModel.class, callback, extra);
            }
        });
    }

    public RequestHandle fetchParties(Object tag, final TXDataService.ModelCallback<TXCTypePartyModel> callback, final Object extra) {
        return requestGet(tag, "/message/typeParty.json", new Hashtable<String, String>(), new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXCTypePartyModel.class, callback, extra);
            }
        });
    }
}
