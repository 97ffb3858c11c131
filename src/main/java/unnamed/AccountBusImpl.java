/*
 * Implements AccountBus by opening the scan-code, login-password and pay-password screens, and by
 * running two asynchronous account queries whose results go to the caller's listener. Each screen
 * opener logs and returns without starting anything when the context is null. Both queries go
 * through the AppServices singleton and pass the shared callbackKey. They report back only from
 * the ModelCallback, so listeners are called later, not before the method returns.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.account.sdk.model.TXAExperienceExtraInfoModel;
import com.baijiahulian.tianxiao.account.sdk.model.TXAPayPasswordExistModel;
import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXAPayPasswordSettingActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;

public class AccountBusImpl implements AccountBus {
    /**
     * One key object shared by both service requests below; it is passed as the first argument of
     * every fetch made here.
     */
    private static final Object callbackKey = new Object();

    @Override
    public void openScanIt(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXABusImpl","openScanIt context == null");
            return;
        }
        TXAScanCodeActivity.start(context);
    }

    @Override
    public void openLoginPasswordSetting(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXABusImpl","openLoginPasswordSetting context == null");
            return;
        }
        TXARetrievePasswordActivity.start(context);
    }

    @Override
    public void openPayPasswordSetting(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXABusImpl","openPayPasswordSetting context == null");
            return;
        }
        TXAPayPasswordSettingActivity.start(context);
    }

    @Override
    public void getExperienceExtraInfo(final AccountBus.AccountListener accountListener) {
        AppServices.getInstance().getMessageService().fetchExtraInfo(callbackKey, new BaseDataService2.ModelCallback<TXAExperienceExtraInfoModel>() {
            @Override
            public void onResult(ApiError error, TXAExperienceExtraInfoModel experienceExtraInfoModel, Object object2) {
                // Code 0 and this one other code both count as success. Any other code is only
                // logged, and the listener is never called. Even on success nothing is delivered
                // when the model or the listener is null.
                if (0 == error.code || 1012020018 == error.code) {
                    if (experienceExtraInfoModel != null && accountListener != null) {
                        accountListener.onExperienceInfo(experienceExtraInfoModel.isExpired, experienceExtraInfoModel.useCount);
                    }
                } else {
                    ChunkedLogger.debug("TXABusImpl", error.toString());
                }
            }
        });
    }

    @Override
    public void checkPayPasswordExist(final AccountBus.SessionListener sessionListener) {
        AppServices.getInstance().getMediaService().isPayPasswordExist(callbackKey, new BaseDataService2.ModelCallback<TXAPayPasswordExistModel>() {
            @Override
            public void onResult(ApiError error, TXAPayPasswordExistModel payPasswordExistModel, Object object2) {
                // Success needs both code 0 and a model, so a code 0 reply with a null model still
                // goes to onFailure, carrying code 0.
                if (0 == error.code && payPasswordExistModel != null) {
                    if (sessionListener != null) {
                        sessionListener.onSuccess(payPasswordExistModel.isPayPwdExist);
                    }
                } else {
                    if (sessionListener != null) {
                        sessionListener.onFailure(error.code, error.message);
                    }
                }
            }
        });
    }
}
