package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baijiahulian.common.listview.MySectionIndexer;

/**
 * Pull-to-refresh list screen with a plain vertical list and no section index; subclasses give
 * the layout, the adapter and the loading.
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
}
