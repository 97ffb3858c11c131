/*
 * Searchable lesson list that serves as the view for LessonListPresenter. The presenter is created
 * in initSubViews and registers itself back through setPresenter. Search and paging requests go
 * through the presenter, and its callbacks replace, append to or update the list rows. Clicks and
 * hide/show actions from LessonItem cells are passed to the presenter, which decides what to open
 * or change. The presenter is destroyed together with the fragment.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveHistoryActivity;

import java.util.List;

public class LessonListFragment extends BaseSearchFragment<TXWLLessonModel> implements LessonItem.LessonActionListener, LessonListContract.View2 {

  private LessonListContract.Presenter presenter;

  public static LessonListFragment newInstance() {
    return new LessonListFragment();
  }

  @Override
  public void initSubViews() {
    // Constructing the presenter is enough, because its constructor calls setPresenter(this).
    // Until that has happened, presenter is null and fetch cannot be used.
    new LessonListPresenter(this);
  }

  @Override
  public RequestHandle fetch(String s) {
    // A new search passes a null start, which the presenter turns into lastId -1, so the result
    // replaces the whole list.
    return presenter.loadLessons(null, s);
  }

  @Override
  public RequestHandle fetch(TXWLLessonModel start) {
    // Paging continues after the given item with the current keyword, and a non-null start makes
    // the result append.
    return presenter.loadLessons(start, getKeyword());
  }

  @Override
  public int getItemViewType(@Nullable TXWLLessonModel item) {
    // The owner type is used as the view type, and a null item maps to 0, so it gets a LessonItem
    // cell.
    return item != null ? item.getOwnerType() : 0;
  }

  @Override
  public Cell<TXWLLessonModel> onCreateCell(int viewType) {
    // Type 0 gets LessonItem with this fragment as its action listener; any other type gets
    // OtherLessonItem.
    return viewType == 0 ? new LessonItem(this) : new OtherLessonItem();
  }

  @Override
  public void onBind(LessonContract.LessonPresenter presenter) {
  }

  @Override
  public void setPresenter(LessonListContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void openUrl(String url) {
    TXWebViewFragment.launch(getContext(), url);
  }

  @Override
  public void showLessons(List<TXWLLessonModel> lessonModels, int state) {
    // State 1 replaces all rows and state 2 appends them; any other value leaves the list
    // unchanged. The presenter sends 1 only when the request's lastId was -1.
    if (state == 1) {
      listView.setAllData(lessonModels);
    } else if (state == 2) {
      listView.appendData(lessonModels);
    }
  }

  @Override
  public void showLessonError(long errorNo, String errorMsg) {
    listView.showLoadError(getContext(), errorNo, errorMsg);
  }

  @Override
  public void openLiveLesson(TXWLLessonModel lesson) {
    TXWLLessonLiveActivity.start(getContext(), lesson);
  }

  @Override
  public void openHistory(TXWLLessonModel lesson) {
    TXWLLessonLiveHistoryActivity.launch(getContext(), lesson);
  }

  @Override
  public void refreshLessons() {
    listView.refresh();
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
  public void onHideSuccess(TXWLLessonModel model) {
    ToastHelper.showText(getContext(), getString(R.string.txwl_lesson_hide_success_tip));
    // The presenter hands back the changed model, so only that row is redrawn.
    listView.updateItem(model);
  }

  @Override
  public void showHideError(long errorNo, String errorMsg) {
    ToastHelper.showText(getContext(), errorMsg);
  }

  @Override
  public void onDisplaySuccess(TXWLLessonModel model) {
    ToastHelper.showText(getContext(), getString(R.string.txwl_lesson_display_success_tip));
    listView.updateItem(model);
  }

  @Override
  public void showDisplayError(long errorNo, String errorMsg) {
    ToastHelper.showText(getContext(), errorMsg);
  }

  @Override
  public void onItemClick(TXWLLessonModel lesson, View anchorView) {
    super.onItemClick(lesson, anchorView);
    // The soft keyboard is hidden before the presenter chooses where the click leads.
    InputMethodUtils.hideSoftInput(getActivity());
    presenter.onLessonClick(lesson);
  }

  @Override
  public void onHide(TXWLLessonModel model) {
    presenter.hideLesson(model);
  }

  @Override
  public void onShow(TXWLLessonModel model) {
    presenter.displayLesson(model);
  }

  @Override
  public boolean isActive() {
    return super.isActive();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers destruction before initSubViews has created a presenter.
    if (presenter != null) {
      presenter.destroy();
    }
  }

}
