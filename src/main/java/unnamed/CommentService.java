package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCEditCommentResultModel;

/**
 * Saves one comment (跟进记录) of a consulter or a student through CommentApi: a comment without
 * an id is added, one with an id is edited.
 */
public class CommentService {

    public static final String SERVICE_NAME = "unnamed.CommentService";

    private final CommentApi api = new CommentApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle addComment(Object tag, TXCrmModelConst.StudentType type, long studentId, String content,
                                    final TXDataService.ModelCallback<TXAddCommentResultModel> callback, final Object extra) {
        return api.addComment(tag, type, studentId, content, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXAddCommentResultModel.class, callback, extra);
            }
        });
    }

    public RequestHandle editComment(Object tag, long studentId, TXCCommentModel comment,
                                     final TXDataService.ModelCallback<TXCEditCommentResultModel> callback, final Object extra) {
        return api.editComment(tag, studentId, comment, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXCEditCommentResultModel.class, callback, extra);
            }
        });
    }
}
