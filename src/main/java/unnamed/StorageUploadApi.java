/*
 * Uploads files to the storage endpoint through the inherited requestUpload. The current auth
 * token is placed in the path as a query parameter. It can also flag the upload with cdbAtt=1.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class StorageUploadApi extends TXAbsBaseApi {

    public StorageUploadApi(Context context) {
        super(context);
    }

    /**
     * /storage/upload.json
     */
    public RequestHandle uploadFile(Object tag, boolean isCdbAtt, Hashtable<String, String> params, Hashtable<String, TXFileModel> files, ResponseCallback listener) {

        // The token goes into the path string itself, so it travels in the query rather than in
        // the params table.
        String pathWithParams = String.format("%s?auth_token=%s", "/storage/upload.json", AccountManager.getInstance().getAuthToken());

        // cdbAtt=1 is added only when the flag is set. A null table is replaced so the flag has
        // somewhere to go. A non-null table from the caller is changed in place.
        if (isCdbAtt) {
            if (params == null) {
                params = new Hashtable<>();
            }
            params.put("cdbAtt", "1");
        }

        return requestUpload(tag, pathWithParams, params, files, listener);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        String baseUrl;
        // Test and dev use plain-HTTP hosts and beta uses its own HTTPS host. Every other
        // environment goes to the production host.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://test-erp-m.ctest.eduvendor.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-ke.ctest.eduvendor.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-ke.orgapp.example";
                break;
            default:
                baseUrl = "https://ke.orgapp.example";
                break;
        }

        return baseUrl;
    }


}
