/*
 * Sends add, edit and delete requests for student comments through the inherited requestGet. Adds
 * and deletes build their query parameters from plain arguments, while edits build them from the
 * fields of a comment model. Each call returns the RequestHandle of its request, except that a
 * delete without an id returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;

import java.util.Hashtable;

/**
 * 学员点评
 */
public class CommentApi extends DomainApi {

    public CommentApi(Context context) {
        super(context);
    }

    /**
     * 插入学员点评
     */
    public RequestHandle addComment(Object tag, TXCrmModelConst.StudentType type, Long studentId, String content, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // studentId and type must be non-null since both are dereferenced; the comment text is
        // sent only when non-empty.
        params.put("studentId", studentId.toString());
        params.put("type", String.valueOf(type.getValue()));
        if (!TextUtils.isEmpty(content)) {
            params.put("comments", content);
        }
        return requestGet(tag, "/roster/commentAdd.json", params, callback);
    }

    /**
     * 编辑评论
     */
    @SuppressWarnings("unchecked")
    public RequestHandle editComment(Object tag, Long studentId, TXCCommentModel comment, ResponseCallback callback) {
        // storageIds and content go into the table unchecked, and Hashtable rejects null values,
        // so both must be set on the model; notifyParents and growthComments are turned into text
        // by string concatenation.
        Hashtable params = new Hashtable<>();
        params.put("studentId", studentId.toString());
        params.put("commentId", String.valueOf(comment.commentId));
        params.put("seconds", String.valueOf(comment.seconds));
        params.put("soundId", String.valueOf(comment.soundId));
        params.put("storageIds", comment.storageIds);
        params.put("content", comment.content);
        // commentType is optional and is sent as its numeric value; notifyColleague is sent only
        // when non-empty.
        if (comment.commentType != null) {
            params.put("commentType", String.valueOf(comment.commentType.getValue()));
        }
        params.put("notifyParents", comment.notifyParents + "");
        if (!TextUtils.isEmpty(comment.notifyColleague)) {
            params.put("notifyColleague", comment.notifyColleague);
        }
        params.put("growthComments", comment.growthComments + "");
        return requestGet(tag, "/roster/commentEdit.json", params, callback);
    }

    /**
     * 删除学生点评
     */
    public RequestHandle deleteComment(Object tag, Long commentId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A null id sends no request. The callback, if given, is told through notifyNoNetwork, and
        // the caller receives null instead of a handle, so callers must allow a null return.
        if (commentId == null) {
            if (callback != null) {
                notifyNoNetwork(callback);
            }
            return null;
        }
        params.put("commentId", commentId.toString());
        return requestGet(tag, "/roster/commentDel.json", params, callback);
    }
}
