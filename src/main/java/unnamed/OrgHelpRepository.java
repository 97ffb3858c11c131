package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgInfoModel;

/**
 * The help center tree (first level: role guides, second level: function guides) and the org's
 * contact info shown on the person page.
 */
public class OrgHelpRepository extends TXDataService {

    private final HelpCenterApi helpApi;
    private final OrgInfoApi orgInfoApi;

    public OrgHelpRepository() {
        helpApi = new HelpCenterApi(AppContextHolder.getInstance().getAppContext());
        orgInfoApi = new OrgInfoApi(AppContextHolder.getInstance().getAppContext());
    }

    public NetworkManager.Cancelable loadHelpCenterFirstLevel(Object tag, long parentId,
                                                              ListCallback<TXPHelpCenterModel> callback, Object extra) {
        return loadTree(tag, 1, parentId, callback, extra);
    }

    public NetworkManager.Cancelable loadHelpCenterSecondLevel(Object tag, long parentId,
                                                               ListCallback<TXPHelpCenterModel> callback, Object extra) {
        return loadTree(tag, 2, parentId, callback, extra);
    }

    private NetworkManager.Cancelable loadTree(Object tag, int tabIndex, long parentId,
                                               final ListCallback<TXPHelpCenterModel> callback, final Object extra) {
        Object handle = helpApi.getHelpCenterTree(tag, tabIndex, parentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXPHelpCenterModel.class, callback, extra);
            }
        });
        return handle instanceof NetworkManager.Cancelable ? (NetworkManager.Cancelable) handle : null;
    }

    public RequestHandle requestOrgInfo(Object tag, final DataCallbacks.ResultCallback<TXPOrgInfoModel> callback) {
        return orgInfoApi.getOrgInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXPOrgInfoModel.class, callback, null);
            }
        });
    }
}
