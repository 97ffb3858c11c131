package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.account.sdk.model.TXAScanCodeLoginModel;

/**
 * Signing in elsewhere (a web page) by scanning its QR code with the signed-in app: the scanned
 * code is checked first, then the login it asks for is confirmed.
 */
public class LessonService extends BaseDataService2 {

    private final QrLoginApi api;

    public LessonService(Context context) {
        api = new QrLoginApi(context);
    }

    /**
     * Checks the scanned code; the answer holds the qrid to confirm.
     */
    public RequestHandle checkQrCode(Object tag, String url, final ModelCallback<TXAScanCodeLoginModel> callback) {
        return api.createQrLogin(tag, url, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                requestModel(response, TXAScanCodeLoginModel.class, callback, null);
            }
        });
    }

    public RequestHandle loginByQrCode(Object tag, String qrid, final DataCallback callback) {
        return api.confirmQrLogin(tag, qrid, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                requestData(response, callback, null);
            }
        });
    }
}
