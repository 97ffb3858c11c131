/*
 * Connects screens to the referral-activity backend. Each request method forwards its arguments to
 * one ReferralApi call. When the response arrives, it goes to an inherited helper that either
 * parses it into a model or list for a ModelCallback or ListCallback, or passes the raw result to
 * a ResultCallback along with the caller's attachment. The editing draft and per-activity share
 * content are kept in the process-wide ObjectCache under fixed keys, so share content can be shown
 * before the network answers. Status changes are broadcast through EventUtils using one IntPair
 * instance that this manager reuses.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceBrokerItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceCustomerItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyDetailItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

/**
 * Each request method returns the RequestHandle from its api call unchanged. The anonymous
 * ResponseCallback is the only step added between the api and the caller's callback.
 */
public class IntroduceManager2 extends BaseTxmDataService {
    /**
     * Built in the constructor from the context held by AppContextHolder, so that context must be
     * available when this manager is created.
     */
    private ReferralApi api;
    /**
     * One IntPair shared by postStatus and postStatusPair. Every post sends this same instance, so
     * its fields keep the values of the last post until they are overwritten.
     */
    private IntPair statusEvent;

    public IntroduceManager2() {
        api = new ReferralApi(AppContextHolder.getInstance().getAppContext());
        statusEvent = new IntPair();
    }

    // 草稿箱
    private static final String KEY_INTRODUCE_MAKING_DRAFT = "txm.cache.introduce.making.draft.key.v2";

    /**
     * Only one referral draft is held at a time, because every save uses the same fixed key and
     * replaces the previous model.
     */
    public void saveDraft(TXMIntroduceDetailModel model) {
        ObjectCache.getInstance().put(KEY_INTRODUCE_MAKING_DRAFT, model);
    }

    public void clearDraft() {
        ObjectCache.getInstance().remove(KEY_INTRODUCE_MAKING_DRAFT);
    }

    /**
     * Returns null when nothing was saved or after clearDraft. hasDraft makes the same lookup, so
     * calling hasDraft and then getDraft reads the cache twice.
     */
    public TXMIntroduceDetailModel getDraft() {
        return ObjectCache.getInstance().get(KEY_INTRODUCE_MAKING_DRAFT, TXMIntroduceDetailModel.class);
    }

    public boolean hasDraft() {
        return ObjectCache.getInstance().get(KEY_INTRODUCE_MAKING_DRAFT, TXMIntroduceDetailModel.class) != null;
    }

