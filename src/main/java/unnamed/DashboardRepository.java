/*
 * Serves dashboard data for the signed-in user. getDashboard first hands any cached dashboard
 * model to the callback, then requests fresh data and writes each parsed result back under the
 * same per-user key, so the callback may run twice, first with the cached model and then with the
 * live one. getRecruitStudents requests one enrollment page and forwards the parsed list without
 * caching it.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRecruitStudentListModel;

import unnamed.RequestHandle;
public class DashboardRepository extends ServiceDataHelper {

    public static final String TAG = DashboardRepository.class.getSimpleName();

    private DashboardApi dashboardApi = new DashboardApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle getDashboard(Object tag, final ServiceCallback<TXDashboardDataModel> callback, final Object source) {
        // The user number prefix gives each account its own cached dashboard.
        final String cacheKey = AccountManager.getInstance().getUserNumber() + "dashboard_list_data_model_v1";
        final TXDashboardDataModel cacheModel = ModelCacheManager.getInstance().getModel(cacheKey, TXDashboardDataModel.class);
        if (cacheModel != null)
            dispatchWithDefault(cacheModel, null, callback, source);
        return dashboardApi.getDashboardIndex(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                TXDashboardDataModel model = parseAndDispatch(response, TXDashboardDataModel.class, callback, source);
                // Only a non-null parsed model replaces the cache, so a failed parse keeps the
                // previous entry for the next call.
                if (model != null) {
                    ModelCacheManager.getInstance().putModel(cacheKey, model);
                }
            }
        });
    }

    public RequestHandle getRecruitStudents(Object tag, int type, int page, ServiceCallback<TXRecruitStudentListModel> callback, Object source) {
        // type and page come from the caller, and the fixed 20 goes between them on every call.
        // The result is only forwarded, so the return value of parseAndDispatch is not kept.
        return dashboardApi.getEnrollmentDetail(tag, type, 20, page, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXRecruitStudentListModel.class, callback, source);
            }
        });
    }

}
