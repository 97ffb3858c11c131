/*
 * Wraps two calls of an auth API object built from the app context: one fetches the current auth
 * info and the other the organisation info. Each reply goes through the inherited parseModel,
 * which turns it into that call's model type before it reaches the caller's callback.
 */
package unnamed;

import com.baijiahulian.tianxiao.core.sdk.model.TXAuthInfoModel;
import com.baijiahulian.tianxiao.core.sdk.model.TXOrgInfoModel;

public class AuthRequestManager extends ServiceDataHelper {
    private AuthApi authService = new AuthApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle getAuthInfo(Object context, final ModelCallback<TXAuthInfoModel> callback) {
        return authService.getAuth(context, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                parseModel(response, TXAuthInfoModel.class, callback, null);
            }
        });
    }

    public RequestHandle getOrgInfo(Object context, final ModelCallback<TXOrgInfoModel> callback) {
        return authService.getOrgCascadeInfo(context, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper serviceResponse) {
                parseModel(response, TXOrgInfoModel.class, callback, null);
            }
        });
    }
}
