/*
 * Lays out a 4-column grid of app tiles in four sections: a reorderable mine section first, then
 * CRM, ERP and marketing sections, each shown only when its list is non-empty. Each position's
 * view type comes from the list sizes and the padding values computed in updatePadding.
 * getSpanSizeForPosition gives how many columns each type spans, so headers fill a row and one
 * placeholder fills the gap after a short last row. Edit mode changes how tiles are bound, and
 * drags reorder only the mine list through moveItem.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.model.TXMainAllAppModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import java.util.Collections;

public class MainAllAppAdapter extends RecyclerView.Adapter {

    private TXMainAllAppModel allAppModel;
    private View.OnLongClickListener longClickListener;
    private OnItemClickListener2 itemClickListener;
    private OnDeleteClickListener deleteListener;
    private OnAddClickListener addListener;
    /**
     * Empty columns in the last row of each section: 0 when the list size is a multiple of 4,
     * otherwise 4 minus the remainder.
     */
    private int minePadding;
    private int crmPadding;
    private int erpPadding;
    private int marketingPadding;
    /**
     * Each of these is 1 when the preceding section's last row needs a placeholder, otherwise 0:
     * hasCrm follows minePadding, hasErp follows crmPadding, hasMarketing follows erpPadding and
     * hasMarketingPadding follows marketingPadding. Each adds one position to the layout
     * arithmetic.
     */
    private int hasCrm;
    private int hasErp;
    private int hasMarketing;
    private int hasMarketingPadding;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MainAllAppAdapter(View.OnLongClickListener longClickListener, OnItemClickListener2 itemClickListener, OnDeleteClickListener deleteListener, OnAddClickListener addListener) {
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.deleteListener = deleteListener;
        this.addListener = addListener;
    }

    /**
     * Must be called before the adapter is queried, because the counts read the model's lists.
     * Every data-changing method recomputes padding before notifying, because the view types
     * depend on it.
     */
    public void setAllAppModel(TXMainAllAppModel appModel) {
        allAppModel = appModel;
        updatePadding();
        notifyDataSetChanged();
    }

    private void updatePadding() {
        int count = getSpanCount();
        int paddingCount = 0;
        // Example: 5 mine apps give 5 % 4 = 1, so minePadding = 3 and hasCrm = 1; 8 apps give 0
        // and no placeholder.
        paddingCount = (allAppModel.mMineList.size() % count);
        minePadding = paddingCount > 0 ? count - paddingCount : 0;
        paddingCount = (allAppModel.mCrmList.size() % count);
        crmPadding = paddingCount > 0 ? count - paddingCount : 0;
        paddingCount = (allAppModel.mErpList.size() % count);
        erpPadding = paddingCount > 0 ? count - paddingCount : 0;
        paddingCount = (allAppModel.mMarketingList.size() % count);
        marketingPadding = paddingCount > 0 ? count - paddingCount : 0;
        hasCrm = minePadding > 0 ? 1 : 0;
        hasErp = crmPadding > 0 ? 1 : 0;
        hasMarketing = erpPadding > 0 ? 1 : 0;
        hasMarketingPadding = marketingPadding > 0 ? 1 : 0;
    }

    public int getSpanCount() {
        return 4;
    }

    private boolean editMode;

    /**
     * Only stores the flag and notifies nothing, so views already bound keep their old look until
     * they are bound again.
     */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getSwappableType() {
        // The same value goes to the touch callback's base class and is returned as the drag flags
        // for type-11 holders.
        return 51;
    }

    // only items of the mine section (view type 11) can be dragged
    public int getDragFlags(RecyclerView.ViewHolder current) {
        switch (current.getItemViewType()) {
            case 11:
                return getSwappableType();
            default:
                return 0;
        }
    }

    /**
     * from and to are adapter positions, and subtracting 1 for the title row gives mine list
     * indexes. Adjacent swaps move the item one step at a time, so the others keep their order.
     * Example: from 2 to 4 swaps indexes 1-2 and then 2-3, moving the item at index 1 to index 3.
     */
    public void moveItem(int from, int to) {
        ChunkedLogger.debug("TXMainAllAppAdapter", "from " + from + ", to " + to);
        if (from < to) {
            for (int i = from - 1; i < to - 1; i++) {
                Collections.swap(allAppModel.mMineList, i, i + 1);
            }
        } else {
            for (int i = from - 1; i > to - 1; i--) {
                Collections.swap(allAppModel.mMineList, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /**
     * Types up to 6 (titles, empty hint, divider) span the whole row, placeholders 7–10 span their
     * section's padding, and app tiles span 1. Example: 5 mine apps put a type 7 placeholder of
     * span 3 after the fifth tile.
     */
    public int getSpanSizeForPosition(int position) {
        int type = getItemViewType(position);
        if (type <= 6) {
            return getSpanCount();
        } else if (type == 7) {
            return minePadding;
        } else if (type == 8) {
            return crmPadding;
        } else if (type == 9) {
            return erpPadding;
        } else if (type == 10) {
            return marketingPadding;
        }
        return 1;
    }

    public void addMineApp(TXMainWorkAppModel appModel) {
        allAppModel.mMineList.add(appModel);
        updatePadding();
        notifyDataSetChanged();
    }

    public void removeMineApp(TXMainWorkAppModel appModel) {
        // List.remove drops the first element equal to appModel; if none matches, the list is
        // unchanged but the adapter still refreshes.
        allAppModel.mMineList.remove(appModel);
        updatePadding();
        notifyDataSetChanged();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Types 3–5 share the title layout, 7–10 share the placeholder, 11 is a draggable tile
        // with the delete listener, and 12–14 are plain tiles with the add listener; any other
        // type yields null.
        switch (viewType) {
            case 1:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_mine_title, parent, false));
                break;
            case 2:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_mine_empty, parent, false));
                break;

            case 3:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_item_title, parent, false));
                break;
            case 4:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_item_title, parent, false));
                break;
            case 5:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_item_title, parent, false));
                break;
            case 6:
                holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_main_all_app_divide, parent, false));
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_placeholder_app, parent, false));
                break;
            case 11:
                holder = new DraggableItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_app, parent, false), itemClickListener, longClickListener, deleteListener);
                break;
            case 12:
                holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_app, parent, false), itemClickListener, addListener);
                break;
            case 13:
                holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_app, parent, false), itemClickListener, addListener);
                break;
            case 14:
                holder = new AppItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_main_app, parent, false), itemClickListener, addListener);
                break;
            default:
                break;
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder baseHolder, int position) {
        int type = getItemViewType(position);
        // Types 1, 6 and 7–10 carry no data and fall through to default.
        switch (type) {
            case 2:
                TextViewHolder holder = (TextViewHolder) baseHolder;
                if (editMode) {
                    holder.textView.setText(holder.textView.getContext().getString(R.string.tx_main_work_app_empty_hint_drag));
                } else {
                    holder.textView.setText(holder.textView.getContext().getString(R.string.tx_main_work_app_empty_hint));
                }
                break;
            case 3:
                bindTitle((TextViewHolder) baseHolder, allAppModel.getCrmTitle());
                break;
            case 4:
                bindTitle((TextViewHolder) baseHolder, allAppModel.getErpTitle());
                break;
            case 5:
                bindTitle((TextViewHolder) baseHolder, allAppModel.getMarketingTitle());
                break;
            case 11:
                DraggableItemHolder appHolder = (DraggableItemHolder) baseHolder;
                // Position 0 is the mine title, so mine item i sits at position i + 1.
                TXMainWorkAppModel appModel = allAppModel.mMineList.get(position - 1);
                ImageLoader.displayImage(appModel.iconUrl, appHolder.imageView, null);
                appHolder.nameText.setText(appModel.name);
                // In edit mode the drag handle shows and the tile is disabled, so taps on it do
                // not fire.
                if (editMode) {
                    appHolder.dragImage.setVisibility(View.VISIBLE);
                    appHolder.itemView.setEnabled(false);
                } else {
                    appHolder.dragImage.setVisibility(View.INVISIBLE);
                    appHolder.itemView.setEnabled(true);
                }
                appHolder.dragImage.setTag(appModel);
                appHolder.itemView.setTag(appModel);
                break;
            case 12:
                // Skips the mine block, its placeholder flag and the CRM title. Example: 5 mine
                // apps give getMineCount 7 and hasCrm 1, so the first CRM tile at position 9 maps
                // to index 0.
                TXMainWorkAppModel crm = allAppModel.mCrmList.get(position - getMineCount() - hasCrm - 1);
                bindAppItem((AppItemViewHolder) baseHolder, crm);
                break;
            case 13:
                // Same as above, also skipping the CRM block (title plus tiles) and its
                // placeholder.
                TXMainWorkAppModel erp = allAppModel.mErpList.get(position - getMineCount() - hasCrm - getCrmCount() - hasErp - 1);
                bindAppItem((AppItemViewHolder) baseHolder, erp);
                break;
            case 14:
                TXMainWorkAppModel marketing = allAppModel.mMarketingList.get(position - getMineCount() - hasCrm - getCrmCount() - hasErp - getErpCount() - hasMarketing - 1);
                bindAppItem((AppItemViewHolder) baseHolder, marketing);
                break;
            default:
                break;
        }
    }

    private void bindAppItem(AppItemViewHolder holder, TXMainWorkAppModel appModel) {
        ImageLoader.displayImage(appModel.iconUrl, holder.icon, null);
        holder.nameText.setText(appModel.name);
        // Edit mode hides the new-item dot, disables the tile and shows a selected or add badge
        // chosen by isSelected; normal mode shows the dot only when isNewDot() is true.
        if (editMode) {
            holder.dragView.setVisibility(View.VISIBLE);
            holder.newDot.setVisibility(View.INVISIBLE);
            holder.itemView.setEnabled(false);
            if (appModel.isSelected) {
                holder.dragView.setImageResource(R.drawable.tx_ic_main_work_selected);
            } else {
                holder.dragView.setImageResource(R.drawable.tx_ic_main_work_add);
            }
        } else {
            holder.dragView.setVisibility(View.INVISIBLE);
            if (appModel.isNewDot()) {
                holder.newDot.setVisibility(View.VISIBLE);
            } else {
                holder.newDot.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setEnabled(true);
        }
        holder.dragView.setTag(appModel);
        holder.itemView.setTag(appModel);
    }

    private void bindTitle(TextViewHolder holder, String text) {
        holder.textView.setText(text);
    }

    @Override
    public int getItemViewType(int position) {
        /****************** 我的应用 ****************/
        if (position == 0) {
            return 1;
        }

        // An empty mine list still takes position 1 for the hint row, which getMineCount counts.
        if (position == 1 && allAppModel.mMineList.size() == 0) {
            return 2;
        }

        if (position < getMineCount() - 1) {
            return 11;
        }

        if (position < getMineCount() + hasCrm - 1) {
            return 7;
        }

        /*********************** crm **********************/
        if (position == getMineCount() + hasCrm - 1) {
            // The divider follows the mine tiles and their placeholder. Example with 5 apps: tiles
            // 1–5, placeholder 6, divider 7.
            return 6;
        }

        // Names the first non-empty section. An empty CRM list adds no positions and no
        // placeholder, so this same position then holds the ERP or marketing title.
        if (position == getMineCount() + hasCrm) {
            if (getCrmCount() != 0) {
                return 3;
            } else if (getErpCount() != 0) {
                return 4;
            } else {
                return 5;
            }
        }

        if (position < getMineCount() + hasCrm + getCrmCount()) {
            return 12;
        }

        if (position < getMineCount() + hasCrm + getCrmCount() + hasErp) {
            return 8;
        }

        /******************** erp *******************/
        if (position == getMineCount() + hasCrm + getCrmCount() + hasErp) {
            if (getErpCount() != 0) {
                return 4;
            } else {
                return 5;
            }
        }

        if (position < getMineCount() + hasCrm + getCrmCount() + hasErp + getErpCount()) {
            return 13;
        }

        if (position < getMineCount() + hasCrm + getCrmCount() + hasErp + getErpCount() + hasMarketing) {
            return 9;
        }

        /*********************** 营销 ***********************/
        if (position == getMineCount() + hasCrm + getCrmCount() + hasErp + getErpCount() + hasMarketing) {
            return 5;
        }

        if (position < getMineCount() + hasCrm + getCrmCount() + hasErp + getErpCount() + hasMarketing + getMarketingCount()) {
            return 14;
        }

        // The only remaining position, which exists only when hasMarketingPadding is 1, is the
        // last section's placeholder.
        return 10;
    }

    @Override
    public int getItemCount() {
        // Each section count already includes its title, and an empty section adds nothing.
        // Example: 5 mine apps and 3 CRM apps give 7 + 1 + 4 + 1 = 13, with position 12 the CRM
        // placeholder.
        return getMineCount() + hasCrm + getCrmCount() + hasErp + getErpCount() + hasMarketing + getMarketingCount() + hasMarketingPadding;
    }

    /**
     * Counts max(size, 1) rows for the tiles or the empty hint, plus the title and the divider, so
     * 0 apps give 3 and 5 apps give 7.
     */
    private int getMineCount() {
        int count = 0;
        count = allAppModel.mMineList.size();
        if (count == 0) {
            ++count;
        }
        ++count;//title
        ++count;//divider
        return count;
    }

    /**
     * List size plus one for the title, or 0 when the list is empty so the section disappears; the
     * ERP and marketing counts follow the same rule.
     */
    private int getCrmCount() {
        int count = allAppModel.mCrmList.size();
        if (count > 0) {
            count += 1;
        }
        return count;
    }

    private int getErpCount() {
        int count = allAppModel.mErpList.size();
        if (count > 0) {
            ++count;
        }
        return count;
    }

    private int getMarketingCount() {
        int count = allAppModel.mMarketingList.size();
        if (count > 0) {
            ++count;
        }
        return count;
    }


    /**
     * Delete clicks are wired to draggable mine tiles and add clicks to the other section tiles.
     */
    public static interface OnDeleteClickListener {
        void onDeleteClick(View view);
    }

    public static interface OnAddClickListener {
        void onAddClick(View view);
    }
}
