package unnamed;

import com.baijiahulian.common.listview.BaseListCell;

/**
 * A list cell that also names its view type, for lists that mix several kinds of rows.
 */
public interface ListCell<T> extends BaseListCell<T> {
    int getViewType();
}
