/*
 * Shows course categories in a RecyclerView whose rows can swipe to reveal a delete button. In
 * delete mode each row also shows a drag handle. The adapter owns a private copy of the data:
 * setItems replaces it wholesale and redraws, while removeItem drops one entry with a row-level
 * animation. Binding routes row taps and delete taps to the action listener and drag-handle
 * touches to the drag listener. Each bound row is then registered with the swipe manager, which
 * was built with this adapter as its event listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.CategoryViewHolder> implements CellEventListener {

    private OnCategoryActionListener actionListener;
    private OnCategoryDragListener dragListener;
    /**
     * Public, so callers can reach the swipe manager directly; it is created with this adapter,
     * which implements CellEventListener.
     */
    public SwipeItemManager swipeHelper;
    /**
     * Owned list that setItems copies into. getItems returns this same instance, so changes made
     * through it do not notify the RecyclerView.
     */
    private List<TXEOrgCategoryCourseNumListModel.Data> items;
    /**
     * Switches rows between the drag-handle look (true) and the count-plus-arrow look (false);
     * setDeleteMode rebinds every row.
     */
    private boolean deleteMode;

    public CourseCategoryAdapter(OnCategoryActionListener actionListener, OnCategoryDragListener dragListener) {
        this.swipeHelper = new SwipeItemManager(this);
        this.items = new ArrayList<>();
        this.deleteMode = false;
        this.actionListener = actionListener;
        this.dragListener = dragListener;
    }

    public void setDeleteMode(boolean value) {
        this.deleteMode = value;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Replaces the contents in place and redraws all rows rather than animating individual
     * changes.
     */
    public void setItems(List<TXEOrgCategoryCourseNumListModel.Data> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by equals and finds only the first match. An item that is absent is ignored,
     * and no notification is sent.
     */
    public void removeItem(TXEOrgCategoryCourseNumListModel.Data item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public List<TXEOrgCategoryCourseNumListModel.Data> getItems() {
        return items;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CategoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_course_category_with_delete, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(rootView);

        return viewHolder;
    }

    /**
     * The click and touch listeners read holder.getAdapterPosition() when the event fires, not the
     * position passed here. This keeps the reported index correct after earlier rows are removed
     * and later rows shift up.
     */
    public void bindItem(final CategoryViewHolder holder, int position) {
        final TXEOrgCategoryCourseNumListModel.Data item = items.get(position);

        // The divider is hidden only above the first row, so no line is drawn at the top of the
        // list.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null groupName into the text "null" instead of throwing.
        holder.nameText.setText(String.valueOf(item.groupName));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemDelete(v, item, holder.getAdapterPosition());
                }
            }
        });
        if(isDeleteMode()) {
            holder.dragIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.GONE);
            holder.dragIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (dragListener != null) {
                            dragListener.onDragStart(v, item, holder);
                        }
                    }
                    // Returning false leaves the touch unconsumed. ACTION_DOWN is reported to the
                    // drag listener, and the event still reaches other handlers.
                    return false;
                }
            });
        } else {
            holder.dragIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.nextIcon.setVisibility(View.VISIBLE);
            // Fills the format string resource with courseNum. For example, a category with 3
            // courses gets 3 substituted into the template.
            holder.countText.setText(String.format(holder.countText.getContext().getResources().getString(R.string.txe_main_config_course_select_course_category_course), item.courseNum));
        }

        // Runs on every bind with the current position and the swipe layout id, so a recycled view
        // is re-associated with the row it now shows.
        swipeHelper.bindSwipeLayout(holder.itemView, position, R.id.swipe);
    }

    public interface OnCategoryActionListener {
        void onItemClick(View view, TXEOrgCategoryCourseNumListModel.Data item, int position);

        void onItemDelete(View view, TXEOrgCategoryCourseNumListModel.Data item, int position);
    }

    public interface OnCategoryDragListener {
        void onDragStart(View view, TXEOrgCategoryCourseNumListModel.Data item, CategoryViewHolder holder);
    }

    /**
     * A non-static inner class; the outer adapter reads its private view fields directly during
     * binding.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private View itemLayout;
        private View dividerView;
        private TextView nameText;
        private TextView countText;
        private ImageView nextIcon;
        private TextView deleteText;
        private ImageView dragIcon;

        public CategoryViewHolder(View contentView) {
            super(contentView);
            itemLayout = contentView.findViewById(R.id.txe_item_course_category_ll);
            dividerView = contentView.findViewById(R.id.divider);
            nameText = (TextView) contentView.findViewById(R.id.txe_cell_course_category_tv_category_name);
            countText = (TextView) contentView.findViewById(R.id.txe_cell_course_category_tv_count);
            nextIcon = (ImageView) contentView.findViewById(R.id.txe_cell_course_category_iv_next);
            deleteText = (TextView) contentView.findViewById(R.id.txe_item_course_category_delete);
            dragIcon = (ImageView) contentView.findViewById(R.id.txe_cell_course_category_iv_drag);
        }

        /**
         * Applies the selected state to the row's inner layout rather than to the whole item view.
         */
        public void setSelectedState(boolean isSelected) {
            itemLayout.setSelected(isSelected);
        }

    }

}
