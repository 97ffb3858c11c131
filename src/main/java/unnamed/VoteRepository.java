package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteWinnerModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;

/**
 * Wraps VoteApi for vote activities: the local draft, detail, share info, visitor and vote
 * statistics, status changes, export and delete, in the same way LuckDrawManager2 does for luck
 * draws.
 */
public class VoteRepository extends BaseTxmDataService {

    private static final String KEY_VOTE_MAKING_DRAFT = "txm.cache.vote.making.draft.key.v2";
    private static final String KEY_VOTE_SHARE_INFO = "txm.cache.vote.share.info.key.v2";

    private VoteApi api;

    public VoteRepository() {
        api = new VoteApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Event posted after a vote is deleted: the list type and id the detail screen was opened
     * with.
     */
    public static class VoteDeletedEvent {
        public final int listType;
        public final long listId;

        public VoteDeletedEvent(int listType, long listId) {
            this.listType = listType;
            this.listId = listId;
        }
    }

    public void saveDraft(TXMVoteDetailModel model) {
        ObjectCache.getInstance().put(KEY_VOTE_MAKING_DRAFT, model);
    }

    public void clearDraft() {
        ObjectCache.getInstance().remove(KEY_VOTE_MAKING_DRAFT);
    }

    public TXMVoteDetailModel getDraft() {
        return ObjectCache.getInstance().get(KEY_VOTE_MAKING_DRAFT, TXMVoteDetailModel.class);
    }

    public boolean hasDraft() {
        return getDraft() != null;
    }

    public RequestHandle fetchVoteDetail(Object tag, long activityId, final ModelCallback<TXMVoteDetailModel> callback, final Object extra) {
        return api.getActivityDetail(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMVoteDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * The cached share info, when there is one, is answered first; the server's answer follows.
     */
    public RequestHandle fetchShareInfo(Object tag, final long id, final ModelCallback<TXMShareModel> callback) {
        TXMShareModel shareModel = ObjectCache.getInstance().get(KEY_VOTE_SHARE_INFO + id, TXMShareModel.class);
        if (shareModel != null && callback != null) {
            callback.onModel(new ApiError(0L, ""), shareModel, null);
        }
        return api.getActivityShare(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMShareModel.class, new ModelCallback<TXMShareModel>() {
                    @Override
                    public void onModel(ApiError error, TXMShareModel model, Object attachment) {
                        if (error.code == 0L && model != null) {
                            ObjectCache.getInstance().put(KEY_VOTE_SHARE_INFO + id, model);
                        }
                        if (callback != null) {
                            callback.onModel(error, model, attachment);
                        }
                    }
                }, null);
            }
        });
    }

    public RequestHandle fetchWeixinBindInfo(Object tag, final ModelCallback<TXMWeixinBindInfoModel> callback, final Object extra) {
        return api.getWechatBindInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModel(response, TXMWeixinBindInfoModel.class, callback, extra);
            }
        });
    }

    public RequestHandle fetchVisitorCount(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        return api.getAccessUserCount(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    public RequestHandle fetchVisitorStats(Object tag, long activityId, final ListCallback<TXMVisitorCountDataModel> callback, final Object extra) {
        return api.getActivityUserCount(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVisitorCountDataModel.class, callback, extra);
            }
        });
    }

    /**
     * The vote statistics: each option with its votes.
     */
    public RequestHandle fetchVoteWinners(Object tag, long activityId, final ListCallback<TXMVoteWinnerModel> callback, final Object extra) {
        return api.getVoteStatistics(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                parseModelList(response, TXMVoteWinnerModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends the vote statistics to the given email.
     */
    public RequestHandle fetchVoteListByKeyword(Object tag, long activityId, String email, final ResultCallback callback, final Object extra) {
        return api.exportVoteStatistics(tag, activityId, email, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * Opens (1) or closes the vote.
     */
    public RequestHandle fetchVoteList(Object tag, long activityId, int status, final ResultCallback callback, final Object extra) {
        return api.modifyStatus(tag, activityId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * Deletes the vote.
     */
    public RequestHandle fetchVoteRecords(Object tag, long activityId, final ResultCallback callback) {
        return api.deleteVoteActivity(tag, activityId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestTask) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }

    public RequestHandle createVote(Object tag, TXMVoteDetailModel model, final ModelCallback<TXMVoteDetailModel> callback) {
        return api.addVoteActivity(tag, model.templateId, model.name, model.startTime.getTimeValue(),
                model.endTime.getTimeValue(), model.wechatLimitCount, model.content, model.detailFold,
                JsonUtils.toJson(model.voteOptions), model.showAd, model.adDescription, model.adUrl, model.topPic,
                model.colNum, model.isShowTopPic, model.isRankSort, model.isVotedByDay, model.infoFillStatus,
                new DetailResponse(callback));
    }

    public RequestHandle updateVote(Object tag, TXMVoteDetailModel model, final ModelCallback<TXMVoteDetailModel> callback) {
        return api.modifyVoteActivity(tag, model.id, model.name, model.startTime.getTimeValue(),
                model.endTime.getTimeValue(), model.wechatLimitCount, model.content, model.detailFold,
                JsonUtils.toJson(model.voteOptions), model.showAd, model.adDescription, model.adUrl, model.topPic,
                model.colNum, model.isShowTopPic, model.isRankSort, model.isVotedByDay, model.infoFillStatus,
                new DetailResponse(callback));
    }

    public void postSelectedType(int type) {
        Counter counter = new Counter();
        counter.count = type;
        EventUtils.postEvent(counter);
    }

    public void notifyVoteDeleted(int listType, long listId) {
        EventUtils.postEvent(new VoteDeletedEvent(listType, listId));
    }

    private class DetailResponse implements ResponseCallback {
        private final ModelCallback<TXMVoteDetailModel> callback;

        DetailResponse(ModelCallback<TXMVoteDetailModel> callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResponse response, RequestDumper requestTask) {
            parseModel(response, TXMVoteDetailModel.class, callback, null);
        }
    }
}
