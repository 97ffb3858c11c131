package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;

import java.util.Hashtable;

/**
 * Comment (跟进记录) requests of the add-consult screen.
 */
public class CommentDataService extends DomainApi {

    public static final String SERVICE_NAME = "unnamed.CommentDataService";

    public CommentDataService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Adds several comments to one student or consulter in one request; the comments go as a JSON
     * array under "comments".
     */
    public RequestHandle addComments(Object tag, TXCrmModelConst.StudentType type, long studentId, TXCCommentModel[] comments,
                                     final TXDataService.ModelCallback<TXAddCommentResultModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("studentId", String.valueOf(studentId));
        params.put("type", String.valueOf(type.getValue()));
        params.put("comments", JsonUtils.toJson(comments));
        return requestGet(tag, "/roster/commentBatchAdd.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXAddCommentResultModel.class, callback, extra);
            }
        });
    }
}
