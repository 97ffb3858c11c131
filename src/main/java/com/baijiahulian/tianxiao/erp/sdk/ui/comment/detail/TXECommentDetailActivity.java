/*
 * Shows the comments one student has for one lesson of a class, under a swipeable pager of that
 * class's lessons. The activity is the view half of a presenter pair. The presenter registers
 * itself through set and gets the class, lesson and student ids in initData. It loads lessons from
 * onCreate and comments on each refresh, and it answers through the show and hide methods. Swiping
 * to another lesson changes lessonId, passes it to the presenter and reloads the list, while edits
 * made on the add/edit screen are merged back into the loaded rows in onActivityResult.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.addEdit.TXECommentAddEditActivity;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CommentContract;
import unnamed.CommentDetailCell;
import unnamed.CommentPresenterImpl;
import unnamed.DialogBuilder;
import unnamed.LessonPagerAdapter;
import unnamed.LoadingDialog;
import unnamed.MediaPlayerManager;
import unnamed.ScalePageTransformer;
import unnamed.TXEBusRouter;
import unnamed.ToastHelper;

public class TXECommentDetailActivity extends BaseListActivity3<TXECommentModel> implements CommentDetailCell.CommentDetailListener, CommentContract.CommentView {

    private ViewPager lessonPager;
    private TextView notifyButton;
    private View reloadLayout;

    private LessonPagerAdapter pageAdapter;
    private ViewPager.PageTransformer pageTransformer;

    private CommentContract.CommentPresenter presenter;

    /**
     * Null until showLessons first runs, which is why the page listener checks it before indexing.
     */
    private List<TXECourseLessonModel> lessons;

    /**
     * Each id is 0 when the launching intent lacks it. lessonId then follows the page the user
     * swipes to.
     */
    private long classId;
    private long lessonId;
    private long studentId;

    /**
     * These extra keys must match the ones initData reads back.
     */
    public static void launch(Context context, long classId, long lessonId, long studentId) {
        Intent intent = new Intent(context, TXECommentDetailActivity.class);
        intent.putExtra("in.class.id", classId);
        intent.putExtra("in.lesson.id", lessonId);
        intent.putExtra("in.student.id", studentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below use lessonPager and presenter without assigning them, so initContentView
        // and initData must already have set both by the time this call returns.
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txe_comment_detail));

        pageAdapter = new LessonPagerAdapter(true);
        lessonPager.setAdapter(pageAdapter);
        lessonPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores callbacks that come before lessons arrive or point past the list.
                // Selecting a page whose lesson id equals the current one causes no reload.
                if (lessons != null && position < lessons.size()) {
                    long tempId = lessons.get(position).lessonId;
                    if (lessonId != tempId) {
                        lessonId = tempId;
                        // The presenter is given the new id before the reload, so the comments
                        // loaded next belong to the lesson just swiped to.
                        presenter.setLessonId(lessonId);
                        TXECommentDetailActivity.this.reloadList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to three pages on each side of the current one built, so neighbouring lesson
        // cards do not need to be rebuilt while swiping.
        lessonPager.setOffscreenPageLimit(3);

        presenter.loadLessons();
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0.
        classId = getIntent().getLongExtra("in.class.id", 0);
        lessonId = getIntent().getLongExtra("in.lesson.id", 0);
        studentId = getIntent().getLongExtra("in.student.id", 0);

        // The instance is not stored here. The presenter field is only assigned through
        // set, and setIds on the next line depends on that having happened.
        new CommentPresenterImpl(this);
        presenter.setIds(classId, lessonId, studentId);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_comment_detail);
        lessonPager = (ViewPager) findViewById(R.id.vp_lessons);
        notifyButton = (TextView) findViewById(R.id.btn_notify);
        reloadLayout = findViewById(R.id.ll_reload);

        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkWeixinBind();
            }
        });
        // The reload layout is visible only after a lesson load error, and tapping it simply
        // retries loadLessons.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadLessons();
            }
        });

        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_list;
    }

    /**
     * Left empty because showComments replaces the whole list at once.
     */
    @Override
    public void onLoadMore(TXECommentModel comment) {

    }

    @Override
    public void onRefresh() {
        presenter.loadComments();
    }

    @Override
    public Cell<TXECommentModel> onCreateCell(int index) {
        // Each cell reports edit, share and image taps back to this activity.
        return new CommentDetailCell(this);
    }

    @Override
    public void onEdit(TXECommentModel comment) {
        // A positive commentId means the row already has a comment, so it opens as a draft under
        // request 1002. A null row or an id of 0 opens a blank editor under 1001. For example,
        // commentId 57 goes to startWithDraft, and commentId 0 goes to start.
        if (comment != null && comment.commentId > 0) {
            TXECommentAddEditActivity.startWithDraft(this, lessonId, studentId, comment.commentId, comment.score, comment.content,
                    comment.images, comment.audio, 1002);
        } else {
            TXECommentAddEditActivity.start(this, lessonId, studentId, 1001);
        }
    }

    @Override
    public void onShare(TXECommentModel comment) {
        // Opens the comment's poster URL in the web view; the comment is not checked for null
        // here.
        TXWebViewFragment.launch(this, comment.sharePosterUrl);
    }

    @Override
    public void onImageClick(List<View> views, TXECommentModel model, int position) {
        // The images are copied into a new list typed as TXMediaModel before they are handed to
        // the browser.
        TXMediaBrowserActivity.start(this, views, new ArrayList<TXMediaModel>(model.images), position);
    }

    @Override
    public void set(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLessons(List<TXECourseLessonModel> lessons, int currentPosition) {
        lessonPager.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        this.lessons = lessons;
        // The scaling transformer is set only when there are two or more lessons. A single lesson
        // shows unscaled, and once the transformer is set nothing here removes it.
        if (this.lessons.size() > 1) {
            pageTransformer = new ScalePageTransformer();
            lessonPager.setPageTransformer(false, pageTransformer);
        }
        pageAdapter.setLessons(lessons);
        // Jumps without animation. If this page's lesson id differs from lessonId, the page
        // listener updates it and reloads.
        lessonPager.setCurrentItem(currentPosition, false);
    }

    @Override
    public void showComments(List<TXECommentModel> comments) {
        // Replaces every row with the freshly loaded list.
        listView.setAllData(comments);
    }

    @Override
    public void showBindPrompt() {
        notifyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBindPrompt() {
        notifyButton.setVisibility(View.GONE);
    }

    @Override
    public void showBindCheckFailed() {
        // Offers a bind action that opens the route target through TXEBusRouter, and a close
        // button that only dismisses.
        DialogBuilder.createDialog(this, getString(R.string.txe_comment_remind_without_wechat_title),
                getString(R.string.txe_comment_remind_without_wechat_content),
                getString(R.string.txe_comment_remind_bind), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        TXEBusRouter.openActivity(TXECommentDetailActivity.this);
                    }
                }, getString(R.string.tx_close), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showBindHint(final String htmlStr) {
        DialogBuilder.createDialog(this, getString(R.string.txe_comment_remind_student_unbind_wechat_title),
                null, getString(R.string.txe_comment_remind_invite_student_bind_wechat), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        TXWebViewFragment.launch(TXECommentDetailActivity.this, htmlStr);
                    }
                }, getString(R.string.tx_close), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onUnbindSuccess() {
        ToastHelper.showText(getString(R.string.txe_comment_remind_success));
    }

    @Override
    public void showError(ApiError error) {
        error.showError(getString(R.string.txe_comment_remind_fail));
    }

    @Override
    public void showLessonsError(ApiError error) {
        // The reverse of showLessons: the reload layout replaces the pager so the user can retry.
        error.showDefaultError();
        reloadLayout.setVisibility(View.VISIBLE);
        lessonPager.setVisibility(View.GONE);
    }

    @Override
    public void showCommentsError(ApiError error) {
        error.showDefaultError();
        listView.showLoadError(this, error.code, error.msg);
        // The notify prompt is hidden so it is not left showing over a list that failed to load.
        hideBindPrompt();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits change nothing.
        if (resultCode == RESULT_OK) {
            // 1001: a new comment was added, 1002: an existing comment was edited
            if (requestCode == 1001) {
                // A new comment is matched to the teacher's row by teacher id, and the row takes
                // the new commentId too. For example, a teacher row with commentId 0 gets the
                // saved id, so a later edit goes down the 1002 path. Only the first matching row
                // is updated.
                TXECommentModel comment = (TXECommentModel) data.getSerializableExtra("TXECommentModel");
                for (TXECommentModel model : listView.getAllData()) {
                    if (model.isFromTeacher() && model.teacher != null && model.teacher.id == comment.teacher.id) {
                        model.commentId = comment.commentId;
                        model.score = comment.score;
                        model.content = comment.content;
                        model.images = comment.images;
                        model.audio = comment.audio;
                        model.sharePosterUrl = comment.sharePosterUrl;
                        model.updateTime = comment.updateTime;
                        listView.updateItem(model);
                        break;
                    }
                }
            } else if (requestCode == 1002) {
                TXECommentModel comment = (TXECommentModel) data.getSerializableExtra("TXECommentModel");
                for (TXECommentModel model : listView.getAllData()) {
                    // An edited comment is matched by commentId, which is left as is, and the loop
                    // stops at the first match.
                    if (model.commentId == comment.commentId) {
                        model.score = comment.score;
                        model.content = comment.content;
                        model.images = comment.images;
                        model.audio = comment.audio;
                        model.sharePosterUrl = comment.sharePosterUrl;
                        model.updateTime = comment.updateTime;
                        listView.updateItem(model);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared media player whenever the screen leaves the foreground, so audio
        // started from a cell does not keep playing.
        MediaPlayerManager.getInstance().releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed together with the activity, after the base class has run its
        // own teardown.
        presenter.destroy();
    }
}
