package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCEditCommentResultModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivity;

import java.io.File;

/**
 * Buttons of the comment screen: cancel, confirm (saves the comment, then the screen returns it),
 * record (starts or stops a recording) and add photo (takes a picture, request code 1).
 */
public class CommentClickListener implements View.OnClickListener {
    private final TXShowCommentActivity activity;

    public CommentClickListener(TXShowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_commnet_cancel) {
            activity.onBackPressed();
        } else if (id == R.id.add_commnet_yes) {
            confirm();
        } else if (id == R.id.add_commnet_record) {
            if (activity.recordHelper.isRecording()) {
                activity.recordHelper.stop();
            } else {
                activity.recordHelper.start();
            }
        } else if (id == R.id.add_commnet_addPhoto) {
            takePhoto();
        }
    }

    private void takePhoto() {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        activity.pendingPhotoPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.pendingPhotoPath)));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 1);
        } else {
            ToastHelper.showText(activity, "无法打开相机");
        }
    }

    private void confirm() {
        TextView contentText = (TextView) activity.findViewById(R.id.add_commnet_text_tv);
        activity.content = contentText == null ? "" : contentText.getText().toString().trim();
        if (TextUtils.isEmpty(activity.content) && TextUtils.isEmpty(activity.soundUrl) && activity.urls.isEmpty()) {
            ToastHelper.showText(activity, "请输入跟进内容");
            return;
        }
        final TXCCommentModel comment = new TXCCommentModel();
        comment.commentId = activity.commentId;
        comment.content = activity.content;
        comment.seconds = activity.seconds;
        comment.soundId = activity.soundId;
        comment.soundUrl = activity.soundUrl;
        comment.urls = activity.joinList(activity.urls);
        comment.storageIds = activity.joinList(activity.storageIds);
        activity.comment = comment;

        final TXDialog dialog = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        if (activity.commentId > 0) {
            activity.commentService.editComment(activity, activity.consultUserId, comment,
                    new TXDataService.ModelCallback<TXCEditCommentResultModel>() {
                        @Override
                        public void onResult(ApiError serviceResult, TXCEditCommentResultModel model, Object tag) {
                            finishSave(serviceResult, dialog);
                        }
                    }, null);
        } else {
            activity.commentService.addComment(activity, activity.studentType, activity.consultUserId, activity.content,
                    new TXDataService.ModelCallback<TXAddCommentResultModel>() {
                        @Override
                        public void onResult(ApiError serviceResult, TXAddCommentResultModel model, Object tag) {
                            if (serviceResult.code == 0L && model != null && model.newComments != null
                                    && !model.newComments.isEmpty()) {
                                activity.comment.commentId = model.newComments.get(0).commentId;
                                activity.comment.createTime = model.newComments.get(0).createTime;
                            }
                            finishSave(serviceResult, dialog);
                        }
                    }, null);
        }
    }

    private void finishSave(ApiError serviceResult, TXDialog dialog) {
        if (activity.isFinishing()) {
            dialog.dismiss();
            return;
        }
        if (serviceResult.code == 0L) {
            activity.saveAndFinish(new Intent(), dialog);
        } else {
            dialog.dismiss();
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
