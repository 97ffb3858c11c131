/*
 * Wraps the consulter endpoints under /consult, /consulter, /customField, /config and /account.
 * They cover registration, status changes, conversion, transfer, calls, merging, sources, accounts
 * and custom fields. Nearly every method builds a Hashtable of query parameters and passes it,
 * with the caller's tag and callback, to the inherited requestGet, returning its RequestHandle;
 * most optional ids are sent only when positive. The growth-record method is the exception: it
 * delegates to the group message service from DataServiceManager and reports through a typed model
 * callback. The class keeps no state beyond its base class.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;

import com.baijiahulian.tianxiao.crm.sdk.model.TXMergeConsultInfoModel;

import java.util.Hashtable;

/**
 * Consulter API
 */
public class ConsulterApi extends DomainApi {

    /**
     * Equals this class's package-qualified name.
     */
    public static final String SERVICE_KEY = "unnamed.ConsulterApi";


    public ConsulterApi(Context context) {
        super(context);
    }

    //删除咨询人
    public RequestHandle deleteConsult(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The id is sent as given, with no positive check.
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/consult/delConsult.json", params, callback);
    }

    //发起通话
    public RequestHandle callConsult(Object tag, long studentId, long consulterId, String orgMobile, int userType, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Each id is sent only when positive; userType is always sent, and orgMobile must be
        // non-null because Hashtable rejects null values.
        if (studentId > 0) {
            params.put("consulterId", String.valueOf(studentId));
        }
        if (consulterId > 0) {
            params.put("studentId", String.valueOf(consulterId));
        }
        params.put("userType", String.valueOf(userType));
        params.put("orgMobile", orgMobile);
        return requestGet(tag, "/consult/callConsult.json", params, callback);
    }

    //取消自动拨号
    public RequestHandle cancelBidirectionalCall(Object tag, String orderNumber, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // orderNumber is sent as callId and must be non-null for the same reason.
        params.put("callId", orderNumber);
        return requestGet(tag, "/consult/cancelBidirectionalCall.json", params, callback);
    }

    //判断该线索是否被捞走了
    public RequestHandle isExistStu(Object tag, long consulterId, long studentId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Here an id is skipped only when exactly 0, so a negative id is still sent, and with both
        // at 0 the request carries no ids. Example: (0, 57) sends only userNumber=57.
        if (consulterId != 0) {
            params.put("consulterId", String.valueOf(consulterId));
        }
        if (studentId != 0) {
            params.put("userNumber", String.valueOf(studentId));
        }
        return requestGet(tag, "/consult/isExistStu.json", params, callback);
    }

    //合并咨询人
    public RequestHandle mergeConsulter(Object tag, TXMergeConsultInfoModel info, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The whole model is serialized by JsonUtils into one JSON string under the single key
        // param.
        params.put("param", JsonUtils.toJson(info));
        return requestGet(tag, "/consult/mergeConsulter.json", params, callback);
    }

    //创建/更新/获取咨询者
    public RequestHandle regConsulter(Object tag, String mobile, String name, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // mobile is always sent as openId and must be non-null; showName is sent only when
        // non-empty and consultId only when positive.
        params.put("openId", mobile);
        if (!TextUtils.isEmpty(name)) {
            params.put("showName", name);
        }
        if (consultId > 0) {
            params.put("consultId", String.valueOf(consultId));
        }
        return requestGet(tag, "/consult/regConsulter.json", params, callback);
    }

    //更改线索转化状态
    public RequestHandle changeConsultStatus(Object tag, long consultId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        // Both values are sent as given; the status number is not checked here.
        params.put("consultStatus", String.valueOf(status));
        return requestGet(tag, "/consulter/changeConsultStatus.json", params, callback);
    }

    //更改线索状态
    public RequestHandle changeStatus(Object tag, long consultId, int status, String comment, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        params.put("status", String.valueOf(status));
        // comment is sent as reason and must be non-null, since Hashtable.put rejects null values.
        params.put("reason", comment);
        return requestGet(tag, "/consulter/changeStatus.json", params, callback);
    }

    //转化为学生
    public RequestHandle convert(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/consulter/convert.json", params, callback);
    }

