package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseRecyclerAdapter with the row holder kinds some org lists use: an ItemHolder is filled by
 * onBindItem(ItemHolder, ...), a ViewHolder by onBindItem(ViewHolder, ...), which passes on to
 * onBindItemViewHolder(ViewHolder, ...).
 */
public abstract class BaseListAdapter extends BaseRecyclerAdapter {

    public BaseListAdapter(Context context) {
        super(context);
    }

    public static class ItemHolder extends BaseViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position, Object item) {
        if (holder instanceof ItemHolder) {
            onBindItem((ItemHolder) holder, position, item);
        } else if (holder instanceof ViewHolder) {
            onBindItem((ViewHolder) holder, position, item);
        } else {
            onBindItemViewHolder(holder, position, item);
        }
    }

    protected void onBindItem(ItemHolder holder, int position, Object item) {
        onBindItemViewHolder(holder, position, item);
    }

    protected void onBindItem(ViewHolder holder, int position, Object item) {
        onBindItemViewHolder(holder, position, item);
    }

    protected void onBindItemViewHolder(ViewHolder holder, int position, Object item) {
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no row view");
    }
}
