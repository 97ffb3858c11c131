/*
 * Shows a pageable list of lessons, which the service fetches with lesson type 0, and lets the
 * user hide or display each one. The fragment only forwards user actions to MineLessonPresenter
 * and renders what comes back. Refresh and load-more become list requests, and each LessonItem
 * reports its click, hide and show back through this fragment. The presenter replies with
 * showLessons, errors, toasts and single-item updates. The presenter is reached only through the
 * field that onBind sets, so it must be created before any list or item action arrives.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveHistoryActivity;

import java.util.List;

/**
 * 公开或审核课程list
 */

public class MineLessonFragment extends BaseListFragment3<TXWLLessonModel> implements LessonContract.LessonView, LessonItem.LessonActionListener {

    private LessonContract.LessonPresenter presenter;


    /**
     * 创建本fragment的实例
     *
     * @return 返回本fragment的实例
     */
    public static MineLessonFragment newInstance() {
        return new MineLessonFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txwl_fragment_lesson_mine_list, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected void createPresenter() {
        // The instance is not kept here: its constructor binds itself back through onBind and
        // registers for events.
        new MineLessonPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A null item makes the presenter send start id -1 instead of an item's id.
        presenter.requestLessonList(null);
    }

    @Override
    public void onLoadMore(TXWLLessonModel item) {
        // The given item's id becomes the start id of the request.
        presenter.requestLessonList(item);
    }

    @Override
    public Cell<TXWLLessonModel> onCreateCell(int position) {
        // Position is ignored; every cell gets this fragment as its action listener, so its click,
        // hide and show come back to the methods below.
        return new LessonItem(this);
    }

    @Override
    public void onBind(LessonContract.LessonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLessons(List<TXWLLessonModel> models, int type) {
        // Type 1 replaces the data and type 2 appends it; any other type is ignored.
        if (type == 1) {
            listView.setAllData(models);
        } else if (type == 2) {
            listView.appendData(models);
        }
    }

    @Override
    public void showLessonError(long code, String msg) {
        listView.showError(getContext(), code, msg);
    }

    @Override
    public void openLiveLesson(TXWLLessonModel model) {
        TXWLLessonLiveActivity.start(getContext(), model);
    }

    @Override
    public void openHistory(TXWLLessonModel model) {
        TXWLLessonLiveHistoryActivity.launch(getContext(), model);
    }

    @Override
    public boolean isActive() {
        // The presenter drops list replies while this is false, that is, once the fragment is no
        // longer added to its activity.
        return isAdded();
    }

    @Override
    public void refreshLessons() {
        listView.refresh();
    }

    @Override
    public void onItemClick(TXWLLessonModel lesson, View view) {
        presenter.onLessonClick(lesson);
    }

    @Override
    public void onHide(TXWLLessonModel lesson) {
        presenter.hideLesson(lesson);
    }

    @Override
    public void onShow(TXWLLessonModel lesson) {
        presenter.displayLesson(lesson);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onHideSuccess(TXWLLessonModel lesson) {
        ToastHelper.showText(getContext(), getString(R.string.txwl_lesson_hide_success_tip));
        // The presenter has already set the lesson's status before this call, so the updated row
        // reflects the new state.
        listView.updateItem(lesson);
    }

    @Override
    public void showHideError(long code, String msg) {
        // The error code is not used; only the message is shown.
        ToastHelper.showText(getContext(), msg);
    }

    @Override
    public void onDisplaySuccess(TXWLLessonModel lesson) {
        ToastHelper.showText(getContext(), getString(R.string.txwl_lesson_display_success_tip));
        listView.updateItem(lesson);
    }

    @Override
    public void showDisplayError(long code, String msg) {
        ToastHelper.showText(getContext(), msg);
    }

    @Override
    public void onDestroy() {
        // Released before super, so the latest list request is cancelled and the presenter
        // unregisters from EventUtils while the fragment still exists.
        presenter.release();
        super.onDestroy();
    }
}
