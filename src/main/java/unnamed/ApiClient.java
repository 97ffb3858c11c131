package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.common.network.HttpResponseResult;
import com.dralania.org.sdk.api.model.BalanceInfoModel;
import com.dralania.org.sdk.api.model.BalanceListModel;
import com.dralania.org.sdk.api.model.BankInfoModel;
import com.dralania.org.sdk.api.model.BankListModel;
import com.dralania.org.sdk.api.model.BindBankCardModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.Hashtable;

/**
 * Request core of the org screens' APIs (LoginApi, OrgApi, CourseSearchApi ...), and the money
 * and bank card requests. A request is posted through TXNetwork, the body is parsed with Gson into
 * the model class, and the callback runs on the main thread: onSuccess with the model when the
 * request went through and the model's code is a success, onFailure otherwise.
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    /** Network or parse failure; the server's own codes are passed as they come. */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Result of one org API request. */
    public interface Callback<T> {
        void onSuccess(T model);

        void onFailure(int code, String msg);
    }

    /** Model callback of the data services, as the filter menus use it. */
    public interface ModelCallback<T extends TXDataModel> extends DataCallbacks.ResultCallback<T> {
    }

    public static String getBaseUrl() {
        TXDeployManager.EnvironmentType type = TXDeployManager.getEnvironment();
        if (type == null) {
            return "https://m.orgapp.example";
        }
        switch (type) {
            case TYPE_TEST:
                return "http://test-orgapp-m.ctest.eduvendor.example";
            case TYPE_DEV:
                return "http://dev-orgapp-m.ctest.eduvendor.example";
            case TYPE_BETA:
                return "https://beta-m.orgapp.example";
            default:
                return "https://m.orgapp.example";
        }
    }

    /**
     * Posts params to path (relative to getBaseUrl, or a full http url). Null values are left out.
     */
    public static <T> RequestCanceller post(Object tag, String path, Hashtable<String, String> params,
                                            final Class<T> modelClass, final Callback<T> callback) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : getBaseUrl() + path;
        Hashtable<String, String> body = new Hashtable<>();
        if (params != null) {
            body.putAll(params);
        }
        RequestCanceller canceller = TXNetwork.getInstance().post(url, body, null, new RequestCompletionListener() {
            @Override
            public void onRequestCompleted(ApiResult result, String response, RequestDumper dumper) {
                deliver(result, response, modelClass, callback);
            }
        });
        if (canceller != null && tag != null) {
            NetworkManager.getInstance().track(tag, canceller);
        }
        return canceller;
    }

    /** Posts params with the file at filePath under fileKey (an image or a voice upload). */
    public static <T> RequestCanceller upload(Object tag, String path, Hashtable<String, String> params, String fileKey,
                                              String filePath, TXFileModel.MediaType type,
                                              final Class<T> modelClass, final Callback<T> callback) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : getBaseUrl() + path;
        Hashtable<String, String> body = new Hashtable<>();
        if (params != null) {
            body.putAll(params);
        }
        Hashtable<String, TXFileModel> files = new Hashtable<>();
        files.put(fileKey, new TXFileModel(new File(filePath), type));
        RequestCanceller canceller = TXNetwork.getInstance().postFiles(url, body, files, null, new RequestCompletionListener() {
            @Override
            public void onRequestCompleted(ApiResult result, String response, RequestDumper dumper) {
                deliver(result, response, modelClass, callback);
            }
        });
        if (canceller != null && tag != null) {
            NetworkManager.getInstance().track(tag, canceller);
        }
        return canceller;
    }

    /** Puts value under key unless it is null. */
    public static void put(Hashtable<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    private static <T> void deliver(ApiResult result, String response, Class<T> modelClass, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        final int code;
        final String msg;
        T model = null;
        if (result == null || result.code != 0 || TextUtils.isEmpty(response)) {
            code = result != null && result.code != 0 ? (int) result.code : ERROR_NETWORK;
            msg = result != null ? result.msg : null;
        } else {
            T parsed = null;
            try {
                parsed = GSON.fromJson(response, modelClass);
            } catch (Exception e) {
                ChunkedLogger.error(TAG, "parse error: " + e.getMessage());
            }
            if (parsed == null) {
                code = ERROR_PARSE;
                msg = null;
            } else if (parsed instanceof BaseResultModel && ((BaseResultModel) parsed).code != BaseResultModel.SUCCESS) {
                code = ((BaseResultModel) parsed).code;
                msg = ((BaseResultModel) parsed).msg;
            } else {
                code = 0;
                msg = null;
                model = parsed;
            }
        }
        final T finalModel = model;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(finalModel);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    // ---- money and bank cards ----

    public static RequestCanceller getBalanceInfo(Context context, String authToken, Callback<BalanceInfoModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        return post(context, "/finance/getBalanceInfo.json", params, BalanceInfoModel.class, callback);
    }

    /** Banks a card can be bound at. */
    public static RequestCanceller getBankList(Context context, String authToken, Callback<BankListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        return post(context, "/finance/getBankList.json", params, BankListModel.class, callback);
    }

    public static RequestCanceller getBankInfo(Context context, String authToken, String bankNo, Callback<BankInfoModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        put(params, "bankNo", bankNo);
        return post(context, "/finance/getBankInfo.json", params, BankInfoModel.class, callback);
    }

    public static RequestCanceller bindBankCard(Context context, String phone, String bankName, String bankNo, String cardNo,
                                                long provinceId, long cityId, String name, Callback<BindBankCardModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        put(params, "phone", phone);
        put(params, "bankName", bankName);
        put(params, "bankNo", bankNo);
        put(params, "cardNum", cardNo);
        put(params, "provinceId", provinceId);
        put(params, "cityId", cityId);
        put(params, "name", name);
        return post(context, "/finance/addBankCard.json", params, BindBankCardModel.class, callback);
    }

    public static RequestCanceller unbindBankCard(Context context, String authToken, String code, String cardNo, String bankNo,
                                                  Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        put(params, "code", code);
        put(params, "cardNum", cardNo);
        put(params, "bankNo", bankNo);
        return post(context, "/finance/delBankCard.json", params, BaseResultModel.class, callback);
    }

    /** Sends the SMS code that a withdrawal or unbinding asks for. */
    public static RequestCanceller sendVerifyCode(Context context, String authToken, String phone, Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        put(params, "mobile", phone);
        return post(context, "/finance/sendCode.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller drawCash(Context context, String authToken, double money, String code, String cardNum, String bankNo,
                                            Callback<BalanceInfoModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        put(params, "money", money);
        put(params, "code", code);
        put(params, "cardNum", cardNum);
        put(params, "bankNo", bankNo);
        return post(context, "/finance/addDrawCash.json", params, BalanceInfoModel.class, callback);
    }

    /** One page (from 1) of the balance records, by teacher (null: all) and date range (null: any). */
    public static RequestCanceller getBalanceList(Context context, String authToken, int page, Long teacherId,
                                                  java.util.Date startDate, java.util.Date endDate, Callback<BalanceListModel> callback) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "auth_token", authToken);
        put(params, "pageNum", page);
        put(params, "pageSize", 20);
        put(params, "teacherId", teacherId);
        put(params, "startDate", startDate == null ? null : format.format(startDate));
        put(params, "endDate", endDate == null ? null : format.format(endDate));
        return post(context, "/finance/getBalanceList.json", params, BalanceListModel.class, callback);
    }
}
