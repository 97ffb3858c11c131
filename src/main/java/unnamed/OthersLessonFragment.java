/*
 * Shows a pageable list of lessons that the service fetches as hidden (lesson type 1) and opens a
 * tapped lesson's live url in a web view. Refresh and load-more go to OthersLessonPresenter, which
 * replies through showLessons and showLessonError. Cells are built without an action listener, so
 * there is no hide or display here. The presenter field is set by onBind when the presenter is
 * constructed.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.List;

/**
 * 隐藏课程list
 */

public class OthersLessonFragment extends BaseListFragment3<TXWLLessonModel> implements OthersLessonContract.OthersLessonView {

    private OthersLessonContract.OthersLessonPresenter presenter;


    /**
     * 创建本fragment的实例
     *
     * @return 返回本fragment的实例
     */
    public static OthersLessonFragment newInstance() {
        return new OthersLessonFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txwl_fragment_lesson_others_list, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected void createPresenter() {
        // The presenter binds itself through onBind; the reference is not kept here.
        new OthersLessonPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A null item makes the presenter request with start id -1.
        presenter.requestLessonList(null);
    }

    @Override
    public void onLoadMore(TXWLLessonModel item) {
        presenter.requestLessonList(item);
    }

    @Override
    public Cell<TXWLLessonModel> onCreateCell(int viewType) {
        // The view type is ignored; every row uses the same cell.
        return new OtherLessonItem();
    }

    @Override
    public void onBind(OthersLessonContract.OthersLessonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLessons(List<TXWLLessonModel> models, int type) {
        // Type 1 replaces the list and type 2 appends; other types are ignored.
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
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onItemClick(TXWLLessonModel lesson, View view) {
        // 跳转到web观看大窗
        TXWebViewFragment.launch(getContext(), lesson.liveUrl);
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
