/*
 * Connects screens to the party-activity backend through MarketingActivityApi. Each request method
 * makes one api call and hands the response to inherited helpers that parse a model or list, or
 * pass on the raw result. Two model types are used: TXMPartyMakingModel for creating, editing and
 * reloading an activity for editing, and TXMPartyDetailModel for the detail view. The draft and
 * per-activity share content are kept in the shared ObjectCache, and each status post sends a new
 * Index event.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyEnrollItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyMakingModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

public class PartyManager extends BaseTxmDataService {
    /**
     * Created in the constructor from the application context held by AppContextHolder.
     */
    private MarketingActivityApi api;

    public PartyManager() {
        api = new MarketingActivityApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * 创建活动
     */
    public RequestHandle createParty(Object tag, TXMPartyMakingModel model, final ModelCallback<TXMPartyMakingModel> callback) {
        // model, model.startTime, model.endTime and model.deadlineTime must be non-null, because
        // getTimeValue is called on each one before sending. The two lists go out as the strings
        // built by the model's getters.
        return api.addActivity(tag, model.templateId, model.templateTypeId, model.theme, model.startTime.getTimeValue(), model.endTime.getTimeValue(), model.deadlineTime.getTimeValue(),
                model.addressDetail, model.getDetailExplainListString(), model.getSignUpFillListString(), model.personCount, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // Parses the reply as a TXMPartyMakingModel and forwards it with a null
                        // attachment, because this method takes no extra.
                        parseModel(response, TXMPartyMakingModel.class, new ModelCallback<TXMPartyMakingModel>() {
                            @Override
                            public void onResult(ApiError error, TXMPartyMakingModel model, Object attachment) {
                                if (callback != null) {
                                    callback.onResult(error, model, null);
                                }
                            }
                        }, null);
                    }
                });
    }

    /**
     * 修改活动
     */
    public RequestHandle updateParty(Object tag, TXMPartyMakingModel model, final ModelCallback<TXMPartyMakingModel> callback) {
        // Sends the same arguments as createParty, plus model.id to select the activity, so the
        // same non-null requirements apply.
        return api.modifyActivity(tag, model.id, model.templateId, model.templateTypeId, model.theme, model.startTime.getTimeValue(), model.endTime.getTimeValue(), model.deadlineTime.getTimeValue(),
                model.addressDetail, model.getDetailExplainListString(), model.getSignUpFillListString(), model.personCount, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // The parsed response shadows the argument model and is the one passed to
                        // the caller.
                        parseModel(response, TXMPartyMakingModel.class, new ModelCallback<TXMPartyMakingModel>() {
                            @Override
                            public void onResult(ApiError error, TXMPartyMakingModel model, Object attachment) {
                                if (callback != null) {
                                    callback.onResult(error, model, null);
                                }
                            }
                        }, null);
                    }
                });


    }

    /**
     * Loads the activity as a TXMPartyMakingModel, the type that createParty and updateParty send,
     * unlike getPartyDetail. parseModel gets null as its extra, so this method supplies no value
     * of its own for the attachment.
     */
    public RequestHandle getPartyMaking(Object tag, long activityId, final ModelCallback<TXMPartyMakingModel> callback) {
        return api.getActivityDetail(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMPartyMakingModel.class, new ModelCallback<TXMPartyMakingModel>() {
                    @Override
                    public void onResult(ApiError error, TXMPartyMakingModel model, Object attachment) {
                        if (callback != null) {
                            callback.onResult(error, model, attachment);
                        }
                    }
                }, null);
            }
        });
    }

    // 分享
    private static final String KEY_PARTY_SHARE_INFO = "txm.cache.party.share.info.key.v2";

    public RequestHandle getShareInfo(Object tag, final long id, final ModelCallback<TXMShareModel> callback) {
        // The key is the prefix plus the id. A hit is delivered at once with code 0 and a null
        // attachment, and the request below still runs, so the callback can fire twice.
        TXMShareModel shareModel = ObjectCache.getInstance().get(KEY_PARTY_SHARE_INFO + id, TXMShareModel.class);
        if (shareModel != null) {
            callback.onResult(new ApiError(0L, ""), shareModel, null);
        }
        // Sent even when the cache already had a model, so a successful reply replaces the cached
        // copy.
        return api.getActivityShare(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMShareModel.class, new ModelCallback<TXMShareModel>() {
                    @Override
                    public void onResult(ApiError error, TXMShareModel model, Object attachment) {
                        // Only code 0 writes the cache; an error leaves the old copy and is still
                        // forwarded.
                        if (error.code == 0L) {
                            // The attachment is the id autoboxed into parseModel below, so this
                            // unboxing rebuilds the same key as the lookup.
                            long shareId = (Long) attachment;
                            ObjectCache.getInstance().put(KEY_PARTY_SHARE_INFO + shareId, model);
                        }
                        if (callback != null) {
                            callback.onResult(error, model, attachment);
                        }
                    }
                }, id);
            }
        });
    }

    // 草稿箱
    private static final String KEY_PARTYV2_MAKING_DRAFT = "txm.cache.party.making.draft.key.v2";

    /**
     * One party draft is held at a time under a key of its own, so it never replaces the drafts of
     * the other managers.
     */
    public void saveDraft(TXMPartyMakingModel model) {
        ObjectCache.getInstance().put(KEY_PARTYV2_MAKING_DRAFT, model);
    }

    public void clearDraft() {
        ObjectCache.getInstance().remove(KEY_PARTYV2_MAKING_DRAFT);
    }

    /**
     * Returns null when no draft exists, the same lookup that hasDraft tests.
     */
    public TXMPartyMakingModel getDraft() {
        return ObjectCache.getInstance().get(KEY_PARTYV2_MAKING_DRAFT, TXMPartyMakingModel.class);
    }

    public boolean hasDraft() {
        return ObjectCache.getInstance().get(KEY_PARTYV2_MAKING_DRAFT, TXMPartyMakingModel.class) != null;
    }

    /**
     * A new Index is built for each post, with status stored in position.
     */
    public void postStatus(int status) {
        Index event = new Index();
        event.position = status;
        EventUtils.postEvent(event);
    }

    /**
     * 活动的详情
     */
    public RequestHandle getPartyDetail(Object tag, long activityId, final ModelCallback<TXMPartyDetailModel> callback, final Object extra) {
        // Uses getActivityDetailById rather than getActivityDetail, and parses the reply into
        // TXMPartyDetailModel rather than the editing model.
        return api.getActivityDetailById(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMPartyDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * 报名项列表
     */
    public RequestHandle getEnrollItems(Object tag, long activityId, long itemId, final ListCallback<TXMPartyEnrollItemModel> callback, final Object extra) {
        // itemId is sent with activityId, and enroll rows are parsed as a list of
        // TXMPartyEnrollItemModel.
        return api.getEnrollList(tag, activityId, itemId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMPartyEnrollItemModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取活动访问人数统计
     */
    public RequestHandle getVisitorCount(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        // Visitor figures come from getAccessStatistics and are parsed as a list of
        // TXMVisitorCountDataModel.
        return api.getAccessStatistics(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 改变活动的状态
     */
    public RequestHandle setPartyStatus(Object tag, long activityId, int status, final ResultCallback callback, final Object attachment) {
        // status is passed unchecked to modifyActivityStatus, and only the raw result comes back.
        return api.modifyActivityStatus(tag, activityId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, attachment);
            }
        });
    }

    public RequestHandle confirmParty(Object tag, long activityId, String keyword, final ResultCallback callback, final Object attachment) {
        // Sends exportActivities with the keyword and hands the raw result and the attachment to
        // the callback.
        return api.exportActivities(tag, activityId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, attachment);
            }
        });
    }

    public RequestHandle deleteParty(Object tag, long activityId, final ResultCallback callback) {
        // The attachment is null because this method accepts no extra.
        return api.deleteActivity(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }

}