    /**
     * 活动的详情
     */
    public RequestHandle getIntroduceDetail(Object tag, long activityId, final ModelCallback<TXMIntroduceDetailModel> callback, final Object extra) {
        // extra goes to parseModel in the same argument slot that getShareInfo uses to receive its
        // id back as the attachment.
        return api.getActivityDetail(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMIntroduceDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * 改变活动的状态
     */
    public RequestHandle setIntroduceStatus(Object tag, long activityId, int status, final ResultCallback callback, final Object attachment) {
        // status is sent as given, with no range check here. No model is parsed; the raw result
        // and the caller's attachment go to dispatchRawCallback.
        return api.modifyStatus(tag, activityId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, attachment);
            }
        });
    }

    // 分享
    private static final String KEY_INTRODUCE_SHARE_INFO = "txm.cache.introduce.share.info.key.v2";

    /**
     * 获取分享内容
     */
    public RequestHandle getShareInfo(Object tag, final long id, final ModelCallback<TXMShareModel> callback) {
        // The key is the prefix with the id appended directly, so id 42 gives the prefix followed
        // by "42". Each activity id therefore has its own cached share model.
        TXMShareModel shareModel = ObjectCache.getInstance().get(KEY_INTRODUCE_SHARE_INFO + id, TXMShareModel.class);
        // A cached copy is delivered at once with error code 0 and a null attachment. The network
        // request below still runs, so the callback can fire twice. A null callback is skipped
        // here, as on the network path.
        if (shareModel != null && callback != null) {
            callback.onResult(new ApiError(0L, ""), shareModel, null);
        }
        // This request is sent whether or not the cache lookup above found a model, so a fresh
        // result can replace the cached one.
        return api.getActivityShare(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                // Wraps the caller's callback so that a successful result is written to the cache
                // first. The id is given to parseModel as the attachment so the wrapper can
                // rebuild the cache key.
                parseModel(response, TXMShareModel.class, new ModelCallback<TXMShareModel>() {
                    @Override
                    public void onResult(ApiError error, TXMShareModel model, Object attachment) {
                        // Only error code 0 counts as success. A failed response leaves any
                        // earlier cached copy in place and still reaches the caller as an error.
                        if (error.code == 0L) {
                            // Unboxes the id handed to parseModel below. The cast depends on that
                            // attachment being the Long autoboxed from id.
                            long shareId = (Long) attachment;
                            ObjectCache.getInstance().put(KEY_INTRODUCE_SHARE_INFO + shareId, model);
                        }
                        // Runs after the cache write, so a fresh model is already cached by the
                        // time the caller sees it. On this path the attachment is the id, whereas
                        // the cached path passes null.
                        if (callback != null) {
                            callback.onResult(error, model, attachment);
                        }
                    }
                }, id);
            }
        });
    }

    /**
     * 获取活动访问人数统计
     */
    public RequestHandle getVisitorCount(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        // Visitor statistics come back as a list of TXMVisitorCountDataModel for a ListCallback.
        return api.getAccessUserCount(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取经纪人列表
     */
    public RequestHandle getBrokerItem(Object tag, long activityId, long itemId, final ListCallback<TXMIntroduceBrokerItemModel> callback, final Object extra) {
        // itemId is sent to getBrokerList together with activityId, and the response is parsed as
        // a list.
        return api.getBrokerList(tag, activityId, itemId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMIntroduceBrokerItemModel.class, callback, extra);
            }
        });
    }

    /**
     * 获取客户列表
     */
    public RequestHandle getCustomerItem(Object tag, long activityId, long itemId, final ModelCallback<TXMIntroduceCustomerItemModel> callback, final Object extra) {
        // Unlike the broker call, this response is parsed as one TXMIntroduceCustomerItemModel
        // rather than as a list.
        return api.getCustomers(tag, activityId, itemId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {

                parseModel(response, TXMIntroduceCustomerItemModel.class, callback, extra);
            }
        });
    }

    /**
     * 分销佣金列表
     */
    public RequestHandle getMoneyItems(Object tag, long activityId, int type, String keyword, long settlementId, final ModelCallback<TXMIntroduceMoneyItemModel> callback, final Object extra) {
        // type, keyword and settlementId pass unchanged to getCommisionList, and the result is
        // parsed as a single TXMIntroduceMoneyItemModel.
        return api.getCommisionList(tag, activityId, type, keyword, settlementId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMIntroduceMoneyItemModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends the exportBroker request with settlementId and keyword. Only the raw result comes
     * back; no model is parsed.
     */
    public RequestHandle confirmIntroduce(Object tag, long settlementId, String keyword, final ResultCallback callback, final Object extra) {
        return api.exportBroker(tag, settlementId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * Sends the exportCustomer request with settlementId and keyword, and hands back only the raw
     * result.
     */
    public RequestHandle removeIntroduce(Object tag, long settlementId, String keyword, final ResultCallback callback, final Object extra) {
        return api.exportCustomer(tag, settlementId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * The three text values go as strings to exportCommisionSettlement, and activityId selects the
     * target.
     */
    public RequestHandle updateIntroduceText(Object tag, long activityId, String perCommsion, String prizeSettlement, String remark, final ResultCallback callback, final Object extra) {
        return api.exportCommisionSettlement(tag, activityId, perCommsion, prizeSettlement, remark, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * reason is a long and is passed to markGift together with settlementId.
     */
    public RequestHandle cancelIntroduce(Object tag, long settlementId, long reason, final ResultCallback callback, final Object extra) {
        return api.markGift(tag, settlementId, reason, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * startTime and endTime are strings handed to settleCommision without parsing or checks here.
     */
    public RequestHandle shareIntroduce(Object tag, long activityId, String startTime, String endTime, final ResultCallback callback, final Object extra) {
        return api.settleCommision(tag, activityId, startTime, endTime, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * 获取佣金列表
     */
    public RequestHandle getMoneyDetails(Object tag, long activityId, String startTime, String endTime, long settlementId, int status, final ListCallback<TXMIntroduceMoneyDetailItemModel> callback, final Object extra) {
        // All five filters go to getCommisionDetail, and the rows are parsed as a list of
        // TXMIntroduceMoneyDetailItemModel.
        return api.getCommisionDetail(tag, activityId, startTime, endTime, settlementId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMIntroduceMoneyDetailItemModel.class, callback, extra);
            }
        });
    }

    /**
     * Sets only first. second keeps whatever the last postStatusPair wrote, or its initial IntPair
     * value if there was none, and subscribers receive the same object each time.
     */
    public void postStatus(int status) {
        statusEvent.first = status;
        EventUtils.postEvent(statusEvent);
    }

    /**
     * Both fields are written before the post, so the event carries the two values together.
     */
    public void postStatusPair(int status, int status1) {
        statusEvent.first = status;
        statusEvent.second = status1;
        EventUtils.postEvent(statusEvent);
    }

    /**
     * 创建活动
     */
    public RequestHandle createIntroduce(Object tag, TXMIntroduceDetailModel model, final ModelCallback<TXMIntroduceDetailModel> callback) {
        // model, model.startTime and model.endTime must be non-null, because their fields and
        // getTimeValue are read while the arguments are built, before any request is sent. The
        // price goes out as the string from getPriceStr.
        return api.addActivity(tag, model.templateId, model.title, model.subTitle, model.startTime.getTimeValue(), model.endTime.getTimeValue(),
                model.detail, model.getPriceStr(), model.topPic, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // The inner model parameter shadows the argument and holds the parsed
                        // response. It is forwarded with a null attachment because this method
                        // takes no extra.
                        parseModel(response, TXMIntroduceDetailModel.class, new ModelCallback<TXMIntroduceDetailModel>() {
                            @Override
                            public void onResult(ApiError error, TXMIntroduceDetailModel model, Object attachment) {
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
    public RequestHandle updateIntroduce(Object tag, TXMIntroduceDetailModel model, final ModelCallback<TXMIntroduceDetailModel> callback) {
        // Sends the same fields as createIntroduce, plus model.id to choose which activity is
        // modified, so the same non-null requirements apply.
        return api.modifyActivity(tag, model.id, model.templateId, model.title, model.subTitle, model.startTime.getTimeValue(), model.endTime.getTimeValue(),
                model.detail, model.getPriceStr(), model.topPic, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response, RequestDumper requestTask) {
                        // The parsed response, not the model passed in, reaches the caller, with a
                        // null attachment.
                        parseModel(response, TXMIntroduceDetailModel.class, new ModelCallback<TXMIntroduceDetailModel>() {
                            @Override
                            public void onResult(ApiError error, TXMIntroduceDetailModel model, Object attachment) {
                                if (callback != null) {
                                    callback.onResult(error, model, null);
                                }
                            }
                        }, null);
                    }
                });
    }

    /**
     * Passes a null attachment to dispatchRawCallback because this method accepts no extra.
     */
    public RequestHandle deleteIntroduce(Object tag, long activityId, final ResultCallback callback) {
        return api.deleteActivity(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }
}
