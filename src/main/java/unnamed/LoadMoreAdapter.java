/*
 * Drives a RecyclerView list that pages in data and shows one state row while it has no items.
 * Callers change the list only through posted messages: replaceAll, appendAll, insertItem and the
 * rest each post a numbered message that UpdateHandler applies on its thread, updating items, the
 * loading flags and the change notifications together, then telling the StateListener.
 * getItemCount and getItemViewType read the same flags to pick header, loading, retry, empty,
 * load-more or no-more rows, createHolder builds them from the ListViewFactory methods, and
 * binding the load-more row asks the LoadMoreListener for the next page.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter implements ListViewFactory<T> {
  /**
   * Created in the constructor with new Handler(), so it is tied to the Looper of the thread that
   * builds the adapter, and the queued changes run on that thread.
   */
  private UpdateHandler handler;
  private LoadMoreListener<T> loadMoreListener;
  private StateListener stateListener;
  private LoadedListener loadedListener;
  /**
   * Flag updated when messages are applied and by beginLoad; unlike isEmpty it is not read from
   * the list each time.
   */
  private boolean empty = true;
  /**
   * Set by beginLoad; with no items it turns the state row into the retry row.
   */
  private boolean loadPending;
  /**
   * Starts true so a new adapter's only row is the loading row; reset and finishLoading on an
   * empty list set it again.
   */
  private boolean loading = true;
  /**
   * Guards onLoadMore so binding the load-more row asks only once; messages 1 to 9 clear it,
   * refresh and reset leave it.
   */
  private boolean loadingMore;
  private boolean footerEnabled;
  /**
   * Chooses between the load-more and no-more footer; set from the results of replaceAll and
   * appendAll.
   */
  private boolean hasNextPage;
  /**
   * loadId and loadKey are recorded by beginLoad and handed to createRetryView.
   */
  private long loadId;
  private String loadKey;
  protected boolean hasHeader;
  /**
   * Positions in this list are data positions, one less than adapter positions when hasHeader is
   * set.
   */
  protected final List<T> items = new ArrayList<T>();

  public LoadMoreAdapter() {
    handler = new UpdateHandler(this);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((ItemHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public void setHasHeader(boolean hasHeader) {
    this.hasHeader = hasHeader;
  }

  public void setFooterEnabled(boolean enable) {
    footerEnabled = enable;
  }

  public void setLoadMoreListener(LoadMoreListener<T> l) {
    loadMoreListener = l;
  }

  public void setStateListener(StateListener l) {
    stateListener = l;
  }

  public void setLoadedListener(LoadedListener loadedListener) {
    this.loadedListener = loadedListener;
  }

  /**
   * Each mutator posts its arguments under a what code that UpdateHandler switches on; nothing
   * changes until the message is handled, so reading items right after the call still shows the
   * old list.
   */
  public void replaceAll(List<T> list) {
    handler.obtainMessage(1, list).sendToTarget();
  }

  public void appendAll(List<T> list) {
    handler.obtainMessage(2, list).sendToTarget();
  }

  public void prependAll(List<T> list) {
    handler.obtainMessage(3, list).sendToTarget();
  }

  public void appendItem(T item) {
    handler.obtainMessage(4, item).sendToTarget();
  }

  public void insertItem(T item, int pos) {
    handler.obtainMessage(5, pos, 0, item).sendToTarget();
  }

  /**
   * at is a data position from 0 to the current size; the header offset is added only when
   * notifying.
   */
  public void insertItemsAt(List<T> items, int at) {
    handler.obtainMessage(6, at, 0, items).sendToTarget();
  }

  /**
   * Replaces `oldItem` with `newItem` if it exists in the collection
   *
   * @param newItem the replacement item
   * @param oldItem the item to replace
   */
  @Deprecated
  public void replaceItem(T newItem, T oldItem) {
    if (newItem != null && oldItem != null) {
      Bundle args = new Bundle();
      // Both items must be Serializable, otherwise the cast throws ClassCastException here on the
      // caller's thread.
      args.putSerializable("data", (Serializable) newItem);
      args.putSerializable("pos.data", (Serializable) oldItem);
      Message m = handler.obtainMessage(7);
      m.setData(args);
      m.sendToTarget();
    }
  }

  /**
   * The list entry equal to item is swapped for this instance and its row is redrawn.
   */
  public void updateItem(T item) {
    handler.obtainMessage(8, item).sendToTarget();
  }

  public void removeItem(T item) {
    handler.obtainMessage(9, item).sendToTarget();
  }

  public void refreshView() {
    handler.obtainMessage(10).sendToTarget();
  }

  /**
   * Reads the list directly, while the empty field only changes when messages are applied or
   * beginLoad runs.
   */
  public boolean isEmpty() {
    return items.size() == 0;
  }

  /**
   * Returns the live list; changes made to it directly post no message and send no notification.
   */
  public List<T> getItems() {
    return items;
  }

  /**
   * Counts items plus the header row, leaving out the footer and state rows that getItemCount
   * adds.
   */
  public int getVisibleCount() {
    int count = 0 + items.size();
    return hasHeader ? count + 1 : count;
  }

  /**
   * With no items, returns the state row to loading; otherwise a pending load becomes loadingMore,
   * which keeps the load-more row from calling onLoadMore until the next list message clears it.
   */
  public void finishLoading() {
    if (empty) {
      loadPending = false;
      loading = true;
    } else if (loadPending) {
      loadPending = false;
      loadingMore = true;
    }
    refreshView();
  }

  public void reset() {
    handler.obtainMessage(11).sendToTarget();
  }

  /**
   * Clears both loading flags and marks a load pending; with no items the state row becomes the
   * retry row, built with errorId and errorKey as its loadId and loadKey.
   */
  public void beginLoad(long errorId, String errorKey) {
    loadingMore = loading = false;
    loadPending = true;
    empty = items.size() == 0;
    loadId = errorId;
    loadKey = errorKey;
    refreshView();
  }

  @Override
  public int getItemCount() {
    // Example: no items with a header gives 2 rows, header plus one state row; 5 items with header
    // and footer give 7.
    int count = items.size();
    if (count == 0) {
      count = hasHeader ? 2 : 1;
    } else {
      count = hasHeader ? count + 1 : count;
      count = footerEnabled || items.size() == 0 && loadPending ? count + 1 : count;
    }
    return count;
  }

  /**
   * Maps an adapter position to an index in items, e.g. position 3 with a header is item 2; the
   * header itself maps to -1.
   */
  private int toDataPosition(int p) {
    return hasHeader ? p - 1 : p;
  }

  // view types from 1001 up are the adapter's own header, footer and state rows
  public boolean isSpecialType(int type) {
    return type >= 1001;
  }

  @Override
  public int getItemViewType(int position) {
    // With no items the state row is chosen in order: loading, then retry, then empty; if none of
    // those flags is set, the position falls through to the data branch below.
    if (items.size() == 0) {
      if (hasHeader && position == 0) {
        return 1006;
      }
      if (loading) {
        return 1003;
      }
      if (loadPending) {
        return 1005;
      }
      if (empty) {
        return 1004;
      }
    }
    if (!hasHeader || position != 0) {
      final int station = toDataPosition(position);
      if (station == items.size() && footerEnabled) {
        // The footer sits one past the last item, and the result depends only on hasNextPage: 1001
        // for load-more, 1002 for no-more.
        return loadPending && hasNextPage ?
            1001 : hasNextPage ?
            1001 : 1002;
      } else {
        T item = null;
        // The index is bounds-checked under the items lock; an out-of-range position passes null
        // to getItemType.
        synchronized (items) {
          int p = toDataPosition(position);
          if (p >= 0 && p < items.size()) {
            item = items.get(p);
          }
        }
        return getItemType(item);
      }
    }
    return 1006;
  }

  /**
   * Types 1001 to 1006 map to the ListViewFactory builders; any other type is a content row from
   * onCreateContentHolder.
   */
  public ItemHolder createHolder(ViewGroup parent, int viewType) {
    ItemHolder holder;
    switch (viewType) {
      case 1001:
        holder = new ItemHolder(createLoadMoreView(parent));
        break;
      case 1002:
        holder = new ItemHolder(createNoMoreView(parent));
        break;
      case 1003:
        holder = new ItemHolder(createLoadingView(parent));
        break;
      case 1004:
        holder = new ItemHolder(createEmptyView(parent));
        break;
      case 1005:
        // The retry view receives the loadId and loadKey current when the holder is created.
        holder = new ItemHolder(createRetryView(parent, loadId, loadKey));
        break;
      case 1006:
        holder = new ItemHolder(createHeaderView(parent));
        break;
      default:
        holder = onCreateContentHolder(parent, viewType);
        break;
    }
    return holder;
  }

  public void bindHolder(ItemHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 1001:
        // Binding the load-more row is what triggers paging: loadingMore is set first so later
        // binds do not repeat the request; with no items it is still set but onLoadMore is not
        // called.
        if (loadMoreListener != null && !loadingMore) {
          loadingMore = true;
          synchronized (items) {
            if (items.size() >= 1) {
              loadMoreListener.onLoadMore(items.get(items.size() - 1));
            }
          }
        }
        break;
      case 1002:
      case 1003:
      case 1004:
      case 1005:
      case 1006:
        break;
      default:
        // Content rows receive a data position, not the adapter position.
        onBindContentHolder(holder, toDataPosition(position));
        break;
    }
  }

  /**
   * Default returns 0 for every item; values from 1001 up would be built as header, footer or
   * state rows by createHolder.
   */
  public int getItemType(T item) {
    return 0;
  }

  public abstract ItemHolder onCreateContentHolder(ViewGroup parent, int viewType);

  /**
   * position is an index into items, already shifted past any header.
   */
  public abstract void onBindContentHolder(ItemHolder holder, int position);

  /**
   * Applies the list changes posted by the adapter's update methods.
   */
  static class UpdateHandler extends Handler {
    private LoadMoreAdapter adapter;

    public UpdateHandler(LoadMoreAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message m) {
      // Cases that return early on invalid input also skip the StateListener call after the
      // switch.
      switch (m.what) {
        case 1:
          synchronized (this) {
            // Applying any content message ends whatever load was in progress.
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            List list = (List) m.obj;
            // A null or empty replacement leaves no items and no next page, so the state row shows
            // the empty view.
            if (list == null || list.size() == 0) {
              adapter.empty = true;
              adapter.hasNextPage = false;
              adapter.items.clear();
              adapter.notifyDataSetChanged();
            } else {
              adapter.empty = false;
              int size = adapter.items.size();
              adapter.items.clear();
              adapter.notifyItemRangeRemoved(0, size);
              // 20 or more items mean another page may follow, e.g. 20 items show load-more and 19
              // show no-more when the footer is enabled.
              adapter.hasNextPage = list.size() >= 20;
              adapter.items.addAll(list);
              adapter.notifyDataSetChanged();
              // Only a non-empty replacement tells the LoadedListener.
              if (adapter.loadedListener != null) {
                adapter.loadedListener.onLoaded();
              }
            }
          }
          break;
        case 2:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            List list = (List) m.obj;
            // Unlike replaceAll, any non-empty append marks a next page, and an empty or null one
            // ends paging.
            if (list == null || list.size() == 0) {
              adapter.hasNextPage = false;
            } else {
              adapter.hasNextPage = true;
              adapter.items.addAll(list);
            }
            adapter.empty = adapter.items.size() == 0;
            adapter.notifyDataSetChanged();
          }
          break;
        case 3:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            List list = (List) m.obj;
            if (list == null || list.size() == 0) {
              return;
            }
            // Insert notifications use adapter positions, so the header row shifts them by one.
            int offset = adapter.hasHeader ? 1 : 0;
            boolean wasEmpty = adapter.empty;
            adapter.items.addAll(0, list);
            adapter.empty = adapter.items.size() == 0;
            // A previously empty list was showing its state row, so a full refresh is queued as
            // message 10 instead of a range insert.
            if (wasEmpty) {
              adapter.refreshView();
            } else {
              adapter.notifyItemRangeInserted(offset, list.size());
            }
          }
          break;
        case 4:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            Object item = m.obj;
            if (item == null) {
              return;
            }
            boolean wasEmpty = adapter.empty;
            adapter.items.add(item);
            int size = adapter.items.size();
            adapter.empty = size == 0;
            if (wasEmpty) {
              adapter.refreshView();
            } else {
              // Adapter position of the new last item, e.g. 3 items with a header gives 3.
              int end = adapter.hasHeader ? size - 1 + 1 : size - 1;
              adapter.notifyItemInserted(end);
            }
          }
          break;
        case 5:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            Object item = m.obj;
            int pos = m.arg1;
            // pos may equal the size to append; out-of-range positions and null items are dropped
            // without notifying the StateListener.
            if (item == null || pos < 0 || pos > adapter.items.size()) {
              return;
            }
            boolean wasEmpty = adapter.empty;
            adapter.items.add(pos, item);
            adapter.empty = adapter.items.size() == 0;
            if (wasEmpty) {
              adapter.refreshView();
            } else {
              int at = adapter.hasHeader ? pos + 1 : pos;
              adapter.notifyItemInserted(at);
            }
          }
          break;
        case 6:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            List list = (List) m.obj;
            int at = m.arg1;
            if (list == null || list.size() == 0 || at < 0 || at > adapter.items.size()) {
              return;
            }
            boolean wasEmpty = adapter.empty;
            adapter.items.addAll(at, list);
            adapter.empty = adapter.items.size() == 0;
            if (wasEmpty) {
              adapter.refreshView();
            } else {
              adapter.notifyItemRangeInserted(adapter.hasHeader ? at + 1 : at, list.size());
            }
          }
          break;
        case 7:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            Bundle args = m.getData();
            if (args == null) {
              return;
            }
            Serializable newObj = args.getSerializable("data");
            Serializable pos = args.getSerializable("pos.data");
            if (newObj == null || pos == null) {
              return;
            }
            // The old item is found with indexOf, so matching uses equals.
            int index = adapter.items.indexOf(pos);
            if (index < 0) {
              return;
            }
            adapter.items.set(index, newObj);
            adapter.empty = adapter.items.size() == 0;
            int item = adapter.hasHeader ? index + 1 : index;
            adapter.notifyItemChanged(item);
          }
          break;
        case 8:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            Object obj = m.obj;
            if (obj == null) {
              return;
            }
            // Lookup uses equals, so item must compare equal to the entry it replaces.
            int index = adapter.items.indexOf(obj);
            if (index < 0) {
              return;
            }
            adapter.items.set(index, obj);
            adapter.empty = adapter.items.size() == 0;
            int item = adapter.hasHeader ? index + 1 : index;
            adapter.notifyItemChanged(item);
          }
          break;
        case 9:
          synchronized (this) {
            adapter.loadPending = adapter.loading = adapter.loadingMore = false;
            Object obj = m.obj;
            if (obj == null) {
              return;
            }
            int index = adapter.items.indexOf(obj);
            if (index < 0) {
              return;
            }

            adapter.items.remove(index);
            adapter.empty = adapter.items.size() == 0;
            int at = adapter.hasHeader ? index + 1 : index;
            // Removing the last item switches the list to its state row, which needs a full
            // refresh rather than a single removal.
            if (adapter.empty) {
              adapter.notifyDataSetChanged();
            } else {
              adapter.notifyItemRemoved(at);
            }
          }
          break;
        case 10:
          synchronized (this) {
            adapter.notifyDataSetChanged();
          }
          break;
        case 11:
          synchronized (this) {
            // Returns to the new-adapter state of no items and the loading row; loadingMore is
            // left as it was.
            adapter.empty = true;
            adapter.loadPending = false;
            adapter.loading = true;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
          }
          break;
        default:
          break;
      }
      // Reports whether any items remain after each handled message, including refresh and reset.
      if (adapter.stateListener != null) {
        adapter.stateListener.onStateChanged(adapter.items.size() != 0);
      }
    }
  }

  /**
   * Told, after each list change, whether the adapter holds any items.
   */
  public interface StateListener {
    void onStateChanged(boolean hasItems);
  }

  /**
   * Told when a first page has been loaded into the adapter.
   */
  public interface LoadedListener {
    void onLoaded();
  }
}
