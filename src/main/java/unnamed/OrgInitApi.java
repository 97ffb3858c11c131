/*
 * Sends organization setup requests: uploading an avatar by storage id, reporting that setup is
 * done, and saving the start-up page's logo, name and slogan. Each method builds its query
 * parameters in a Hashtable and sends a GET against the host that getBaseUrl picks for the current
 * environment.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class OrgInitApi extends TXAbsBaseApi {
    public OrgInitApi(Context ctx) {
        super(ctx);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType host) {
        String base;
        switch (host) {
            case TYPE_TEST:
                base = "http://test-m.staging.example";
                break;
            case TYPE_DEV:
                base = "http://dev-m.staging.example";
                break;
            case TYPE_BETA:
                base = "https://beta-m.service.example";
                break;
            default:
                base = "https://m.service.example";
                break;
        }
        return base;
    }

    public RequestHandle uploadAvatar(Object T, long storageId, String avatar, ResponseCallback callback) {
        // Hashtable throws NullPointerException on a null value, so avatar must not be null.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("storageId", String.valueOf(storageId));
        params.put("avatar", avatar);
        return this.requestGet(T, "/account/uploadAvatar.json", params, callback);
    }

    public RequestHandle reportHasSetUp(Object T, ResponseCallback callback) {
        return this.requestGet(T, "/orgInit/reportHasSetUp.json", null, callback);
    }

    public RequestHandle saveStartUpPageInfo(Object T, String orgLogo, long storageId, String orgName, String slogan, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("orgLogo", orgLogo);
        // storageId is sent only when positive. For example, 0 leaves it out, and the request
        // carries only the logo, name and slogan.
        if (storageId > 0) {
            params.put("storageId", String.valueOf(storageId));
        }
        // Like orgLogo, orgName and slogan must be non-null, or the Hashtable put throws.
        params.put("initOrgName", orgName);
        params.put("orgSlogan", slogan);
        return this.requestGet(T, "/orgInit/saveStartUpPageInfo.json", params, callback);
    }
}
