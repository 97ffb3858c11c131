/*
 * Builds a menu of TXPopupMenuModel rows in a RecyclerView and shows it as the custom content of
 * an ArrowPopupWindow. setItems or setItemsWithOffset must run before any show call, since it
 * creates the list, the adapter and the popup. updateItems later replaces the rows in place. The
 * nested adapter binds each row's icon, text, divider and corner background and passes row taps to
 * one listener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;

import java.util.List;

public class PopupMenuManager {

    private Context context;
    private ArrowPopupWindow popup;
    private PopupMenuAdapter.OnItemClickListener itemListener;
    private List<TXPopupMenuModel> items;
    private int verticalOffset;

    private PopupMenuAdapter adapter;
    private View contentView;

    public PopupMenuManager(@NonNull Context context) {
        this.context = context;
        // The default offset is the negated dimension. ArrowPopupWindow uses it as the horizontal
        // gap in left/right mode, so the popup overlaps the anchor by that many pixels.
        verticalOffset = -context.getResources().getDimensionPixelSize(R.dimen.tx_cell_space_20);
    }

    /**
     * Each call rebuilds the content view, the adapter and the ArrowPopupWindow. The adapter keeps
     * this same list object, which updateItems later changes.
     */
    public void setItems(List<TXPopupMenuModel> items, PopupMenuAdapter.OnItemClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        buildPopup();
    }

    public void setItemsWithOffset(List<TXPopupMenuModel> items, PopupMenuAdapter.OnItemClickListener listener, int verticalOffset) {
        // Stored before setItems because buildPopup reads the field when it creates the popup.
        this.verticalOffset = verticalOffset;
        setItems(items, listener);
    }

    private void buildPopup() {
        if (context != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.tx_main_popup_nemu, null);
            RecyclerView lv = (RecyclerView) contentView.findViewById(R.id.lv_popup_menu);
            LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            adapter = new PopupMenuAdapter(items);
            lv.setAdapter(adapter);
            lv.setLayoutManager(lm);
            adapter.setItemListener(itemListener);
            popup = new ArrowPopupWindow().setCustomContent(contentView).setVerticalOffset(verticalOffset);
        }
    }


    public void showLeftRight(View anchor) {
        popup.setAnchor(anchor).showLeftRight();
    }

    public void showFlipped(View anchor) {
        // Flag 8 forces the popup to the anchor's left. It stays set on this popup, so later
        // showLeftRight calls also place it flipped until setItems or updateItems builds a new
        // popup.
        popup.setAnchor(anchor).setFlags(8).showLeftRight();
    }

    public void showUpDown(View anchor) {
        popup.setAnchor(anchor).showUpDown();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void updateItems(List<TXPopupMenuModel> items) {
        // Returns early when either list is null or when both hold equal elements in the same
        // order, as List.equals compares them. Otherwise the stored list, which the adapter
        // shares, is cleared and refilled, so notifyDataSetChanged is enough to refresh the rows.
        if (this.items == null || items == null || this.items.equals(items)) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // A new ArrowPopupWindow builds a fresh PopupWindow on the next show, measured from the
        // updated content. It reuses contentView and starts with no flags.
        popup = new ArrowPopupWindow().setCustomContent(contentView).setVerticalOffset(verticalOffset);
    }

    public static class PopupMenuAdapter extends RecyclerView.Adapter{
        private List<TXPopupMenuModel> items;
        private OnItemClickListener itemListener;

        public PopupMenuAdapter(List<TXPopupMenuModel> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder ((MenuItemHolder)holder, position);
        }

        public MenuItemHolder createHolder(ViewGroup parent, int viewType) {
            View selected = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_popup_menu, parent, false);
            return new MenuItemHolder(selected);
        }


        /**
         * Binds one row; a position outside the list only gets its divider set.
         */
        public void bindHolder(final MenuItemHolder holder, int position) {
            // The first row hides its divider with INVISIBLE, which keeps its height the same as
            // the other rows.
            if (position == 0) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            int count = items.size();
            if (position >= 0 && position < count) {
                final TXPopupMenuModel model = items.get(position);
                // A drawable id above zero wins over a URL. With neither, both icon views are GONE
                // so the text takes their space.
                if (model.iconResId > 0) {
                    holder.icon.setImageResource(model.iconResId);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.urlIcon.setVisibility(View.INVISIBLE);
                } else if (!TextUtils.isEmpty(model.iconUrl)) {
                    ImageLoader.displayImage(model.iconUrl, holder.urlIcon, ImageOptionsFactory.transparentOptions());
                    holder.icon.setVisibility(View.INVISIBLE);
                    holder.urlIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                    holder.urlIcon.setVisibility(View.GONE);
                }
                holder.text.setText(model.text);
                // The listener is set again on each bind and captures this row's model, so a
                // recycled view reports its current item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(model);
                        }
                    }
                });
                // The first row gets rounded top corners and the last row rounded bottom corners.
                // A single row matches position 0 first and gets only the top-cornered background.
                if (position == 0) {
                    holder.itemView
                            .setBackgroundResource(R.drawable.tx_selector_top_corner_black_transparent_90);
                } else if (position == items.size() - 1) {
                    holder.itemView
                            .setBackgroundResource(R.drawable.tx_selector_bottom_corner_black_transparent_90);
                } else {
                    holder.itemView
                            .setBackgroundResource(R.drawable.tx_selector_black_transparent_90);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no row is ever bound.
            return items == null ? 0 : items.size();
        }

        public void setItemListener(OnItemClickListener listener) {
            this.itemListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(TXPopupMenuModel model);
        }

        public class MenuItemHolder extends RecyclerView.ViewHolder {

            View divider;
            ImageView icon;
            CommonImageView urlIcon;
            TextView text;

            public MenuItemHolder(View v) {
                super(v);
                divider = v.findViewById(R.id.divider_line);
                icon = (ImageView) v.findViewById(R.id.iv_item_icon);
                urlIcon = (CommonImageView) v.findViewById(R.id.iv_item_url_icon);
                text = (TextView) v.findViewById(R.id.tv_item_content);
            }
        }
    }
}
