/*
 * Connects screens to the lucky-draw backend. Each request method forwards its arguments to one
 * DrawApi call and passes the response to an inherited helper. That helper either parses a model
 * or list for a ModelCallback or ListCallback, or hands the raw result to a ResultCallback with
 * the caller's attachment. The editing draft and per-activity share content live in the shared
 * ObjectCache under keys that differ from the referral and party managers, so a draft here never
 * replaces theirs. Each status post creates a new Counter event.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawWinnerModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;

public class LuckDrawManager2 extends BaseTxmDataService {
    /**
     * Built once from the application context held by AppContextHolder, which must be available
     * when this manager is created.
     */
    private DrawApi api;

    public LuckDrawManager2() {
        api = new DrawApi(AppContextHolder.getInstance().getAppContext());
    }

    // 草稿箱
    private static final String KEY_LUCKDRAW_MAKING_DRAFT = "txm.cache.luckdraw.making.draft.key.v2";

    /**
     * One lucky-draw draft is held at a time, because each save overwrites the same fixed key.
     */
    public void saveDraft(TXMLuckDrawDetailModel model) {
        ObjectCache.getInstance().put(KEY_LUCKDRAW_MAKING_DRAFT, model);
    }

    public void clearDraft() {
        ObjectCache.getInstance().remove(KEY_LUCKDRAW_MAKING_DRAFT);
    }

    /**
     * Returns null when no draft was saved or after clearDraft, which is the same test hasDraft
     * makes.
     */
    public TXMLuckDrawDetailModel getDraft() {
        return ObjectCache.getInstance().get(KEY_LUCKDRAW_MAKING_DRAFT, TXMLuckDrawDetailModel.class);
    }

    public boolean hasDraft() {
        return ObjectCache.getInstance().get(KEY_LUCKDRAW_MAKING_DRAFT, TXMLuckDrawDetailModel.class) != null;
    }

    /**
     * 活动的详情
     */
    public RequestHandle getLuckDrawDetail(Object tag, long activityId, final ModelCallback<TXMLuckDrawDetailModel> callback, final Object extra) {
        // The response is parsed into a TXMLuckDrawDetailModel, with extra handed to parseModel
        // beside the callback.
        return api.getActivityDetail(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMLuckDrawDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * 改变活动的状态
     */
    public RequestHandle setLuckDrawStatus(Object tag, long activityId, int status, final ResultCallback callback, final Object attachment) {
        // status is passed through unchecked, and only the raw result reaches the ResultCallback.
        return api.modifyStatus(tag, activityId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, attachment);
            }
        });
    }

    // 分享
    private static final String KEY_LUCKDRAW_SHARE_INFO = "txm.cache.luckdraw.share.info.key.v2";

    /**
     * 获取分享内容
     */
    public RequestHandle getShareInfo(Object tag, final long id, final ModelCallback<TXMShareModel> callback) {
        // The key is the prefix plus the id, so each activity caches its own share model. A hit is
        // delivered at once with error code 0 and a null attachment, and the request below still
        // runs, so the callback can fire twice for one call.
        TXMShareModel shareModel = ObjectCache.getInstance().get(KEY_LUCKDRAW_SHARE_INFO + id, TXMShareModel.class);
        if (shareModel != null) {
            callback.onResult(new ApiError(0L, ""), shareModel, null);
        }
        // Sent even on a cache hit, so a successful reply refreshes the cached copy.
        return api.getActivityShare(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMShareModel.class, new ModelCallback<TXMShareModel>() {
                    @Override
                    public void onResult(ApiError error, TXMShareModel model, Object attachment) {
                        // Only code 0 writes the cache; a failure keeps the earlier copy and is
                        // still passed on.
                        if (error.code == 0L) {
                            // Unboxes the id given to parseModel as the attachment below, and
                            // rebuilds the same key used by the lookup.
                            long shareId = (Long) attachment;
                            ObjectCache.getInstance().put(KEY_LUCKDRAW_SHARE_INFO + shareId, model);
                        }
                        // Runs after the cache write. Here the attachment is the id, unlike the
                        // null attachment used on the cached path.
                        if (callback != null) {
                            callback.onResult(error, model, attachment);
                        }
                    }
                }, id);
            }
        });
    }

    /**
     * 获取微信绑定信息
     */
    public RequestHandle getWeixinBindInfo(Object tag, final ModelCallback<TXMWeixinBindInfoModel> callback, final Object extra) {
        // Needs no activity id; only the tag and the callback go to getWechatBindInfo.
        return api.getWechatBindInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMWeixinBindInfoModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取活动访问人数统计
     */
    public RequestHandle getVisitorCount(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        // Access counts come from getAccessUserCount and are parsed as a list.
        return api.getAccessUserCount(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取活动参与人数统计
     */
    public RequestHandle getVisitorStats(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        // Uses the same model type and list parsing as getVisitorCount, but the data comes from
        // getActivityUserCount instead.
        return api.getActivityUserCount(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取中奖列表
     */
    public RequestHandle getWinners(Object tag, long activityId, long awardId, final ListCallback<TXMLuckDrawWinnerModel> callback, final Object extra) {
        // awardId is sent together with activityId, and the winners are parsed as a list of
        // TXMLuckDrawWinnerModel.
        return api.getWinnerList(tag, activityId, awardId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMLuckDrawWinnerModel.class, callback, extra);
            }
        });
    }

    public RequestHandle confirmLuckDraw(Object tag, long activityId, String keyword, final ResultCallback callback, final Object attachment) {
        // Sends exportWinnerList with the keyword and returns only the raw result together with
        // the attachment.
        return api.exportWinnerList(tag, activityId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, attachment);
            }
        });
    }

    /**
     * A new Counter is built for each post and holds status in count. Each event object is
     * therefore separate from every later post.
     */
    public void postStatus(int status) {
        Counter counter = new Counter();
        counter.count = status;
        EventUtils.postEvent(counter);
    }

    /**
     * 创建活动
     */
    public RequestHandle createLuckDraw(Object tag, TXMLuckDrawDetailModel model, final ModelCallback<TXMLuckDrawDetailModel> callback) {
        // Many fields are passed by position, so their order must match the parameter order of
        // addActivity. model, model.startTime and model.endTime must be non-null, because they are
        // read before the request is sent.
        return api.addActivity(tag, model.templateId, model.name, model.startTime.getTimeValue(), model.endTime.getTimeValue(), model.wechatLimitCount,
                model.description, model.detail, model.detailFold, model.getPriceStr(), model.showAd, model.adDescription, model.adUrl,
                model.infoFillStatus, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // The inner model is the parsed response. It reaches the caller with a
                        // null attachment because no extra is accepted.
                        parseModel(response, TXMLuckDrawDetailModel.class, new ModelCallback<TXMLuckDrawDetailModel>() {
                            @Override
                            public void onResult(ApiError error, TXMLuckDrawDetailModel model, Object attachment) {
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
    public RequestHandle updateLuckDraw(Object tag, TXMLuckDrawDetailModel model, final ModelCallback<TXMLuckDrawDetailModel> callback) {
        // Unlike createLuckDraw, this call sends model.id and leaves out templateId. The other
        // fields keep the same order.
        return api.modifyActivity(tag, model.id, model.name, model.startTime.getTimeValue(), model.endTime.getTimeValue(), model.wechatLimitCount,
                model.description, model.detail, model.detailFold, model.getPriceStr(), model.showAd, model.adDescription, model.adUrl,
                model.infoFillStatus, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // Forwards the parsed response, not the model that was passed in, with a
                        // null attachment.
                        parseModel(response, TXMLuckDrawDetailModel.class, new ModelCallback<TXMLuckDrawDetailModel>() {
                            @Override
                            public void onResult(ApiError error, TXMLuckDrawDetailModel model, Object attachment) {
                                if (callback != null) {
                                    callback.onResult(error, model, null);
                                }
                            }
                        }, null);
                    }
                });
    }

    /**
     * The attachment is null because this method takes no extra.
     */
    public RequestHandle deleteLuckDraw(Object tag, long activityId, final ResultCallback callback) {
        return api.deleteActivity(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }
}
