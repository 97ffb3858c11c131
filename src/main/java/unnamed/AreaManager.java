package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAreaModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the area tree of the account part: provinces (level 1) and the cities of a province
 * (level 2).
 */
public class AreaManager {

    public interface AreaCallback {
        void onResult(ApiError error, List<TXAAreaModel> areas);
    }

    private static AreaManager instance;

    private final AddressApi api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    private AreaManager() {
        api = new AddressApi(AppContextHolder.getInstance().getAppContext());
    }

    public void getProvinces(Object tag, AreaCallback callback) {
        api.getAreaList(tag, 0, 1, new AreaResponse(callback));
    }

    public void getCities(Object tag, long provinceId, AreaCallback callback) {
        api.getAreaList(tag, provinceId, 2, new AreaResponse(callback));
    }

    /**
     * The detail is either an array of areas or an object holding them under "list".
     */
    private class AreaResponse implements ResponseCallback {
        private final AreaCallback callback;

        AreaResponse(AreaCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResponse response, RequestDumper dumper) {
            ApiError error = ApiError.fromCodeAndMessage(response.code, response.msg);
            final List<TXAAreaModel> areas = new ArrayList<>();
            if (response.code == 0 && !TextUtils.isEmpty(response.detail)) {
                try {
                    JsonElement element = new JsonParser().parse(response.detail);
                    JsonArray array = null;
                    if (element.isJsonArray()) {
                        array = element.getAsJsonArray();
                    } else if (element.isJsonObject() && element.getAsJsonObject().has("list")) {
                        array = element.getAsJsonObject().getAsJsonArray("list");
                    }
                    if (array != null) {
                        for (JsonElement item : array) {
                            areas.add(TXAAreaModel.modelWithJson(item));
                        }
                    }
                } catch (Exception e) {
                    error = ApiError.fromCodeAndMessage(1012021006L, "");
                }
            }
            final ApiError result = error;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(result, areas);
                    }
                }
            });
        }
    }
}
