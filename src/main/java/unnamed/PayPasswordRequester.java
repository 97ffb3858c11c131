/*
 * Handles the pay-password flow: sending a verification code, checking whether a pay password
 * exists, and saving a new one. Each method sends one request through PayPwdApi or
 * VerifyCodeRequest. The ApiResponse is then passed to the inherited requestData or requestModel,
 * which turns it into an ApiError plus data for the caller's callback; a null callback is ignored.
 * The existence check shares a boolean flag with ModelCacheManager.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.account.sdk.model.TXAPayPasswordExistModel;

/**
 * 支付密码设置
 */
public class PayPasswordRequester extends BaseDataService2 {

    private PayPwdApi payApi;
    private VerifyCodeRequest accountApi;

    public PayPasswordRequester(Context context) {
        payApi = new PayPwdApi(context);
        accountApi = new VerifyCodeRequest(context);
    }

    /**
     * 获取验证码
     */
    public RequestHandle fetchData(Object tag, final DataCallback callback) {
        // The response goes through requestData, but the caller's callback receives only the
        // error; the parsed data is dropped and null is passed in its place.
        return accountApi.requestVerifyCode(tag, null, 2, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                requestData(response, new DataCallback() {
                    @Override
                    public void onResult(ApiError error, Object data) {
                        if (callback != null)
                            callback.onResult(error, null);
                    }
                }, null);
            }
        });
    }


    /**
     * 判断是否存在支付密码
     *
     * @param tag
     * @param callback
     */
    public RequestHandle isPayPasswordExist(Object tag, final ModelCallback<TXAPayPasswordExistModel> callback) {
        RequestHandle handle = null;
        // a cached positive answer skips the request
        if (ModelCacheManager.getInstance().putCachedBoolean("txa.key.cache.pay.password.exist", false)) {
            TXAPayPasswordExistModel model = new TXAPayPasswordExistModel();
            model.isPayPwdExist = true;
            if (callback != null)
                callback.onResult(new ApiError(0L, ""), model, null);
        } else {
            handle = payApi.isPayPwdExist(tag, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    requestModel(response, TXAPayPasswordExistModel.class, new ModelCallback<TXAPayPasswordExistModel>() {
                        @Override
                        public void onResult(ApiError error, TXAPayPasswordExistModel model, Object data) {
                            // The caller is notified before the cache flag is written, so a
                            // callback that immediately checks again may still trigger a network
                            // request.
                            if (callback != null)
                                callback.onResult(error, model, null);

                            // 若设置支付密码请求成功，设置密码的存在
                            if (error.code == 0L && model.isPayPwdExist) {
                                // Only a successful response (code 0) that reports an existing
                                // password is stored. A negative answer is never cached, so later
                                // calls query the server again.
                                ModelCacheManager.getInstance().putBoolean("txa.key.cache.pay.password.exist", true);
                            }
                        }
                    }, null);

                }
            });
        }
        // Null when the answer came from the cache, because no request was made.
        return handle;
    }

    /**
     * 修改提交支付密码
     *
     * @param tag
     * @param callback
     */
    public RequestHandle fetchDataWithParams(Object tag, String pay_pwd, String str_vcode, final DataCallback callback) {
        // Submits the new pay password together with the verification code. As in fetchData, the
        // callback receives only the error and null data.
        return payApi.savePayPwd(tag, pay_pwd, str_vcode, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                requestData(response, new DataCallback() {
                    @Override
                    public void onResult(ApiError error, Object data) {
                        if (callback != null)
                            callback.onResult(error, null);
                    }
                }, null);
            }
        });
    }
}
