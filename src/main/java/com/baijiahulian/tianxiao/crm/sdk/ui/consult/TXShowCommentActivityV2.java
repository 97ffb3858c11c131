/*
 * Adds or edits one follow-up comment for a student or consult. start serializes the comment to
 * JSON in the intent: an empty value means add mode and a parsed value means edit mode.
 * startFromQuickEnter instead creates a blank comment and lets the student be chosen on screen.
 * Picker results come back through onActivityResult into ShowCommentViewModel. submit first starts
 * an upload of any local audio, and saveComment then retries from SoundUploadCallback until the
 * view model allows saving. A consultUserId of 0 sends the comment back to listeners on eventKey;
 * otherwise a positive commentId is edited on the server and any other id is added.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCEditCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCImageModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.Callbacks.ModelCallback;
import unnamed.CrmCommentService;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.FileUploadManager;
import unnamed.ImagePickerHelper;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.SequenceCounter;
import unnamed.ServiceCallback;
import unnamed.ShowCommentViewModel;
import unnamed.ToastHelper;

public class TXShowCommentActivityV2 extends BaseActivity {

    private TXCCommentModel comment;
    /**
     * Local audio paths whose upload has started in submit and has not yet been answered. Each
     * upload callback removes its path, and saveComment shows its failure toast only when this
     * list is empty.
     */
    private Vector<String> pendingUploads = new Vector<>();
    private LoadingDialog loadingDialog;

    private ShowCommentViewModel commentHelper;

    private String eventKey;

    /**
     * studentType and consultUserId are filled from the intent and replaced by the
     * onEventMainThread handlers when a student is picked on screen.
     */
    public TXCrmModelConst.StudentType studentType;
    /**
     * Stays 0 in quick-enter mode until a student event arrives, which makes saveComment dispatch
     * locally instead of calling the server.
     */
    private long consultUserId;

    private FileUploadManager fileUploader = DataServiceManager.getInstance().getSettingsService();

    private static final String INTENT_COMMENT = "intent.comment";
    private static final String INTENT_LOGO = "intent.logo";
    private static final String INTENT_NAME = "intent.name";
    private static final String INTENT_CONSULT_ID = "intent.consultUserId";
    private static final String INTENT_KEY = "intent.eventKey";

    private static final String INTENT_TYPE = "intent.type";

    private static final String INTENT_IS_GROWN = "intent.isGrown";

    /**
     * 从快捷录入的intent
     */
    private static final String INTENT_QUICK_ENTER = "intent.from.quick.enter";

    public static void startFromQuickEnter(Context context) {
        Intent intent = new Intent(context, TXShowCommentActivityV2.class);
        intent.putExtra(INTENT_QUICK_ENTER, true);
        context.startActivity(intent);
    }

    public static void start(Activity context, long consultId, String headUrl, String name, TXCCommentModel comment, String eventKey, TXCrmModelConst.StudentType type, boolean isGrown) {
        context.startActivity(createIntent(context, consultId, headUrl, name, comment, eventKey, type, isGrown));
    }

    private static Intent createIntent(Activity context, long consultId, String headUrl, String name, TXCCommentModel comment, String eventKey, TXCrmModelConst.StudentType type, boolean isGrown) {
        Bundle bundle = new Bundle();
        bundle.putLong(INTENT_CONSULT_ID, consultId);
        bundle.putString(INTENT_LOGO, headUrl);
        bundle.putString(INTENT_NAME, name);
        // A null comment is stored as an empty string, which onCreate treats as add mode.
        bundle.putString(INTENT_COMMENT, comment == null ? "" : JsonUtils.toJson(comment));
        bundle.putString(INTENT_KEY, eventKey);
        // type must be non-null, because its value is read here.
        bundle.putInt(INTENT_TYPE, type.getValue());
        bundle.putBoolean(INTENT_IS_GROWN, isGrown);
        Intent intent = new Intent(context, TXShowCommentActivityV2.class);
        intent.putExtras(bundle);
        return intent;
    }

    final CrmCommentService commentApi;

    public TXShowCommentActivityV2() {
        commentApi = DataServiceManager.getInstance().getConsultService();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_add_comment);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentHelper != null) {
                    commentHelper.submit();
                }
            }
        });

        boolean isQuickEnter = getIntent().getBooleanExtra(INTENT_QUICK_ENTER, false);
        if (isQuickEnter) {
            // 快捷录入，打开即需要新建一条跟进记录，不需要 INTENT  传递信息
            comment = new TXCCommentModel();
            // A quick-enter comment gets a counter-generated id rather than 0, just as new
            // comments do in the intent path.
            comment.commentId = SequenceCounter.decrement();
            commentHelper = new ShowCommentViewModel();
            commentHelper.bindActivity(this);
            commentHelper.setComment(comment);
            commentHelper.setStudentEnabled(true, null, null);
            setTitleText(getString(R.string.txc_add_comment_add));

        } else {
            // -1 when the extra is missing, which differs from the 0 that triggers local dispatch
            // in saveComment.
            consultUserId = getIntent().getLongExtra(INTENT_CONSULT_ID, -1);

            String commentData = getIntent().getStringExtra(INTENT_COMMENT);   // 如果有comment 就当编辑
            if (StringUtils.isEmpty(commentData)) {
                setTitleText(getString(R.string.txc_add_comment_add));
            } else {
                setTitleText(getString(R.string.txc_add_comment_edit));
            }

            eventKey = getIntent().getStringExtra(INTENT_KEY);

            String name = getIntent().getStringExtra(INTENT_NAME);
            String avatarUrl = getIntent().getStringExtra(INTENT_LOGO);
            studentType = TXCrmModelConst.StudentType.valueOf(getIntent().getIntExtra(INTENT_TYPE, 0));
            boolean isGrown = getIntent().getBooleanExtra(INTENT_IS_GROWN, false);

            // 如果有comment 就当编辑模式
            if (TextUtils.isEmpty(commentData)) {
                comment = new TXCCommentModel();
            } else {
                // If the JSON cannot be parsed the screen closes, and the return leaves
                // commentHelper null. That is why the submit button and onDestroy check it for
                // null.
                comment = JsonUtils.fromJson(commentData, TXCCommentModel.class);
                if (comment == null) {
                    finish();
                    return;
                } else {
                    comment.notifyColleague = "";
                }
            }

            // An id of 0 means the comment has no id yet. A counter value replaces it, and
            // saveComment treats ids that are not positive as new comments to add.
            if (comment.commentId == 0) {
                comment.commentId = SequenceCounter.decrement();
            }

            if (isGrown) {
                comment.growthComments = 1;
            }

            commentHelper = new ShowCommentViewModel();
            commentHelper.bindActivity(this);
            commentHelper.setComment(comment);
            commentHelper.setStudentEnabled(false, avatarUrl, name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentHelper != null) {
            commentHelper.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1003 returns picked images, 1001 returns chosen workmates, 1002 returns a
        // comment type. Image ids must be numeric strings, or Long.parseLong throws.
        if (requestCode == 1003
                && resultCode == RESULT_OK) {
            ArrayList<TXImageModel> pickedImages = ImagePickerHelper.getPickedImages(data);
            if (pickedImages != null && !pickedImages.isEmpty()) {
                int count = pickedImages.size();
                List<TXCImageModel> newPhotos = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    TXImageModel imageModel = pickedImages.get(i);
                    TXCImageModel model = new TXCImageModel();
                    model.id = Long.parseLong((imageModel.getId()));
                    model.filePath = imageModel.getFilePath();
                    model.uploadStatus = 1;
                    newPhotos.add(model);
                }
                commentHelper.addPhotos(newPhotos);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            // data is assumed non-null whenever the result is RESULT_OK.
            commentHelper.setWorkmates(data.getStringExtra("chooseId"));
        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            int keyId = data.getIntExtra("keyId", 0);
            String keyValue = data.getStringExtra("keyValue");
            commentHelper.setCommentType(keyId, keyValue);
        }
    }

    /**
     * First validates the input, then starts any audio upload and shows the waiting dialog. It
     * calls saveComment immediately, and saveComment returns early while the view model cannot
     * submit yet.
     */
    public void submit() {
        // 检测输入是否有效
        if (commentHelper.isInputInvalid())
            return;
        // 检测语音上传情况
        if (!StringUtils.isEmpty(comment.soundUrl) && !comment.soundUrl.startsWith("http")) {
            fileUploader.uploadAudioWithParams(this, null, comment.soundUrl, new SoundUploadCallback(), comment.soundUrl);
            pendingUploads.add(comment.soundUrl);
        }

        if (pendingUploads.size() > 0) {
            loadingDialog = LoadingDialog.show(this, this.getString(R.string.txc_add_comment_uploading));
        }

        saveComment();  // 直接保存跟进数据
    }

    private void saveComment() {
        // 不能提交
        if (!commentHelper.canSubmit()) {
            if (pendingUploads.size() == 0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastHelper.showText(this, this.getString(R.string.txc_add_comment_uploading));
            }
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Joins the photo urls and ids into comma-separated strings, for example two photos with
        // ids 5 and 7 give storageIds "5,7", with no trailing comma.
        if (comment.photoModels != null) {
            comment.urls = "";
            comment.storageIds = "";
            for (int i = 0; i < comment.photoModels.size(); i++) {
                TXCImageModel photo = comment.photoModels.get(i);
                comment.urls = comment.urls + photo.url;
                comment.storageIds = comment.storageIds + photo.id;
                if (i != comment.photoModels.size() - 1) {  // url用逗号隔开
                    comment.urls = comment.urls + ",";
                    comment.storageIds = comment.storageIds + ",";
                }
            }
        }

        // With no target student, the comment is dispatched to eventKey listeners, cached and the
        // screen closed, without any network call.
        if (consultUserId == 0) { //为0时消息回传
            EventDispatcher.getInstance().dispatch(eventKey, comment);
            commentApi.cacheComment(comment);
            onBackPressed();
        } else {
            // The dialog is opened through the static show and closed by the static
            // LoadingDialog.dismiss() in the callbacks below, not through loadingDialog.
            LoadingDialog.show(this, getString(R.string.txc_add_comment_saveing));
            if (comment.commentId > 0) { // 编辑已有内容
                commentApi.editComment(this, consultUserId, comment, new ModelCallback<TXCEditCommentResultModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXCEditCommentResultModel model, Object param) {
                        // Replies that arrive after the activity has gone are dropped.
                        if (TXShowCommentActivityV2.this.isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (error.code == 0) {
                                EventDispatcher.getInstance().dispatch(eventKey, TXShowCommentActivityV2.this.comment);
                                ToastHelper.showResId(TXShowCommentActivityV2.this, R.string.txc_add_comment_edit_success);
                                onBackPressed();
                            } else {
                                error.showDefaultError();
                            }
                        }
                    }
                }, null);
            } else {  // 新加的跟进记录
                commentApi.addComments(this, studentType, consultUserId, new TXCCommentModel[]{comment}, new ModelCallback<TXAddCommentResultModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXAddCommentResultModel model, Object param) {
                        if (TXShowCommentActivityV2.this.isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (error.code == 0) {
                                // 接口有增删改的需求，需更新model的commentId = 正式的跟进ID
                                if (!model.newComments.isEmpty()) {
                                    comment.commentId = model.newComments.get(0).commentId;
                                    comment.sharePosterUrl = model.newComments.get(0).sharePosterUrl;
                                    comment.creator = model.creator;
                                    EventDispatcher.getInstance().dispatch(eventKey, TXShowCommentActivityV2.this.comment);
                                    ToastHelper.showResId(TXShowCommentActivityV2.this, R.string.txc_add_comment_add_success);
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                    commentApi.cacheComment(comment);
                                }
                            } else {
                                error.showDefaultError();
                            }
                        }
                    }
                }, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called in addition to the default back handling, so the screen always closes
        // here.
        finish();
    }

    /**
     * Choosing a student switches the target to a roster record, so a later save goes to the
     * server under that student's id.
     */
    public void onEventMainThread(TXCStudentListModel.Data data) {
        //改变了学生
        commentHelper.setStudent(data.name, TXCrmModelConst.StudentType.ROSTER);
        studentType = TXCrmModelConst.StudentType.ROSTER;
        consultUserId = data.studentId;
    }

    public void onEventMainThread(TXConsultListNewModel.ConsultNewModel data) {
        //改变了学生
        commentHelper.setStudent(data.name, TXCrmModelConst.StudentType.CONSULT);
        studentType = TXCrmModelConst.StudentType.CONSULT;
        consultUserId = data.id;
    }

    /**
     * obj is the local path used as the upload tag. On success, soundUrl is swapped for the server
     * url and id only if the comment still refers to that same path. On error, the local path
     * remains. Both outcomes remove the path and call saveComment again.
     */
    public class SoundUploadCallback implements ServiceCallback<TXFileUploadModel> {

        @Override
        public void onSuccess(ApiError error, TXFileUploadModel data, Object obj) {
            pendingUploads.remove(obj);
            if (StringUtils.isNotEmpty(comment.soundUrl) && comment.soundUrl.equals(obj)) {
                comment.soundUrl = data.fileUrl;
                comment.soundId = data.fileId;
            }
            saveComment();
        }

        @Override
        public void onError(ApiError2 error, Object obj) {
            pendingUploads.remove(obj);
            saveComment();
        }
    }
}
