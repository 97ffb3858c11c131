/*
 * Lists a student's comments page by page and carries out the actions each CommentItem reports:
 * opening the share poster, launching the comment screen, deleting after confirmation, saving flag
 * changes and retrying call-recording lookups. initData must be called first. It sets the student
 * type, id, source and mode and then refreshes; refresh does nothing while the id is -1. Pages
 * come from commentService, edits and deletes go through commentOperator, and recordings come from
 * callRecordService. Successful changes update the inherited listView and post a
 * CommentChangedEvent carrying parentMode.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCallInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCEditCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentCommentFragment extends BaseListFragment3<TXCCommentModel> implements CommentItem.CommentActionListener {

    /**
     * parentMode comes from the defaultGrowth flag of initData. When it is true, a comment whose
     * growthComments becomes 0 is removed from the list instead of replaced.
     */
    private boolean isLoading = false, parentMode;
    /**
     * -1 means no student has been set yet; onRefresh skips loading while it holds.
     */
    private long studentId = -1;
    private String sourceName;
    private String commentSource;
    private boolean editable = true;

    private TXCrmModelConst.StudentType studentType;

    /**
     * The next page to request. It is reset to 1 on refresh and advanced from the page that a
     * response belongs to.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * These three services are fetched once, when the fragment is constructed. The getComments,
     * editComment, deleteComment and loadCallInfo calls below go through them.
     */
    private StudentRosterRepository commentService = DataServiceManager.getInstance().getGroupMsgService();
    private CrmCommentService commentOperator = DataServiceManager.getInstance().getConsultService();
    private CrmMessageService callRecordService = DataServiceManager.getInstance().getStudentService();

    private View commentView;

    public StudentCommentFragment() {
    }

    public static StudentCommentFragment newInstance(){
        return new StudentCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_fragment_student_comment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentView = view.findViewById(R.id.tx_comment_view);
    }

    /**
     * Stores the student context and refreshes at once, so a valid id requests the first page
     * right away. edit is what isEditable later returns.
     */
    public void initData(TXCrmModelConst.StudentType type, long sId, String sName, String source, boolean defaultGrowth, boolean edit){
        this.studentType = type;
        this.studentId = sId;
        this.sourceName = sName;
        this.commentSource = source;
        this.sourceName = sName;
        this.parentMode = defaultGrowth;
        this.editable = edit;
        onRefresh();
    }

    public void showError(Context context, long code, String errorMessage) {
        listView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_student_comment_list;
    }

    @Override
    public void onLoadMore(TXCCommentModel dataModel) {
        // The argument is ignored; the request uses the page number stored after the last
        // successful response.
        fetchComments();
    }

    @Override
    public void onRefresh() {
        if (studentId != -1) {
            pageIndex = 1;
            fetchComments();
        }
    }

    @Override
    public Cell<TXCCommentModel> onCreateCell(int sectionIndex) {
        // The third CommentItem argument is true only for CONSULT students; parentMode is passed
        // through either way.
        return (studentType == TXCrmModelConst.StudentType.CONSULT) ?
                new CommentItem(getActivity(), this, true, parentMode) : new CommentItem(getActivity(), this, false, parentMode);
    }

    /**
     * pageIndex goes to the service as the page and again as the final argument, and the callback
     * treats identify as that page number. Each response is therefore placed by the page it
     * requested, not by the field's current value. Trace: refresh sends page 1, and a good
     * response goes to setAllData and sets pageIndex to 2. Load-more then sends page 2; its
     * response goes to appendData and pageIndex becomes 3.
     */
    private void fetchComments(){
        commentService.getComments(
                this,
                studentType,
                studentId,
                parentMode,
                pageIndex,
                pageSize,
                new DataCallbacks.ResultCallback<TXCommentListDataModel>() {
                    @Override
                    public void onResult(ApiResult result, TXCommentListDataModel dataModel, Object identify) {
                        if (result.code == 0 && dataModel != null && dataModel.list != null) {
                            if ((Integer) identify == 1) {
                                listView.setAllData(dataModel.list);
                            } else {
                                listView.appendData(dataModel.list);
                            }
                            // Only a successful response moves pageIndex, so after a failure the
                            // next load-more asks for the same page again.
                            pageIndex = (Integer) identify + 1;
                        } else {
                            // A failing first page goes to listView.showError, and a failing later
                            // page goes to showErrorInList.
                            if ((Integer) identify == 1) {
                                listView.showError(getContext(), result.code, result.msg);
                            } else {
                                listView.showErrorInList(getContext(), result.code, result.msg);
                            }
                        }
                    }
                }, pageIndex);
    }

    @Override
    public void onEditComment(TXCCommentModel model) {
        // Opens the comment's share poster in a web view. With no poster URL the call does
        // nothing.
        if (getActivity() == null || model == null) return;
        if (!TextUtils.isEmpty(model.sharePosterUrl)) {
            TXWebViewFragment.launch(getActivity(), model.sharePosterUrl);
        }
    }

    @Override
    public void onDeleteComment(TXCCommentModel comment) {
        if (getActivity() == null || comment == null) return;
        // permission code depends on the student type
        if (studentType == TXCrmModelConst.StudentType.CONSULT) {
            if (!AccountManager.getInstance().hasPermission(111L)) {
                ToastHelper.showResId(getActivity(), R.string.permission_invalid);
                return;
            }
        } else if (studentType == TXCrmModelConst.StudentType.ROSTER) {
            if (!AccountManager.getInstance().hasPermission(115L)) {
                ToastHelper.showResId(getActivity(), R.string.permission_invalid);
                return;
            }
        }
        // Reached after the permission check passes, or directly for a student type other than
        // CONSULT or ROSTER. The key ties this registration to the screen launched below, so the
        // callback is registered before the activity starts and fires for a result posted under
        // the same key.
        String key = "TXComment_edit_" + comment.commentId;
        EventDispatcher.getInstance().register(key, new EventDispatcher.Callback() {
            @Override
            public void onResult(String key, Object result) {
                TXCCommentModel model = (TXCCommentModel) result;
                // The returned model replaces the list item, except in parentMode when its
                // growthComments is 0; then the original item is removed. For example, in
                // parentMode 0 removes the row and 1 replaces it.
                if (parentMode && model.growthComments == 0) {
                    listView.removeItem(comment);
                } else {
                    listView.replaceItem(model);
                }
                EventUtils.postEvent(new CommentChangedEvent(parentMode));
            }
        });
        // Starts TXShowCommentActivityV2 with the student context, the comment and the event key.
        // The list update happens in the callback above.
        TXShowCommentActivityV2.start(
                getActivity(),
                studentId,
                sourceName,
                commentSource,
                comment,
                key,
                studentType,
                parentMode);
    }

    @Override
    public void onShareComment(final TXCCommentModel model) {
        if (getActivity() == null || model == null) return;
        // permission code depends on the student type
        if (studentType == TXCrmModelConst.StudentType.CONSULT) {
            if (!AccountManager.getInstance().hasPermission(111L)) {
                ToastHelper.showResId(getActivity(), R.string.permission_invalid);
                return;
            }
        } else if (studentType == TXCrmModelConst.StudentType.ROSTER) {
            if (!AccountManager.getInstance().hasPermission(115L)) {
                ToastHelper.showResId(getActivity(), R.string.permission_invalid);
                return;
            }
        }
        // The permission check above gates this dialog. Confirming runs deleteComment through
        // commentOperator; cancelling only closes the dialog.
        DialogBuilder.createDialog(getActivity(),
                null,
                getString(R.string.crm_dialog_confirm_delete),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder confirmDialog) {
                        confirmDialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder confirmDialog) {
                        confirmDialog.dismiss();

                        // The loading dialog stays up until the request answers. Both callbacks
                        // return early when isActive() is false, which skips every list and toast
                        // update.
                        LoadingDialog.show(getActivity());
                        commentOperator.deleteComment(this, model.commentId, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiResult apiResult, TXBooleanDataModel dataModel, Object identify) {
                                if (!isActive()) return;
                                LoadingDialog.dismiss();
                                listView.removeItem(model);
                                ToastHelper.showText(
                                        getActivity(),
                                        getString(R.string.txc_roster_student_info_info_delete_success));
                                EventUtils.postEvent(new CommentChangedEvent(parentMode));
                            }

                            @Override
                            public void onError(ApiError error, Object identify) {
                                if (!isActive()) return;
                                LoadingDialog.dismiss();
                                ToastHelper.showText(getActivity(), error.msg);
                            }
                        }, null);
                    }
                });
    }

    @Override
    public void onRecordComment(TXCCommentModel model) {
        // The model is changed in place before saving: notifyParents is 1 here and 0 in
        // onCallComment. onPinComment and onHideComment do the same with growthComments set to 1
        // and 0.
        model.notifyParents = 1;
        saveComment(model);
    }

    @Override
    public void onCallComment(TXCCommentModel model) {
        model.notifyParents = 0;
        saveComment(model);
    }

    @Override
    public void onPinComment(TXCCommentModel model) {
        model.growthComments = 1;
        saveComment(model);
    }

    @Override
    public void onHideComment(TXCCommentModel model) {
        // In parentMode a hidden comment leaves the list once the save succeeds, because
        // saveComment removes items whose growthComments is 0.
        model.growthComments = 0;
        saveComment(model);
    }

    @Override
    public void onRetryRecord(final TXCCommentModel comment) {
        if (getActivity() == null || comment == null) return;
        // The row is redrawn in the Ing state before the request. It ends in Finish with the new
        // duration and URL when the lookup returns a URL, or in TryAgain on an empty URL or an
        // error.
        comment.recordStats = TXCrmModelConst.RecordStats.Ing;
        listView.updateItem(comment, comment);
        callRecordService.loadCallInfo(getActivity(), comment.soundId, new ServiceCallback<TXCCallInfoModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXCCallInfoModel data, Object identify) {
                if (!TextUtils.isEmpty(data.url)) {
                    comment.recordStats = TXCrmModelConst.RecordStats.Finish;
                    comment.seconds = data.duration;
                    comment.soundUrl = data.url;
                    listView.replaceItem(comment);
                } else {
                    comment.recordStats = TXCrmModelConst.RecordStats.TryAgain;
                    listView.replaceItem(comment);
                }
            }

            @Override
            public void onError(ApiError error, Object identify) {
                comment.recordStats = TXCrmModelConst.RecordStats.TryAgain;
                listView.replaceItem(comment);
            }
        }, null);
    }

    @Override
    public void onImageClick(List<View> views, ArrayList<TXMediaModel> imgs, int index) {
        TXMediaBrowserActivity.start(getActivity(), views, imgs, index);
    }

    @Override
    public boolean isEditable() {
        // Returns the edit value passed to initData, which is true until initData is called.
        return editable;
    }

    /**
     * Sends the whole model to editComment along with studentId. On code 0 the returned
     * sharePosterUrl is copied onto the comment. The row is then removed in parentMode when
     * growthComments is 0 and replaced otherwise, and a CommentChangedEvent is posted. Any other
     * code shows the default error and leaves the list untouched.
     */
    public void saveComment(final TXCCommentModel comment) {
        if (getActivity() == null || comment == null) return;
        LoadingDialog.show(getActivity(), getString(R.string.consult_progress_title));
        commentOperator.editComment(this, studentId, comment, new ApiCallbacks.ApiCallback<TXCEditCommentResultModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXCEditCommentResultModel model, Object identify) {
                if (!isActive()) return;
                LoadingDialog.dismiss();
                if (apiResult.code == 0) {
                    comment.sharePosterUrl = model.sharePosterUrl;
                    if (parentMode && comment.growthComments == 0) {
                        listView.removeItem(comment);
                    } else {
                        listView.replaceItem(comment);
                    }
                    EventUtils.postEvent(new CommentChangedEvent(parentMode));
                } else {
                    apiResult.showDefaultError();
                }
            }
        }, null);
    }
}
