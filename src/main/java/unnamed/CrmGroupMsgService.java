/*
 * Sends group messages and reads group message history through GroupMessageApi. Sending turns
 * three optional id arrays into comma-separated strings before the request. Reading history serves
 * page 1 first from a per-account ModelCacheManager entry, then refreshes that entry from the
 * network response.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCGroupMsgHistoryListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

public class CrmGroupMsgService extends ServiceDataHelper {
    public static final String TAG = CrmGroupMsgService.class.getSimpleName();

    private GroupMessageApi crmApi;

    public CrmGroupMsgService() {
        crmApi = new GroupMessageApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle loadGroupMsgHistoryByIds(final Object userTag, final int page, Long[] studentIds,
                                                  Long[] consultStaffIds, Long[] consultIds, String imgAttrId, String categoryId,
                                                  final ServiceCallback<TXBooleanDataModel> callback, final Object callerTag) {
        // Each string stays null when its array is null or empty, so an absent list reaches
        // sendGroupMessage as null rather than as an empty string.
        String studentIdsString = null;
        String consultStaffIdsString = null;
        String consultIdsString = null;
        if (studentIds != null && studentIds.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long id : studentIds) {
                builder.append(",").append(id);
            }
            // A comma goes before every id and substring(1) drops the leading one, so {3, 7}
            // builds ",3,7" and yields "3,7". Elements must be non-null, because each Long is
            // unboxed to long in the loop.
            studentIdsString = builder.substring(1);
        }
        if (consultStaffIds != null && consultStaffIds.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long id : consultStaffIds) {
                builder.append(",").append(id);
            }
            // Same joining as for the student ids, applied to the consult staff ids.
            consultStaffIdsString = builder.substring(1);
        }
        if (consultIds != null && consultIds.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long id : consultIds) {
                builder.append(",").append(id);
            }
            // Same joining again, for the consult ids.
            consultIdsString = builder.substring(1);
        }

        return crmApi.sendGroupMessage(userTag, page, studentIdsString, consultStaffIdsString, consultIdsString, imgAttrId,
                categoryId, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                        parseAndDispatch(apiResponse, TXBooleanDataModel.class, callback, callerTag);
                    }
                });
    }

    public RequestHandle loadGroupMsgHistory(final Object userTag, final int page, final ServiceCallback<TXCGroupMsgHistoryListModel> callback,
                                             final Object callerTag) {

        // The user number plus the model's CACHE_KEY, so each account has its own cached first
        // page.
        final String cacheKey = AccountManager.getInstance().getUserNumber() + TXCGroupMsgHistoryListModel.CACHE_KEY;
        if (!TextUtils.isEmpty(cacheKey) && page == 1) {
            final TXCGroupMsgHistoryListModel cachedModel = ModelCacheManager.getInstance().getModel(cacheKey, TXCGroupMsgHistoryListModel.class);
            // For page 1, the cached model is passed to dispatchWithDefault before the request is
            // sent; it may be null if nothing was stored. The callback can therefore run once from
            // the cache and again when the network result arrives.
            dispatchWithDefault(cachedModel, null, callback, callerTag);
        }

        return crmApi.getGroupList(userTag, page, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                final TXCGroupMsgHistoryListModel model = parseAndDispatch(apiResponse, TXCGroupMsgHistoryListModel.class, callback, callerTag);
                // Only a parsed page 1 is written back, so neither later pages nor a failed
                // request replace the cached first page.
                if (page == 1 && model != null) {
                    ModelCacheManager.getInstance().putModel(cacheKey, model);
                }
            }
        });
    }
}
