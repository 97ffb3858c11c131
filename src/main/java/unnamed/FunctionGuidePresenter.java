/*
 * Help-center presenter for the function guide tab. Every load, whether the top level or children,
 * goes through the repository's second-level call with this presenter's lock object. Results flow
 * back into the base class's onDataLoaded.
 */
package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;

import java.util.List;

public class FunctionGuidePresenter extends BaseHelpCenterPresenter {

    private Object lock = new Object();

    public FunctionGuidePresenter(HelpCenterContract.View2 view) {
        super(view);
    }

    @Override
    protected NetworkManager.Cancelable createRequest(long parentId, TXPHelpCenterModel parentModel) {
        return cache.loadHelpCenterSecondLevel(lock, parentId, new TXDataService.ListCallback<TXPHelpCenterModel>() {
            @Override
            public void onResult(ApiError error, List<TXPHelpCenterModel> data, Object extra) {
                onDataLoaded(error, data, extra);
            }
        }, parentModel);
    }

    @Override
    public void onDestroy() {
        // The lock is cleared before the base class cancels the pending call and clears the list.
        lock = null;
        super.onDestroy();
    }
}
