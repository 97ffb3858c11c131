/*
 * Supplies app-list data: a statistics model, an ad model, the user's chosen apps and the
 * catalogue of all apps. Each is served first from ModelCacheManager and then refreshed through
 * MyAppsApi. The allAppModel field is the shared state. fetchAllApps replaces it while carrying
 * over the mine list that fetchMyApps, getMyApps and saveMyApps maintain, and markNewPermissions
 * fills its new-permission list by comparing a fresh catalogue with the cached one. openAppEntry
 * maps an app's event string to a screen and then clears the app's new-dot marker.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.model.TXMainAllAppModel;
import com.baijiahulian.tianxiao.model.TXMainMyAppResultModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAdResultModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;
import com.baijiahulian.tianxiao.model.TXMainWorkVpModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MainAppDataService extends TXDataService {
    /**
     * The single model that the mine list, the three catalogue lists and the new-permission list
     * are read from. Assignments elsewhere replace it or its lists rather than copying them.
     */
    private TXMainAllAppModel allAppModel = new TXMainAllAppModel();
    private MyAppsApi dataRepository = new MyAppsApi(AppContextHolder.getInstance().getAppContext());

    
    /**
     * Sends the cached model at once when present, then requests fresh statistics. The caller
     * therefore gets zero, one or two results: zero when nothing is cached and the request fails,
     * two when a cached model exists and a different one arrives.
     */
    public RequestHandle fetchWorkVp(Object tag, final ModelCallback<TXMainWorkVpModel> callback) {
        final TXMainWorkVpModel cached = ModelCacheManager.getInstance().getModel("tx.main.work.vp.data.v1", TXMainWorkVpModel.class);
        if (cached != null && callback != null) {
            callback.onResult(ApiError.fromCode(0L), cached, null);
        }
        return dataRepository.getStatistics(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMainWorkVpModel.class, new ModelCallback<TXMainWorkVpModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, TXMainWorkVpModel model, Object tag) {
                        // A failed request, or a model equal to the cached one by equals, produces
                        // no callback, so the caller keeps showing the cached data.
                        if (serviceResult.code == 0L && !model.equals(cached)) {
                            if (callback != null) {
                                callback.onResult(serviceResult, model, null);
                            }
                            // The cache is overwritten only with a model that is both successful
                            // and changed.
                            ModelCacheManager.getInstance().putModel("tx.main.work.vp.data.v1", model);
                        }
                    }
                }, null);
            }
        });
    }
    
    /**
     * Follows the same cache-then-network pattern as fetchWorkVp, for the ad model under its own
     * cache key.
     */
    public RequestHandle fetchWorkAd(Object tag, final ModelCallback<TXMainWorkAdResultModel> callback){
        final TXMainWorkAdResultModel cached = ModelCacheManager.getInstance().getModel("tx.main.work.ad.data.v1", TXMainWorkAdResultModel.class);
        if(cached != null){
            callback.onResult(ApiError.fromCode(0L), cached, null);
        }
        return dataRepository.getYunyingMsgs(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMainWorkAdResultModel.class, new ModelCallback<TXMainWorkAdResultModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, TXMainWorkAdResultModel model, Object tag) {
                        if( 0L == serviceResult.code && !model.equals(cached)){
                            if (callback != null) {
                                callback.onResult(serviceResult, model, null);
                            }
                            ModelCacheManager.getInstance().putModel("tx.main.work.ad.data.v1", model);
                        }
                    }
                },null);
            }
        });
    }

    /**
     * A cache hit ends the call here. The cached list is reported, no request is sent and the
     * returned handle is null. The network is used only when nothing is cached.
     */
    public RequestHandle fetchMyApps(Object tag, final ModelCallback<TXMainMyAppResultModel> callback) {
        RequestHandle call = null;
        List<TXMainWorkAppModel> cachedList = ModelCacheManager.getInstance().getModelList("tx.main.cache.my.apps.v1", new TypeToken<List<TXMainWorkAppModel>>() {
        });
        if (cachedList != null) {
            // Seeds the shared mine list so that fetchAllApps and getMyApps work on the same list
            // as this callback.
            allAppModel.mMineList = cachedList;

            TXMainMyAppResultModel cachedModel = new TXMainMyAppResultModel();
            cachedModel.list = cachedList;
            callback.onResult(ApiError.fromCode(0L), cachedModel, null);
        } else {
            call = dataRepository.getMyApps(tag, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    loadModel(response, TXMainMyAppResultModel.class, new ModelCallback<TXMainMyAppResultModel>() {
                        @Override
                        public void onResult(ApiError serviceResult, TXMainMyAppResultModel model, Object tag) {
                            if (0L == serviceResult.code) {
                                // Apps the current account lacks permission for are dropped before
                                // the list is stored, so the cache holds only apps permitted at
                                // fetch time.
                                model.list = filterPermittedApps(model.list);
                                allAppModel.mMineList = model.list;
                                ModelCacheManager.getInstance().putModelList("tx.main.cache.my.apps.v1", model.list);
                            }
                            // The callback also fires on failure, with whatever model loadModel
                            // passed on.
                            if (callback != null) {
                                callback.onResult(serviceResult, model, null);
                            }
                        }
                    }, null);
                }
            });
        }
        return call;
    }

    /**
     * Sends the cached catalogue first, then always fetches. Whichever catalogue takes over
     * allAppModel first receives the current mine list, so replacing the catalogue does not lose
     * the user's chosen apps.
     */
    public RequestHandle fetchAllApps(Object tag, final ModelCallback<TXMainAllAppModel> callback) {
        final TXMainAllAppModel cachedModel = ModelCacheManager.getInstance().getModel("tx.main.cache.all.apps.v1", TXMainAllAppModel.class);
        if (cachedModel != null) {
            cachedModel.mMineList = allAppModel.mMineList;
            allAppModel = cachedModel;
            callback.onResult(ApiError.fromCode(0L), cachedModel, null);
        }
        return dataRepository.getAllApps(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMainAllAppModel.class, new ModelCallback<TXMainAllAppModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, TXMainAllAppModel model, Object tag) {
                        if (0L == serviceResult.code) {
                            // New-permission marks need an earlier catalogue to compare against.
                            // With no cache, for example on a first fetch, no app is marked.
                            if (cachedModel != null) {
                                markNewPermissions(cachedModel, model);
                            }
                            model.mMineList = allAppModel.mMineList;
                            allAppModel = model;
                            ModelCacheManager.getInstance().putModel("tx.main.cache.all.apps.v1", model);
                        }
                        if (callback != null) {
                            // The tag here is the null passed to loadModel, not the request tag
                            // given to this method.
                            callback.onResult(serviceResult, model, tag);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * For each of the CRM, ERP and marketing lists, an app from the fresh catalogue is added to
     * the new-permission list and gets both dot flags when the cached catalogue lacks it, or when
     * its cached copy still has isShowNewDotCache set, so an unread dot survives a refresh.
     * Matching uses contains and indexOf, and so follows TXMainWorkAppModel.equals. Example:
     * cached CRM [A, B with dot cache] and fresh [A, B, C] marks B and C, not A.
     */
    private void markNewPermissions(TXMainAllAppModel cachedModel, TXMainAllAppModel newModel) {
        //CRM
        for (TXMainWorkAppModel one : newModel.mCrmList) {
            if (!cachedModel.mCrmList.contains(one)) {
                newModel.mNewPermissionList.add(one);
                one.isShowNewDot = true;
                one.isShowNewDotCache = true;
            } else {
                int index = cachedModel.mCrmList.indexOf(one);
                TXMainWorkAppModel removeApp = cachedModel.mCrmList.get(index);
                if (removeApp.isShowNewDotCache) {
                    newModel.mNewPermissionList.add(one);
                    one.isShowNewDot = true;
                    one.isShowNewDotCache = true;
                }
            }
        }
        //ERP
        for (TXMainWorkAppModel one : newModel.mErpList) {
            if (!cachedModel.mErpList.contains(one)) {
                newModel.mNewPermissionList.add(one);
                one.isShowNewDot = true;
                one.isShowNewDotCache = true;
            } else {
                int index = cachedModel.mErpList.indexOf(one);
                if (cachedModel.mErpList.get(index).isShowNewDotCache) {
                    newModel.mNewPermissionList.add(one);
                    one.isShowNewDot = true;
                    one.isShowNewDotCache = true;
                }
            }
        }
        //Marketing
        for (TXMainWorkAppModel one : newModel.mMarketingList) {
            if (!cachedModel.mMarketingList.contains(one)) {
                newModel.mNewPermissionList.add(one);
                one.isShowNewDot = true;
                one.isShowNewDotCache = true;
            } else {
                int index = cachedModel.mMarketingList.indexOf(one);
                if (cachedModel.mMarketingList.get(index).isShowNewDotCache) {
                    newModel.mNewPermissionList.add(one);
                    one.isShowNewDot = true;
                    one.isShowNewDotCache = true;
                }
            }
        }
    }

    /**
     * Reflects only the catalogue now held in allAppModel. It is true while any marked app has not
     * yet been removed by markAppRead.
     */
    public boolean hasNewPermissions() {
        return allAppModel.mNewPermissionList.size() > 0;
    }

    /**
     * Builds a new list in the original order instead of editing the input, checking each
     * permission code against the current account at call time.
     */
    private List<TXMainWorkAppModel> filterPermittedApps(List<TXMainWorkAppModel> apps) {
        final List<TXMainWorkAppModel> newApps = new ArrayList<>();
        for (TXMainWorkAppModel app : apps) {
            if (AccountManager.getInstance().hasPermission(app.permissionCode)) {
                newApps.add(app);
            }
        }
        return newApps;
    }

    /**
     * Re-filters the mine list against current permissions, updates which catalogue apps are
     * selected, and writes the filtered list back to the cache before returning it.
     */
    public List<TXMainWorkAppModel> getMyApps() {
        allAppModel.mMineList = filterPermittedApps(allAppModel.mMineList);
        refreshAllAppsSelection();
        ModelCacheManager.getInstance().putModelList("tx.main.cache.my.apps.v1", allAppModel.mMineList);
        return allAppModel.mMineList;
    }

    /**
     * Sets isSelected on every app in the three catalogue lists from its membership in the mine
     * list, then returns the shared model itself.
     */
    public TXMainAllAppModel refreshAllAppsSelection() {
        for (TXMainWorkAppModel one : allAppModel.mCrmList) {
            updateSelection(one);
        }
        for (TXMainWorkAppModel one : allAppModel.mErpList) {
            updateSelection(one);
        }
        for (TXMainWorkAppModel one : allAppModel.mMarketingList) {
            updateSelection(one);
        }
        return allAppModel;
    }

    /**
     * When an equal app is in the mine list, this catalogue instance replaces that entry. Both
     * lists then hold one object, so later flag changes show in both.
     */
    private void updateSelection(TXMainWorkAppModel one) {
        if (allAppModel.mMineList.contains(one)) {
            int index = allAppModel.mMineList.indexOf(one);
            allAppModel.mMineList.set(index, one);
            one.isSelected = true;
        } else {
            one.isSelected = false;
        }
    }

    /**
     * Stores the given list as is, without permission filtering, and posts AppsChangedEvent so
     * listeners can reload. The caller's list object becomes the shared mine list.
     */
    public void saveMyApps(List<TXMainWorkAppModel> apps) {
        allAppModel.mMineList = apps;
        ModelCacheManager.getInstance().putModelList("tx.main.cache.my.apps.v1", apps);
        EventUtils.postEvent(new AppsChangedEvent());
    }

    public void release() {

    }

    /**
     * Dispatches on the event string. Known values open a native screen, and the money entry first
     * runs syncPermissions. Any other value, including a null event, opens a web view with
     * app.action. markAppRead runs right after dispatch, without waiting for the screen or the
     * asynchronous check.
     */
    public void openAppEntry(BaseActivity activity, TXMainWorkAppModel app) {
        if (TextUtils.equals(app.event, "tx_event_crm_todo")) {
            AppNavigator.openCrmTodo(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_set_class")) {
            AppNavigator.openErpSetClass((Context) activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_lesson")) {
            AppNavigator.openErpLesson(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_course_table")) {
            AppNavigator.openErpCourseTable(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_sign")) {
            AppNavigator.openErpSign(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_enroll")) {
            AppNavigator.openErpEnroll(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_money")) {
            syncPermissions(activity);
        } else if (TextUtils.equals(app.event, "tx_event_erp_comment")) {
            AppNavigator.openErpComment(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_wechat")) {
            AppNavigator.openMarketWechat(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_group_sms")) {
            AppNavigator.openMarketGroupSms(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_article")) {
            AppNavigator.openMarketArticle(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_group_wechat")) {
            AppNavigator.openMarketGroupWechat(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_org_web")) {
            AppNavigator.openMarketOrgWeb(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_activity")) {
            AppNavigator.openMarketActivity(activity);
        } else if (TextUtils.equals(app.event, "tx_event_market_group_vzhibo")) {
            AppNavigator.openMarketGroupVzhibo(activity);
        } else {
            TXWebViewFragment.launch(activity, app.action);
        }
        markAppRead(app);
    }

    /**
     * Only an app still showing a new dot changes anything. It leaves the new-permission list, its
     * dot is cleared, and the whole catalogue is cached again, so the next fetchAllApps compares
     * against the cleared state.
     */
    public void markAppRead(TXMainWorkAppModel app) {
        if (app.isNewDot()) {
            allAppModel.mNewPermissionList.remove(app);
            app.setNotNewDot();
            ModelCacheManager.getInstance().putModel("tx.main.cache.all.apps.v1", allAppModel);
        }
    }

    /**
     * Shows a loading dialog, then asks AppNavigator whether the account may open the entry. On
     * completion the dialog is dismissed, and the activity is acted on only if it is still alive.
     * Code 0 with permission opens the authorized screen, code 0 without permission opens the
     * unauthorized one, and any other code shows the server message as a toast.
     */
    public void syncPermissions(final BaseActivity activity) {
        LoadingDialog.show(activity);
        AppNavigator.checkPermissions(new AppNavigator.NavigationCallback() {
            @Override
            public void onComplete(ApiError serviceResult, boolean hasPermission) {
                LoadingDialog.dismiss();
                if (activity.isAlive()) {
                    if (0L == serviceResult.code) {
                        if (hasPermission) {
                            AppNavigator.openAuthorized(activity);
                        } else {
                            AppNavigator.openUnauthorized(activity);
                        }
                    } else {
                        ToastHelper.showText(activity, serviceResult.msg);
                    }
                }
            }
        });
    }
}
