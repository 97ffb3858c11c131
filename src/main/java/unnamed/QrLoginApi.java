/*
 * Sends the two QR login requests: one creates a login for a url, the other confirms one by qrid.
 * Both go through requestGet inherited from MarketingApi.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

public class QrLoginApi extends MarketingApi {

    public QrLoginApi(Context context) {
        super(context);
    }

    /**
     * url must be non-null, since Hashtable rejects null values.
     */
    public RequestHandle createQrLogin(Object tag, String url, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("url", url);
        return requestGet(tag, "/app/qrLogin.do", params, callback);
    }


    public RequestHandle confirmQrLogin(Object tag, String qrid, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("qrid", qrid);
        return requestGet(tag, "/app/confirmQrLogin.do", params, callback);
    }
}
