/*
 * Wraps the remote calls for an experience application flow. Each public method starts a request
 * through ExperienceApi or VerifyCodeRequest with a ResponseCallback, then passes the raw
 * ApiResponse to the inherited requestModel or requestData to turn it into a model or plain data.
 * The result is forwarded to the caller's callback only when that callback is non-null.
 * fetchExtraInfo also reads a cached model under a fixed key before the request and writes
 * successful results back under the same key.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.account.sdk.model.TXAExperienceDisplayModel;
import com.baijiahulian.tianxiao.account.sdk.model.TXAExperienceExtraInfoModel;

public class ExperienceService extends BaseDataService2 {

    private ExperienceApi remoteService;

    private VerifyCodeRequest cacheService;

    /**
     * Key shared by the cache read in fetchExtraInfo and the cache write in its response callback.
     */
    private static final String TX_EXPERIENCE_EXTRA_INFO_KEY = "tx.experience.extra.info";

    public ExperienceService(Context context) {
        remoteService = new ExperienceApi(context);
        cacheService = new VerifyCodeRequest(context);
    }

    public RequestHandle fetchExtraInfo(Object lock, final ModelCallback<TXAExperienceExtraInfoModel> callback) {
        TXAExperienceExtraInfoModel model = ModelCacheManager.getInstance().getModel(TX_EXPERIENCE_EXTRA_INFO_KEY, TXAExperienceExtraInfoModel.class);
        // A cached model is delivered at once with a fixed error code and empty message, but the
        // network request below is still sent, so the caller can receive two results for one
        // fetch.
        if (model != null) callback.onResult(new ApiError(1012020018L, ""), model, null);
        // The mobile number comes from the signed-in account, not from the caller.
        String mobile = AccountManager.getInstance().getMobile();
        return remoteService.getExtraInfo(lock, mobile, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                requestModel(response, TXAExperienceExtraInfoModel.class, new ModelCallback<TXAExperienceExtraInfoModel>() {
                    @Override
                    public void onResult(ApiError error, TXAExperienceExtraInfoModel model, Object object) {
                        if (callback != null)
                            callback.onResult(error, model, null);
                        // Only results with code 0 that are not expired are cached, so a later
                        // fetchExtraInfo only pre-delivers those.
                        if (error.code == 0 && !model.isExpired) {
                            ModelCacheManager.getInstance().putModel(TX_EXPERIENCE_EXTRA_INFO_KEY, model);
                        }
                    }
                }, null);
            }
        });
    }

    public RequestHandle fetchDisplayInfo(Object lock, final DataCallbacks.ModelDataCallback<TXAExperienceDisplayModel> callback) {
        return remoteService.getDisplayInfo(lock, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                requestModel(response, TXAExperienceDisplayModel.class, new ModelCallback<TXAExperienceDisplayModel>() {
                    @Override
                    public void onResult(ApiError error, TXAExperienceDisplayModel model, Object object) {
                        if (callback != null)
                            callback.onResult(error, model, null);
                    }
                }, null);
            }
        });
    }

    public RequestHandle fetchWithResult(Object lock, final String mobile, final DataCallback callback) {
        // The verification-code request goes through cacheService with the constant 1 as its third
        // argument; its response is parsed as plain data rather than a model.
        return cacheService.requestVerifyCode(lock, mobile, 1, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                requestData(response, new DataCallback() {
                    @Override
                    public void onResult(ApiError error, Object object) {
                        if (callback != null)
                            callback.onResult(error, object);
                    }
                }, null);
            }
        });
    }

    public RequestHandle submit(Object lock, String mobile, String name, String companyName, String companyTitle, long companySize, String verifyCode, long gradeId, double latitude, double longitude, final DataCallback callback) {
        // Every form field is forwarded unchanged to submitApply; the reply is reported only as an
        // error plus raw data.
        return remoteService.submitApply(lock, mobile, name, companyName, companyTitle, companySize, verifyCode, gradeId, latitude, longitude, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                requestData(response, new DataCallback() {
                    @Override
                    public void onResult(ApiError error, Object object) {
                        if (callback != null)
                            callback.onResult(error, object);
                    }
                }, null);
            }
        });
    }
}
