/*
 * Lists the students of one lesson of a class with their comment status, under a pager of the
 * class's lessons and a one-tab status filter. A StudentListPresenterImpl created in initData
 * registers itself through set. The presenter loads lessons for the class and, on each refresh,
 * students for the current lesson and filter, then reports back through the show methods. Swiping
 * to another lesson or choosing another status changes lessonId or selectedFinishType and reloads.
 * Tapping a student opens the detail screen, and the notify button starts a WeChat binding check.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentFinishTypeModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.detail.TXECommentDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.comment.notify.TXECommentNotifyStudentActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CommentStatusFilter;
import unnamed.DialogBuilder;
import unnamed.LessonCommentBinding;
import unnamed.LessonPagerAdapter;
import unnamed.LoadingDialog;
import unnamed.OnItemClickListener;
import unnamed.ScalePageTransformer;
import unnamed.StudentListContract;
import unnamed.StudentListPresenterImpl;
import unnamed.StudentStatusCell;
import unnamed.TXEBusRouter;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXELessonCommentActivity
        extends BaseListActivity3<TXECommentStudentModel>
        implements
        TXDropDownMenu.ContentHeightProvider,
        TXDropDownMenu.TabViewProvider,
        StudentListContract.StudentListView {

    private LessonCommentBinding binding;
    private StudentListContract.StudentListPresenter presenter;

    private long classId;
    private long lessonId;
    /**
     * Null until showLessons runs, so the page listener checks it before indexing.
     */
    private List<TXECourseLessonModel> lessons;
    /**
     * Holds the current status filter, which onRefresh reads on every load. It starts as the all
     * filter in initFilterMenu.
     */
    private TXECommentFinishTypeModel selectedFinishType;

    private CommentStatusFilter filterMenu;

    private LessonPagerAdapter pagerAdapter;
    private ScalePageTransformer pageTransformer;

    private String[] filterTabs;

    /**
     * These extra keys must match the ones initData reads back. They differ from the keys used by
     * the detail screen.
     */
    public static void launch(Context context, long classId, long lessonId) {
        Intent intent = new Intent(context, TXELessonCommentActivity.class);
        intent.putExtra("intent.in.long.class.id", classId);
        intent.putExtra("intent.in.long.lesson.id", lessonId);
        context.startActivity(intent);
    }

    @Override
    public void set(StudentListContract.StudentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.txe_comment_lesson_comment));
    }

    @Override
    protected boolean initContentView() {
        // Every view used later is reached through this binding rather than through findViewById.
        binding = (LessonCommentBinding) DataBindingUtil.setContentView(this, R.layout.txe_activity_lesson_comment);
        return true;
    }

    @Override
    protected void initData() {
        // The base class runs its own data setup before the intent extras are read here.
        super.initData();
        classId = getIntent().getLongExtra("intent.in.long.class.id", 0);
        lessonId = getIntent().getLongExtra("intent.in.long.lesson.id", 0);

        // The presenter must exist before the listeners and loadLessons below use it. It reaches
        // the field only through set.
        new StudentListPresenterImpl(this);
        // The pager and the filter are set up before loadLessons is called, so showLessons finds
        // the adapter in place.
        initLessonPager();
        initFilterMenu();
        binding.rlLessonsReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadLessons(classId);
            }
        });
        binding.tvSendNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkWeixinBind();
            }
        });

        presenter.loadLessons(classId);
    }

    private void initLessonPager() {
        pagerAdapter = new LessonPagerAdapter(false);
        binding.vpLessons.setAdapter(pagerAdapter);
        binding.vpLessons.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips callbacks that come before lessons arrive or point past the list, and
                // skips reselecting the current lesson.
                if (lessons != null && position < lessons.size()) {
                    long tempId = lessons.get(position).lessonId;
                    if (lessonId != tempId) {
                        lessonId = tempId;
                        // No presenter setter is needed here, because onRefresh passes lessonId on
                        // each call and so reads the updated value.
                        reloadList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to three pages on each side of the current one built while swiping.
        binding.vpLessons.setOffscreenPageLimit(3);
    }

    private void initFilterMenu() {
        // The drop-down has a single tab, so getTabView and getContentHeight only have real work
        // to do for position 0.
        filterTabs = new String[]{getString(R.string.txe_comment_filter_all)};
        binding.dropMenu.setTabs(filterTabs);
        binding.dropMenu.setOnTabClickListener(this);
        binding.dropMenu.setGetContentHeight(this);

        filterMenu = new CommentStatusFilter(this, binding.dropMenu);
        // Assigning the all filter here gives onRefresh and the click check a non-null selection
        // from the start.
        selectedFinishType = filterMenu.createAllFilter();
        filterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel data) {
                // A null pick, or picking the filter already selected, does not trigger a reload.
                if (data != null && !selectedFinishType.equals(data)) {
                    selectedFinishType = (TXECommentFinishTypeModel) data;
                    TXELessonCommentActivity.this.reloadList();
                }
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.lv_student;
    }

    @Override
    public void onItemClick(TXECommentStudentModel student, View view) {
        if (student != null) {
            // Opens the detail screen for the current lesson, which follows the pager, and for the
            // tapped student's own id.
            TXECommentDetailActivity.launch(this, classId, lessonId, student.student.id);
        }
    }

    @Override
    public void onLoadMore(TXECommentStudentModel student) {

    }

    @Override
    public void onRefresh() {
        // Sends the current lesson and the selected filter's type, with the second argument left
        // null.
        presenter.loadStudents(lessonId, null, selectedFinishType.getType());
    }

    @Override
    public Cell<TXECommentStudentModel> onCreateCell(int i) {
        return new StudentStatusCell();
    }

    /**
     * The filter view is refilled each time the tab asks for it, using the current selection and
     * the presenter's not-commented counts. Any other position gets null.
     */
    @Override
    public View getTabView(int position) {
        View view = null;
        if (position == 0) {
            filterMenu.initData(position, selectedFinishType);
            filterMenu.loadStatusFilters(presenter.getStudentNotCommentCount(), presenter.getTeacherNotCommentCount());
            view = filterMenu.getView();
        }
        return view;
    }

    @Override
    public int getContentHeight(int position) {
        // The filter tab uses the full height, and any other position gets a fixed 100.
        return position == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 100;
    }

    @Override
    public void showLessons(List<TXECourseLessonModel> lessons) {
        binding.vpLessons.setVisibility(View.VISIBLE);
        binding.rlLessonsReload.setVisibility(View.GONE);
        this.lessons = lessons;
        if (lessons.size() > 1) {
            pageTransformer = new ScalePageTransformer();
            binding.vpLessons.setPageTransformer(false, pageTransformer);
        }
        pagerAdapter.setLessons(lessons);
        // Moves to the page whose lesson matches lessonId, without animation. If no lesson
        // matches, the pager stays where the adapter leaves it and lessonId does not change.
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).lessonId == lessonId) {
                binding.vpLessons.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void showLessonsError(long errCode, String errMsg) {
        ToastHelper.showText(errMsg);
        binding.vpLessons.setVisibility(View.GONE);
        binding.rlLessonsReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStudents(TXECommentStudentListModel studentListModel) {
        listView.setAllData(studentListModel.studentList);
        // The average score is divided by 100 as a float. For example, averageScore 8550 shows as
        // 85.5.
        binding.tvCountAndAverageScore.setText(getString(R.string.txe_comment_student_count_and_average_score,
                studentListModel.count, ((float) studentListModel.averageScore / 100)));
        // The notify button appears only when at least one student has no comment.
        if (studentListModel.studentNotCommentCount > 0) {
            binding.tvSendNotify.setVisibility(View.VISIBLE);
        } else {
            binding.tvSendNotify.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStudentsError(long errCode, String errMsg) {
        // Clears the count and average text and hides the notify button, so nothing from an
        // earlier lesson stays on screen next to the error.
        binding.tvCountAndAverageScore.setText(R.string.txe_comment_student_count_and_average_score_none);
        binding.tvSendNotify.setVisibility(View.GONE);
        listView.showLoadError(this, errCode, errMsg);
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
    public void showBindCheckFailed() {
        // Offers a bind action that opens the route target through TXEBusRouter, and a close
        // button that only dismisses.
        DialogBuilder.createDialog(this, getString(R.string.txe_comment_remind_without_wechat_title),
                getString(R.string.txe_comment_remind_without_wechat_content),
                getString(R.string.txe_comment_remind_bind), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        TXEBusRouter.openActivity(TXELessonCommentActivity.this);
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
        // The invite button opens htmlStr in the web view, and the close button only dismisses the
        // dialog.
        DialogBuilder.createDialog(this, getString(R.string.txe_comment_remind_student_unbind_wechat_title),
                null, getString(R.string.txe_comment_remind_invite_student_bind_wechat), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        TXWebViewFragment.launch(TXELessonCommentActivity.this, htmlStr);
                    }
                }, getString(R.string.tx_close), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onNoBindRequired() {
        // Opens the notify screen for the lesson the pager is currently on.
        TXECommentNotifyStudentActivity.start(this, lessonId);
    }

    @Override
    public void showError(ApiError error) {
        // Hands the remind-failed text to the error to display.
        error.showError(getString(R.string.txe_comment_remind_fail));
    }
}
