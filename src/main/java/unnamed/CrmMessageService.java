/*
 * Wraps the staff message endpoints of StuffMessageApi, parsing each response with
 * parseAndDispatch into a typed model for the caller's callback. Two methods add side effects
 * after parsing. The contact list is also turned into IM users and registered with IMManager on
 * the main thread. One staff member's message list keeps its first page in ModelCacheManager,
 * serves it before the request and replaces it with a freshly parsed page 1.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCCallInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCMessageContactListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStaffMsgListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;

import java.util.ArrayList;
import java.util.List;

public class CrmMessageService extends ServiceDataHelper {
    public static final String TAG = CrmMessageService.class.getSimpleName();

    private StuffMessageApi crmApi;

    public CrmMessageService() {
        crmApi = new StuffMessageApi(AppContextHolder.getInstance().getAppContext());
    }

    // 获取联系人列表
    public RequestHandle loadMessageContacts(final Object userTag,
                                             final ServiceCallback<TXCMessageContactListModel> callback, final Object callerTag) {
        return crmApi.getStuffList(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                // The caller's callback is dispatched first. The IM registration below runs only
                // when parsing gave a model with a non-null list.
                final TXCMessageContactListModel model = parseAndDispatch(apiResponse, TXCMessageContactListModel.class,
                        callback, callerTag);
                if (model != null && model.list != null) {
                    // The conversion and the IMManager.addUsers call run inside a
                    // MainThreadExecutor task whose onFinished does nothing.
                    MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                                                   @Override
                                                   public void run() {
                                                       // The list is sized to the number of contacts. Each
                                                       // DataItem is copied field by field into a TXIMUser,
                                                       // with userTypeString becoming the user type name.
                                                       // All users then go to IMManager in a single
                                                       // addUsers call, with null as the second argument.
                                                       List<TXIMUser> users = new ArrayList<TXIMUser>(model.list.length);
                                                       for (int i = 0; i < model.list.length; i++) {
                                                           TXCMessageContactListModel.DataItem item = model.list[i];
                                                           TXIMUser user = new TXIMUser();
                                                           user.setUserId(item.userId);
                                                           user.setUserType(item.userType);
                                                           user.setUserRole(item.userRole);
                                                           user.setUserTypeName(item.userTypeString);
                                                           user.setAvatarUrl(item.avatarUrl);
                                                           user.setName(item.name);
                                                           users.add(user);
                                                       }
                                                       IMManager.getInstance().addUsers(users, null);
                                                   }

                                                   @Override
                                                   public void onFinished() {

                                                   }
                                               }

                    );
                }
            }
        });
    }

    public RequestHandle loadStaffMsgList(final Object userTag,
                                          final ServiceCallback<TXCStaffMsgListModel> callback, final Object callerTag) {
        // Sends getStuffMsgList with no parameters and parses the response into
        // TXCStaffMsgListModel.
        return crmApi.getStuffMsgList(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXCStaffMsgListModel.class, callback, callerTag);
            }
        });
    }

    // 第一页的结果会被缓存, 请求前先回调缓存
    public RequestHandle loadOneStaffMsgList(final Object userTag, final int current, final int pageSize,
                                             long consultStaffId, int mode, int lessonType, final int page,
                                             final ServiceCallback<TXCOneStaffMsgListModel> callback, final Object callerTag) {

        // Combines the user number, the staff id and the model's CACHE_KEY. For example, user "u1"
        // and staff 42 give "u1_42_" followed by CACHE_KEY, so each staff member's list is cached
        // separately for each account.
        final String cacheKey = AccountManager.getInstance().getUserNumber()
                + "_" + consultStaffId
                + "_" + TXCOneStaffMsgListModel.CACHE_KEY;
        // The cache is read only when hasKey reports an entry, so nothing is dispatched from the
        // cache when the key is absent. The group message history, by contrast, dispatches
        // regardless.
        if (page == 1 && ModelCacheManager.getInstance().hasKey(cacheKey)) {
            final TXCOneStaffMsgListModel cachedModel = ModelCacheManager.getInstance().getModel(cacheKey, TXCOneStaffMsgListModel.class);
            dispatchWithDefault(cachedModel, null, callback, callerTag);
        }

        // Both current and page are sent to the server, but only page decides whether the cache is
        // read and written.
        return crmApi.getStuffMsgFilterList(userTag, current, pageSize,
                consultStaffId, mode, lessonType,
                page, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                        final TXCOneStaffMsgListModel model = parseAndDispatch(apiResponse, TXCOneStaffMsgListModel.class,
                                callback, callerTag);
                        // Only a parsed page 1 is stored, so a failed request keeps the cached
                        // entry that the page-1 read above serves.
                        if (page == 1 && model != null) {
                            ModelCacheManager.getInstance().putModel(cacheKey, model);
                        }
                    }
                });
    }

    public RequestHandle loadTypeParty(final Object userTag, final ServiceCallback<TXCTypePartyModel> callback,
                                       final Object callerTag) {
        // Sends getActivityList and parses the response into TXCTypePartyModel.
        return crmApi.getActivityList(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXCTypePartyModel.class, callback, callerTag);
            }
        });
    }

    public RequestHandle loadCallInfo(final Object userTag, long consultStaffId, final ServiceCallback<TXCCallInfoModel> callback, final Object callerTag) {
        // Sends getCallInfo for a single consultStaffId and parses the response into
        // TXCCallInfoModel.
        return crmApi.getCallInfo(userTag, consultStaffId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXCCallInfoModel.class, callback, callerTag);
            }
        });
    }


}
