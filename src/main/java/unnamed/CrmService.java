package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCallRecordModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallUserInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;
import com.google.gson.JsonElement;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * CRM requests of the call-consult, call-record and clue-history screens. Each result is parsed
 * into its model and handed to the callback on the main thread, with the caller's extra as tag.
 */
public class CrmService extends DomainApi {

    public static final String KEY = "unnamed.CrmService";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public CrmService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    //通话咨询的基本信息
    public RequestHandle addCallConsult(Object tag, long consulterId, String mobile, long callId,
                                        final TXDataService.ModelCallback<TXCallUserInfoModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        if (consulterId > 0) {
            params.put("consulterId", String.valueOf(consulterId));
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("callId", String.valueOf(callId));
        return requestGet(tag, "/consult/callConsultInfo.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                deliver(result, TXCallUserInfoModel.class, callback, extra);
            }
        });
    }

    //线索捞取记录
    public RequestHandle loadClueHistory(Object tag, long consulterId,
                                         final TXDataService.ModelCallback<TXClueHistoryModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consulterId));
        return requestGet(tag, "/consulter/listAttrLog.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                deliver(result, TXClueHistoryModel.class, callback, extra);
            }
        });
    }

    //捞取线索
    public RequestHandle submitClueHistory(Object tag, long consulterId,
                                           final TXDataService.ModelCallback<TXNullableDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterId", String.valueOf(consulterId));
        return requestGet(tag, "/consulter/pull.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                deliver(result, TXNullableDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 通话记录
     *
     * @param ownerType 0 按咨询者ID查询，1 按学员ID查询
     */
    public RequestHandle loadCallRecords(Object tag, long id, int ownerType,
                                         final TXDataService.ModelCallback<TXCallRecordModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        if (ownerType == 0) {
            params.put("consulterId", String.valueOf(id));
        } else {
            params.put("studentId", String.valueOf(id));
        }
        return requestGet(tag, "/consult/callRecords.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                deliver(result, TXCallRecordModel.class, callback, extra);
            }
        });
    }

    /**
     * Parses detail into cls (through its static modelWithJson when it has one, else through
     * Gson) and calls back on the main thread. On a non-zero code the model is null.
     */
    public static <T extends TXDataModel> void deliver(ApiResponse response, final Class<T> cls,
                                                       final TXDataService.ModelCallback<T> callback, final Object extra) {
        ApiError error = ApiError.fromCodeAndMessage(response.code, response.msg);
        T model = null;
        if (error.code == 0L) {
            try {
                model = parse(response.detail, cls);
            } catch (Exception e) {
                error = ApiError.fromCodeAndMessage(1012021006L, e.getMessage());
            }
        }
        final ApiError result = error;
        final T data = model;
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, data, extra);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends TXDataModel> T parse(String detail, Class<T> cls) throws Exception {
        if (TextUtils.isEmpty(detail)) {
            return cls.newInstance();
        }
        Method method = null;
        try {
            method = cls.getDeclaredMethod("modelWithJson", JsonElement.class);
        } catch (NoSuchMethodException ignored) {
        }
        if (method != null) {
            return (T) method.invoke(null, JsonUtils.parseElement(detail));
        }
        return TXDataModel.doParse(detail, cls);
    }
}
