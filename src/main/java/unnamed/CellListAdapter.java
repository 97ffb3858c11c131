package unnamed;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;

/**
 * List adapter whose rows are ListCells: each cell is made by newCell for the row's view type.
 */
public abstract class CellListAdapter<T> extends BaseListDataAdapter<T> {

    @Override
    protected BaseListCell<T> createCell(int viewType) {
        return newCell(viewType);
    }

    public abstract ListCell<T> newCell(int viewType);
}
