/*
 * Binds and unbinds this device's push channels through a push API object. Each reply is passed to
 * the caller's callback unparsed, via dispatchRawCallback.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXPushBindModel;

public class PushBindManager extends ServiceDataHelper {
    private PushApi pushService = new PushApi(AppContextHolder.getInstance().getAppContext());

    /**
     * 绑定推送
     */
    public RequestHandle bindPush(Object context, TXPushBindModel model, final DataBackCallback callback) {
        // The channel list is sent as a single JSON string, next to the brand field and the system
        // channel's value.
        String jsonStr = JsonUtils.toJson(model.channels);
        return pushService.bindPush(context, model.phoneBrand, model.systemChannel.getValue(),
                jsonStr, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                        dispatchRawCallback(response, callback, null);
                    }
                });
    }

    /**
     * 解绑推送
     */
    public RequestHandle unbindPush(Object context, final DataBackCallback callback) {
        return pushService.unbindPush(context, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }
}
