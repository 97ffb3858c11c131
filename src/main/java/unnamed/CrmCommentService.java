/*
 * Wraps the comment endpoints of CommentApi: adding, editing and deleting each send one request,
 * and a parse helper from ServiceDataHelper hands the typed result to the caller's callback with
 * callerTag. Edits and deletes also keep a per-comment entry in ObjectCache up to date, keyed by a
 * fixed prefix with the comment id appended.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCEditCommentResultModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

public class CrmCommentService extends ServiceDataHelper {
    public static final String TAG = CrmCommentService.class.getSimpleName();

    private CommentApi crmApi;

    public CrmCommentService() {
        crmApi = new CommentApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * The key is the prefix followed directly by the id, so commentId 15 gives
     * "txc.cache.comment.key.v215". deleteComment builds the same key to remove the entry.
     */
    public void cacheComment(TXCCommentModel model) {
        ObjectCache.getInstance().put("txc.cache.comment.key.v2" + model.commentId, model);
    }

    //添加评论
    public RequestHandle addComments(final Object tag, TXCrmModelConst.StudentType studentType, Long id, TXCCommentModel[] models,
                                     final ModelCallback<TXAddCommentResultModel> callback, final Object callerTag) {
        // The whole array is serialized into one JSON string and sent in a single request for the
        // given student type and id.
        String json = JsonUtils.toJson(models);
        return crmApi.addComment(tag, studentType, id, json, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseModel(apiResponse, TXAddCommentResultModel.class, callback, callerTag);
            }
        });
    }

    //编辑评论
    public RequestHandle editComment(final Object tag, Long commentId,
                                     TXCCommentModel editModel, final ModelCallback<TXCEditCommentResultModel> callback,
                                     final Object callerTag) {
        // The model is cached before the request is sent, so the cache holds the edit even if the
        // request later fails. It is keyed by the model's own commentId, not by the commentId
        // argument.
        cacheComment(editModel);
        return crmApi.editComment(tag, commentId, editModel, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseModel(apiResponse, TXCEditCommentResultModel.class, callback, callerTag);
            }
        });
    }

    //删除评论
    public RequestHandle deleteComment(final Object tag, Long commentId,
                                       final ServiceCallback<TXBooleanDataModel> callback,
                                       final Object callerTag) {
        // The cached entry is removed before the request goes out, so it is gone even when the
        // delete fails.
        ObjectCache.getInstance().remove("txc.cache.comment.key.v2" + commentId);
        return crmApi.deleteComment(tag, commentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXBooleanDataModel.class, callback, callerTag);
            }
        });
    }
}
