package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMPushModel;

import java.util.Hashtable;

/**
 * Reports the push channels of this device to the IM server, so that chat messages reach the
 * device while the app is closed.
 */
public class IMPushManager {

    private static final IMPushManager INSTANCE = new IMPushManager();

    private PushApi api;

    public static IMPushManager getInstance() {
        return INSTANCE;
    }

    private IMPushManager() {
    }

    public void bindChannel(Context context, TXIMPushModel model, final PushBindCallback callback) {
        if (api == null) {
            api = new PushApi(context.getApplicationContext());
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("channels", JsonUtils.toJson(model.channels));
        api.bind(this, params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                if (callback != null) {
                    callback.onBindResult(result.code, result.msg);
                }
            }
        });
    }

    /**
     * The push bind request, on the IM host.
     */
    static class PushApi extends ImApi {
        PushApi(Context context) {
            super(context);
        }

        void bind(Object tag, Hashtable<String, String> params, ResponseCallback callback) {
            requestGet(tag, "/im/push/bind.json", params, callback);
        }
    }
}
