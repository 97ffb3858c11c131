package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

/**
 * Message and push endpoints.
 */
public class ImApi extends TXAbsBaseApi {

    public ImApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType developMode) {
        // Any environment other than test, dev or beta gets this default host.
        String url = "https://xy.service.example";
        switch (developMode) {
            case TYPE_TEST:
                url = "http://test-crm-m.ctest.company.example";
                break;
            case TYPE_DEV:
                url = "http://dev-xy.ctest.company.example";
                break;
            case TYPE_BETA:
                url = "https://beta-xy.service.example";
                break;
        }
        return url;
    }

    public RequestHandle getPushToken(Object tag, ResponseCallback rl) {
        // getPushToken sends an empty table, while getMsgSwitch passes null; both carry no
        // parameters.
        return requestGet(tag, "/push/getToken.json", new Hashtable<String, String>(), rl);
    }

    public RequestHandle getMsgSwitch(Object tag, ResponseCallback rl) {
        return requestGet(tag, "/message/getMsgSwitch.json", null, rl);
    }

    public RequestHandle setMsgSwitch(Object tag, int status, ResponseCallback rl) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("status", String.valueOf(status));
        return requestGet(tag, "/message/setMsgSwitch.json", param, rl);
    }

    public RequestHandle sendMsg(Object tag, int msgType, long senderId, int senderRole, long receiverId,
                              int receiverRole, String content, ResponseCallback rl) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("msgType", String.valueOf(msgType));
        param.put("senderId", String.valueOf(senderId));
        param.put("senderRole", String.valueOf(senderRole));
        param.put("receiverId", String.valueOf(receiverId));
        param.put("receiverRole", String.valueOf(receiverRole));
        // Hashtable rejects null values, so a null content throws NullPointerException here.
        param.put("content", content);
        return requestGet(tag, "/message/sendMsg.json", param, rl);
    }

    public RequestHandle getMsgList(Object tag, String lastMsgId, ResponseCallback rl) {
        Hashtable<String, String> param = new Hashtable<>();
        // A null lastMsgId throws NullPointerException for the same Hashtable reason.
        param.put("lastMsgId", lastMsgId);
        return requestGet(tag, "/message/getMsgList.json", param, rl);
    }

    public RequestHandle getDialogList(Object tag, long lastMsgId, long sender,
                                int senderRole, long receiver, int receiverRole, ResponseCallback rl) {
        Hashtable<String, String> param = new Hashtable<>();
        // lastMsgId is sent only when positive; 0 or less leaves it out of the request.
        if (lastMsgId > 0) {
            param.put("lastMsgId", String.valueOf(lastMsgId));
        }
        param.put("sender", String.valueOf(sender));
        param.put("senderRole", String.valueOf(senderRole));
        param.put("receiver", String.valueOf(receiver));
        param.put("receiverRole", String.valueOf(receiverRole));
        return requestGet(tag, "/message/dialogList.json", param, rl);
    }

    public RequestHandle getUserInfo(Object tag, long userId, int userRole, ResponseCallback rl) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("userId", String.valueOf(userId));
        param.put("userRole", String.valueOf(userRole));
        return requestGet(tag, "/message/getUserInfo.json", param, rl);
    }
}
