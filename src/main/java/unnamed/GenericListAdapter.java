/*
 * Holds the items for a RecyclerView, inflates every row from the same blue label layout and
 * leaves the row's content to a LabelBinder. The add, insert, remove and update methods change the
 * list inside one lock and then send the matching notify call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;

import java.util.ArrayList;
import java.util.List;

// 泛型List适配器，数据的显示交给绑定回调
// T 是数据的类型
public class GenericListAdapter<T> extends RecyclerView.Adapter<LabelViewHolder> {
    /**
     * Static, so all adapter instances share one lock for their list changes.
     */
    private static final Object lock = new Object();
    private List<T> items = new ArrayList<>();
    private LabelBinder<T> binder;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置数据绑定事件，返回view和对应的item会被回调
     */
    public void setBinder(LabelBinder<T> binder) {
        this.binder = binder;
    }

    /**
     * 在末尾添加一项数据
     *
     * @param item 要添加的数据项
     */
    public void addItem(T item) {
        synchronized (lock) {
            if (item != null) {
                // The first item into an empty list triggers a full refresh; later ones notify a
                // single insert at the last index, e.g. index 2 when the list already held two
                // items.
                int count = items.size();
                items.add(item);
                int index = items.size() - 1;
                if (count == 0)
                    notifyDataSetChanged();
                else
                    notifyItemInserted(index);
            }
        }
    }

    /**
     * 在指定位置插入一项数据
     *
     * @param index 要插入的位置
     * @param item  要插入的数据项
     */
    public void insertItem(int index, T item) {
        synchronized (lock) {
            if (item != null) {
                int count = items.size();
                // Only indexes below the current size are accepted, so inserting at the end or
                // into an empty list is ignored and appends go through addItem; a negative index
                // makes List.add throw.
                if (index < count) {
                    items.add(index, item);
                    if (count == 0)
                        notifyDataSetChanged();
                    else
                        notifyItemInserted(index);
                }
            }
        }
    }

    /**
     * 删除一项数据
     *
     * @param item 要删除的数据项
     */
    public void removeItem(T item) {
        synchronized (lock) {
            if (item != null) {
                // Matches by equals and removes only the first match; an item not in the list is
                // ignored.
                int index = items.indexOf(item);
                if (index >= 0) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
            }
        }
    }

    /**
     * 更新一项数据
     *
     * @param item 要更新的数据项
     */
    public void updateItem(T item) {
        synchronized (lock) {
            if (item != null) {
                int index = -1;
                // Filter models are matched by type, not by equality: the first item of the same
                // type is replaced, e.g. a type-3 model in [type 1, type 3] replaces index 1.
                // Every stored item must then be a TXEBaseFilterDataModel, or the cast throws.
                if (item instanceof TXEBaseFilterDataModel) {
                    // 相同类型筛选只允许一项
                    int type = ((TXEBaseFilterDataModel) item).getType();
                    int count = items.size();
                    for (int i = 0; i < count; ++i) {
                        if (type == ((TXEBaseFilterDataModel) items.get(i)).getType()) {
                            index = i;
                            break;
                        }
                    }
                } else
                    index = items.indexOf(item);
                if (index >= 0) {
                    items.set(index, item);
                    notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_label_blue_u3, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        T item = items.get(position);
        // Without a binder the row keeps the inflated layout as is.
        if (binder != null)
            binder.bind(holder, item);
    }

    /**
     * Called for each bound row with its holder and item.
     */
    public interface LabelBinder<T> {
        void bind(LabelViewHolder holder, T data);
    }
}
