/*
 * Pages hidden lessons (type 1) from TXWLService for OthersLessonFragment and hands the results to
 * the view while it is still added. Unlike MineLessonPresenter it registers no events, so release
 * only cancels the latest list request and drops the token.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

import unnamed.ApiCallbacks.ListCallback;

/**
 * 隐藏课程
 */

public class OthersLessonPresenter implements OthersLessonContract.OthersLessonPresenter {

    private OthersLessonContract.OthersLessonView view;
    private TXWLService service;
    private RequestHandle listDisposable;
    private Object requestToken;


    public OthersLessonPresenter(OthersLessonContract.OthersLessonView view) {
        service = TXWLService.getInstance();
        requestToken = new Object();
        this.view = view;
        this.view.onBind(this);
    }


    /**
     * Left empty and not called by the constructor, so no EngineEvent reaches this presenter.
     */
    @Override
    public void registerEvents() {

    }

    @Override
    public void requestLessonList(TXWLLessonModel model) {
        long startId = (null == model) ? -1 : model.id;
        this.listDisposable = service.fetchHiddenLessonPage(requestToken, startId, new ListCallback<TXWLLessonModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXWLLessonModel> models, Object requestToken) {
                if (!view.isActive()) {
                    return;
                }
                if (0L == result.code) {
                    // The callback's own token argument, not the field, decides: -1 replaces the
                    // list (type 1), anything else appends (type 2).
                    if ((long) requestToken == -1L) {
                        view.showLessons(models, 1);
                    } else {
                        view.showLessons(models, 2);
                    }
                } else {
                    view.showLessonError(result.code, result.msg);
                }
            }
        });
    }

    @Override
    public void release() {
        if (listDisposable != null) {
            listDisposable.cancel();
        }
        requestToken = null;
    }
}
