package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.core.sdk.model.TXOrgInfoModel;

import rx.Observable;
import rx.Subscriber;

/**
 * 进程被回收后恢复界面时的检查：是否仍已登录，以及重新拉取机构信息
 */
public class RestoreChecker {

    public static Observable<Boolean> checkLogin(Context context) {
        return Observable.just(AccountManager.getInstance().isLoggedIn());
    }

    public static Observable<Boolean> loadData(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                AccountManager.getInstance().refreshOrgInfo(context, new ApiCallbacks.ApiCallback<TXOrgInfoModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXOrgInfoModel model, Object tag) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result != null && result.code == 0);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }
}
