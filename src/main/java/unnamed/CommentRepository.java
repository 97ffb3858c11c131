/*
 * Sends comment and teacher requests and hands each response to an inherited ServiceDataHelper
 * routine picked by the shape of the expected result: parseModelList for lists, parseModel for
 * single models, and dispatchRawCallback for the reminder call. Every public method is
 * asynchronous. It returns the RequestHandle from the API object at once, and the caller's
 * callback is reached later through an anonymous ResponseCallback. The two API objects are created
 * with the repository and shared by all its calls. Where a method takes a data argument, that
 * argument goes to the helper along with the callback; methods without one pass null.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentRecordStatisticsInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.List;

/**
 * Thin wrapper over CommentApi2 and TeacherApi. Each method starts one request and returns that
 * request's handle. When the response arrives, it is turned into the typed model or list through
 * the ServiceDataHelper parsers.
 */
public class CommentRepository extends ServiceDataHelper {
    /**
     * Created once per repository instance, so every comment request made through this repository
     * shares this one API object.
     */
    private CommentApi2 commentApi = new CommentApi2();
    private TeacherApi teacherApi = new TeacherApi();

    /**
     * 获取点评列表
     */
    public RequestHandle getComments(Object tag, long orgId, int type, long id,
                                                int page, int count,
                                                final ListDataCallback<TXECommentModel> callback, final Object data) {
        // The literal 20 is passed as given, ahead of type and id. Page and count are forwarded
        // unchanged, so paging state is kept by the caller.
        return commentApi.listComments(tag, orgId, 20, type, id, page, count, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The callback and data are used inside the anonymous class, which is why both
                // parameters are declared final.
                parseModelList(resp, TXECommentModel.class, callback, data);
            }
        });
    }

    /**
     * 获取点评统计信息
     */
    public RequestHandle getCommentStatistics(Object tag, int type, long id,
                                                         int page, int count,
                                                         final ModelCallback<TXECommentRecordStatisticsInfoModel> callback) {
        return commentApi.getCommentStatistics(tag, type, id, page, count, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // This method has no data parameter, so null is handed to the parser in its place.
                parseModel(resp, TXECommentRecordStatisticsInfoModel.class, callback, null);
            }
        });
    }

    /**
     * 获取点评列表
     */
    public RequestHandle searchComments(Object tag, String keyword,
                                                   final ListDataCallback<TXECommentModel> callback) {
        return commentApi.searchComments(tag, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModelList(resp, TXECommentModel.class, callback, null);
            }
        });
    }

    /**
     * 获取点评老师
     */
    public RequestHandle getOrgTeachers(Object tag, String because,
                                                   final ModelCallback<TXOrgTeacherListModel> callback) {
        // Only tag and because come from the caller; both -1L arguments are fixed for every call.
        return teacherApi.listTeachersByCascade(tag, because, -1L, -1L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXOrgTeacherListModel.class, callback, null);
            }
        });
    }

    /**
     * 获取微课已点评学生列表
     */
    public RequestHandle getLessonComments(Object tag, long orgId, long id,
                                                      final ListDataCallback<TXECommentModel> callback) {
        return commentApi.listLessonComments(tag, orgId, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The result is the same TXECommentModel list type that getComments and
                // searchComments deliver.
                parseModelList(resp, TXECommentModel.class, callback, null);
            }
        });
    }

    /**
     * 获取点评学员
     */
    public RequestHandle getLessonStudents(Object tag, long lessonCommentId, String keyword, int position,
                                                      final ModelCallback<TXECommentStudentListModel> callback, final Object data) {
        return commentApi.listLessonStudents(tag, lessonCommentId, keyword, position, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXECommentStudentListModel.class, callback, data);
            }
        });
    }

    /**
     * 点评提醒
     */
    public RequestHandle remindStudents(Object tag, long[] studentIds, long orgId,
                                                   final DataBackCallback callback, final Object data) {
        // ids stays null when studentIds is null or empty, and that null is sent to the API as is.
        String ids = null;
        if (studentIds != null && studentIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (long id : studentIds) {
                // A comma is written before every id, including the first, so the loop needs no
                // first-element check.
                sb.append(",").append(id);
            }
            // substring(1) drops only the leading comma. For example, {3, 7, 9} builds ",3,7,9",
            // which becomes "3,7,9"; a single id 5 gives "5".
            ids = sb.substring(1);
        }
        return commentApi.remindStudents(tag, ids, orgId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The callback is a DataBackCallback, which has no model type, so the response
                // goes to the raw dispatcher instead of a parser.
                dispatchRawCallback(resp, callback, data);
            }
        });
    }

    /**
     * 创建点评
     */
    public RequestHandle createComment(Object tag, long lessonCommentId, long studentId, int position,
                                                  String content, List<TXMediaModel> videoMediaList, TXMediaModel image,
                                                  final ModelCallback<TXECommentModel> callback) {
        // The video list, the image and the position are forwarded without checks; nothing is
        // validated before the request.
        return commentApi.createComment(tag, lessonCommentId, studentId, position, content, videoMediaList, image, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXECommentModel.class, callback, null);
            }
        });
    }

    /**
     * 更新点评
     */
    public RequestHandle updateComment(Object tag, long commentId, int position, String content,
                                                  List<TXMediaModel> videoMediaList, TXMediaModel image,
                                                  final ModelCallback<TXECommentModel> callback) {
        // An update is addressed by commentId alone, while a create needs lessonCommentId and
        // studentId. The response is parsed into the same TXECommentModel as a create.
        return commentApi.updateComment(tag, commentId, position, content, videoMediaList, image, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXECommentModel.class, callback, null);
            }
        });
    }
}
