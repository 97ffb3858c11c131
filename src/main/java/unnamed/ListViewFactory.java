/*
 * Declares builders for empty, retry, header, load-more, no-more and loading row views; retry also
 * gets a load id and key.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ListViewFactory<T> {

  View createEmptyView(ViewGroup parent);

  View createRetryView(ViewGroup parent, long loadId, String loadKey);

  View createHeaderView(ViewGroup parent);

  View createLoadMoreView(ViewGroup parent);

  View createNoMoreView(ViewGroup parent);

  View createLoadingView(ViewGroup parent);
}