    //获取线索的流程状态
    public RequestHandle getConsultStatusConfig(Object tag, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Both values are fixed constants, so this call needs no input besides tag and callback.
        params.put("list", "1");
        params.put("source", "0");
        return requestGet(tag, "/config/consultStatus.json", params, callback);
    }

    public RequestHandle listAttrLog(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/consulter/listAttrLog.json", params, callback);
    }

    public RequestHandle pull(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/consulter/pull.json", params, callback);
    }

    public RequestHandle selectAccount(Object tag, int hasSource, long accountId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // hasSource is always sent as source; accountId is sent as consulterId only when positive.
        params.put("source", String.valueOf(hasSource));
        if (accountId > 0) {
            params.put("consulterId", String.valueOf(accountId));
        }
        return requestGet(tag, "/account/selection.json", params, callback);
    }

    /**
     * 获取来源列表接口
     */
    public RequestHandle selectSource(Object tag, int hasNextLevel, int isPaused, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // hasNextLevel is sent under the key scope, and isPaused is sent as given.
        params.put("scope", String.valueOf(hasNextLevel));
        params.put("isPaused", String.valueOf(isPaused));
        return requestGet(tag, "/consult/source/selection.json", params, callback);
    }

    /**
     * 转交线索
     */
    public RequestHandle passTo(Object tag, long consultId, long sId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        // sId is sent as cascadeId next to the consulter id.
        params.put("cascadeId", String.valueOf(sId));
        return requestGet(tag, "/consulter/passto.json", params, callback);
    }

    /**
     * 热门标签
     */
    public RequestHandle hotTagList(Object tag, ResponseCallback callback) {
        // No parameters are needed, so null is passed; outline below works the same way.
        return requestGet(tag, "/consulter/hotTagList.json", null, callback);
    }

    /**
     * 手动拉公海
     */
    public RequestHandle push(Object tag, long consulterId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consulterId));
        return requestGet(tag, "/consulter/push.json", params, callback);
    }

    public RequestHandle outline(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/consulter/outline.json", null, callback);
    }

    //获取咨询者列表
    public RequestHandle list(Object tag, Hashtable<String, String> params, ResponseCallback callback) {
        // The caller builds and owns the parameter table, which is passed through unchanged, so
        // any filter or paging keys must already be in it.
        return requestGet(tag, "/consulter/list.json", params, callback);
    }

    /**
     * 线索是否有效（标记）
     */
    public RequestHandle getConsultFlagById(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/consulter/getFlag.json", params, callback);
    }

    /**
     * 获取线索详情
     */
    public RequestHandle getConsultInfo(Object tag, long consultId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consultId));
        return requestGet(tag, "/customField/getConsultInfo1.json", params, callback);
    }

    /**
     * 保存线索或学生信息
     */
    public RequestHandle saveConsultUser(Object tag, long consultId, int isConsultOrStudent, int IsConvert, String customInfo, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // consultId is sent only when positive, while the two int flags are always sent under
        // saveStudent and confirm.
        if (consultId > 0) {
            params.put("consulterId", String.valueOf(consultId));
        }
        params.put("saveStudent", String.valueOf(isConsultOrStudent));
        params.put("confirm", String.valueOf(IsConvert));
        //json 串
        params.put("fieldValueList", customInfo);
        return requestGet(tag, "/customField/saveConsultUser.json", params, callback);
    }

    /**
     * 更改来源
     */
    public RequestHandle changeSource(Object tag, long consulterId, long sourceId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // sourceId is sent under the key source.
        params.put("consulterId", String.valueOf(consulterId));
        params.put("source", String.valueOf(sourceId));
        return requestGet(tag, "/consulter/changeSource.json", params, callback);
    }

    /**
     * 成长记录: the comments marked as growth records, one page of up to 100.
     */
    public RequestHandle getConsulterGrownRecords(Object tag, long consulterId, TXDataService.ModelCallback<TXCommentListDataModel> callback, Object extra) {
        // Unlike the other methods, this does not use requestGet. It goes through the shared group
        // message service, so the callback and extra follow that service's ModelCallback contract,
        // and the returned handle is whatever getComments returns.
        return DataServiceManager.getInstance().getGroupMsgService().getComments(tag, TXCrmModelConst.StudentType.CONSULT, consulterId,
                true, 1, 100, callback, extra);
    }
}
