/*
 * Help-center presenter for the role guide tab. It passes the role type to the base class for
 * auto-selection and loads every level through the repository's first-level call with its own lock
 * object, routing results to onDataLoaded.
 */
package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;

import java.util.List;

public class RoleGuidePresenter extends BaseHelpCenterPresenter {

    private Object lock = new Object();

    public RoleGuidePresenter(HelpCenterContract.View2 view, int type) {
        super(view, type);
    }

    @Override
    protected NetworkManager.Cancelable createRequest(long parentId, TXPHelpCenterModel parentModel) {
        return cache.loadHelpCenterFirstLevel(lock, parentId, new TXDataService.ListCallback<TXPHelpCenterModel>() {
            @Override
            public void onResult(ApiError error, List<TXPHelpCenterModel> data, Object extra) {
                onDataLoaded(error, data, extra);
            }
        }, parentModel);
    }

    @Override
    public void onDestroy() {
        // The lock is cleared before the base class cancels the request and drops the list.
        lock = null;
        super.onDestroy();
    }
}
