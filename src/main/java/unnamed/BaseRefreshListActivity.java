package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.common.listview.MySectionIndexer;

/**
 * Pull-to-refresh list screen with a plain vertical list and no section index; subclasses give
 * the layout, the adapter and the loading. The empty and progress views show as the list gives
 * them; a failed first load shows the list's error view.
 */
public abstract class BaseRefreshListActivity extends BaseListActivity {

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected MySectionIndexer createSectionIndexer() {
        return null;
    }

    @Override
    public void willShowEmptyView(View emptyView) {
    }

    @Override
    public void willShowProgressView(View progressView) {
    }

    protected void showError(RequestError error) {
        adapter.showError(this, error.code, error.msg);
    }
}
