/*
 * Screen for writing a new lesson comment for a student, or editing one passed in as a draft.
 * onCreate reads the launch extras (lesson, student, comment id, score, text, images, and audio
 * wrapped in a nested bundle), hands them to a CommentEditPresenter and shows them in the form.
 * Save calls presenter.submit(), and the getters expose score, text, images, audio and upload
 * state through the View2 contract; results come back through the show, succeeded and failed
 * callbacks. Both success paths return the comment as RESULT_OK. The comment bar drives image
 * picking, with request code 1001, and audio recording.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.addEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.view.comment.TXCommentBarLayout;
import com.baijiahulian.tianxiao.core.sdk.view.comment.TXCommentView;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.views.rating.TXRatingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CommentContract;
import unnamed.CommentEditPresenter;
import unnamed.ContentChangeListener;
import unnamed.ImagePickerHelper;
import unnamed.MediaPlayerManager;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ViewStateCallback;

/**
 * Desc 点评添加/编辑 Contract-Activity
 * <p>
 */

public class TXECommentAddEditActivity extends BaseActivity implements CommentContract.View2,
        ViewStateCallback {

    /**
     * Null until the presenter is built in onCreate; the Save listener and onDestroy both use it
     * without a null check.
     */
    private CommentContract.Presenter presenter;
    private TXCommentView commentView;
    private TXCommentBarLayout commentBar;
    private TXRatingView ratingView;

    /**
     * Starts with an empty form; the absent draft extras fall back to 0 and null in onCreate.
     */
    public static void start(Activity activity, long lessonId, long studentId, int requestCode) {
        Intent intent = new Intent(activity, TXECommentAddEditActivity.class);
        intent.putExtra("in.lesson.id", lessonId);
        intent.putExtra("in.student.id", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithDraft(Activity activity, long lessonId, long studentId, long commentId,
                                      int score, String content, List<TXMediaModel> has, TXMediaModel audio, int requestCode) {
        Intent intent = new Intent(activity, TXECommentAddEditActivity.class);
        intent.putExtra("in.lesson.id", lessonId);
        intent.putExtra("in.student.id", studentId);
        intent.putExtra("in.comment.id", commentId);
        intent.putExtra("in.score", score);
        intent.putExtra("in.content", content);
        // Copies the images into an ArrayList for the parcelable extra, so has must not be null
        // here.
        intent.putParcelableArrayListExtra("in.images", new ArrayList<>(has));
        // The audio travels inside a nested Bundle under in.bundle, and onCreate unwraps it the
        // same way.
        Bundle bundle = new Bundle();
        bundle.putParcelable("in.audio", audio);
        intent.putExtra("in.bundle", bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long lessonId = getIntent().getLongExtra("in.lesson.id", 0L);
        long studentId = getIntent().getLongExtra("in.student.id", 0L);
        // A commentId and score of zero are the defaults when the screen was opened through start
        // rather than startWithDraft.
        long commentId = getIntent().getLongExtra("in.comment.id", 0L);
        int score = getIntent().getIntExtra("in.score", 0);
        String content = getIntent().getStringExtra("in.content");
        ArrayList<TXMediaModel> imagesList = getIntent().getParcelableArrayListExtra("in.images");
        Bundle bundle = getIntent().getBundleExtra("in.bundle");
        TXMediaModel audio = null;
        if (bundle != null) {
            audio = bundle.getParcelable("in.audio");
        }

        initToolbar();
        setTitle(getString(R.string.txe_comment_write));
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

        // the presenter registers itself through setPresenter
        new CommentEditPresenter(this);
        // Must come after the constructor call above, since presenter is only assigned inside it.
        presenter.setCommentTarget(lessonId, studentId, commentId, score, content, imagesList, audio);
        // Fills the rating and comment view from the same launch values; for a plain start these
        // are 0, null, null and null.
        fillForm(score, content, imagesList, audio);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_add_edit_comment);
        // Gives focus to the tv_comment view when the screen opens.
        View focusView = findViewById(R.id.tv_comment);
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        commentView = (TXCommentView) findViewById(R.id.cv_comment);
        commentBar = (TXCommentBarLayout) findViewById(R.id.cbl_bar);
        ratingView = (TXRatingView) findViewById(R.id.rv_score);
        commentBar.setBarListener(this);
        // Each text change is forwarded to the comment bar so it can track the text length.
        commentView.setContentChangedListener(new ContentChangeListener() {
            @Override
            public void onContentChanged(String text) {
                commentBar.setTextLength(text);
            }
        });
        return true;
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void fillForm(int score, String content, List<TXMediaModel> images, TXMediaModel audio) {
        ratingView.setRating(score);
        commentView.setCommentData(content, audio, images);
    }

    @Override
    public void onSubmitSucceeded(TXECommentModel comment) {
        ToastHelper.showText(getString(R.string.txe_comment_write_success));
        Intent intent = new Intent();
        intent.putExtra("TXECommentModel", comment);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onReplySucceeded(TXECommentModel reply) {
        ToastHelper.showText(getString(R.string.txe_comment_edit_success));
        Intent intent = new Intent();
        intent.putExtra("TXECommentModel", reply);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getScore() {
        return ratingView.getRating();
    }

    @Override
    public String getContent() {
        return commentView.getCommentContentText();
    }

    @Override
    public List<TXMediaModel> getMediaList() {
        return commentView.getCommentImages();
    }

    @Override
    public TXMediaModel getCoverMedia() {
        return commentView.getAudio();
    }

    @Override
    public boolean isAlreadySubmitted() {
        // True while the comment view still has uploads pending.
        return commentView.hasPendingUploads();
    }

    @Override
    public void showAlreadySubmitted() {
        ToastHelper.showText(getString(R.string.txe_comment_uploading_file));
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showScoreError() {
        ToastHelper.showText(getString(R.string.txe_comment_has_no_score));
    }

    @Override
    public void showContentError() {
        ToastHelper.showText(getString(R.string.txe_comment_has_no_content));
    }

    @Override
    public void onSubmitFailed(ApiResult result) {
        result.showError(getString(R.string.txe_comment_write_fail));
    }

    @Override
    public void onReplyFailed(ApiResult result) {
        result.showError(getString(R.string.txe_comment_edit_fail));
    }

    // comment bar callbacks
    @Override
    public void onPickImages() {
        // Asks the picker for only as many images as still fit; e.g. with a maximum of 9 and 3
        // already attached, the limit is 6.
        int target = getMediaList() != null ? getMediaList().size() : 0;
        int totalLimit = getStatus();
        ImagePickerHelper.pickImageWithLimit(this, totalLimit - target, 1001);
    }

    @Override
    public void onResult(String audioPath, int duration) {
        if (commentView != null) {
            // Stores the recorded audio path and duration in the comment view, then closes the
            // recorder.
            commentView.setAudio(audioPath, duration);
        }
        commentBar.hideRecorder();
    }

    @Override
    public void onStopAudio() {
        if (commentView != null) {
            commentView.stopAudio();
        }
    }

    @Override
    public int getStatus() {
        // The comment view's maximum image count, or 0 before the view exists; onPickImages uses
        // it as the total limit.
        return commentView != null ? commentView.getMaxImageNumber() : 0;
    }

    @Override
    public boolean isViewActive() {
        return isAlive();
    }

    @Override
    public boolean isImageFull() {
        return commentView != null ? commentView.isImageFull() : false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results with data from this screen's request code 1001; other results stay
        // with the base class.
        if (Activity.RESULT_OK == resultCode && requestCode == 1001 && data != null) {
            ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);

            int size = images.size();
            List<TXMediaModel> mediaLists = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                TXMediaModel media = new TXMediaModel();
                media.setFilePath(images.get(i).getFilePath());
                // Each picked file becomes a TXMediaModel with type 0 and upload status 1 before
                // it is added to the comment view.
                media.setType(0);
                media.setUploadStatus(1);
                mediaLists.add(media);
            }
            commentView.addImages(mediaLists);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag on the screen closes the audio recorder before normal touch handling runs.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            commentBar.hideRecorder();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared media player on every pause, not just when the screen is destroyed.
        MediaPlayerManager.getInstance().releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown has run.
        presenter.release();
    }
}
