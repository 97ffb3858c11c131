/*
 * Fetches the campus rule detail for the current user number and stores the parsed model in the
 * model cache under a fixed key. No result is passed back to the caller, and the returned handle
 * is its only link to the request.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRuleModel;

import unnamed.RequestHandle;
public class RuleRepository extends ServiceDataHelper {

    public static final String TAG = RuleRepository.class.getSimpleName();
    private static final String LOG_TAG = RuleRepository.class.getSimpleName();
    private CampusRuleApi ruleApi = new CampusRuleApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle getRule(Object tag) {
        return ruleApi.getCampusRuleDetail(tag, AccountManager.getInstance().getUserNumber(), new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // This inner callback, with its null source, exists only to fill the cache, and
                // errors are dropped.
                parseAndDispatch(response, TXRuleModel.class, new ServiceCallback<TXRuleModel>() {
                    @Override
                    public void onSuccess(ApiError error, TXRuleModel result, Object source) {
                        // The key has no user prefix, so each successful fetch overwrites the rule
                        // cached for any earlier account.
                        ModelCacheManager.getInstance().putModel("key_TXRuleModel", result);
                    }

                    @Override
                    public void onError(ApiError2 error, Object source) {

                    }
                }, null);
            }
        });
    }

}
