/*
 * Shows each filter item of a caller-owned list as a tappable chip labeled with the item's name,
 * and hands the tapped item to an optional listener. The list is kept by reference, not copied, so
 * the owner edits it in place and then calls notifyDataSetChanged to refresh the chips.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyFilterItem;

import java.util.List;

public class FilterChipAdapter extends RecyclerView.Adapter<FilterChipAdapter.ChipViewHolder> {
    private List<TXMPartyFilterItem> items;
    private OnFilterClickListener listener;

    public FilterChipAdapter(List<TXMPartyFilterItem> items, OnFilterClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.txm_item_party_filter_delete,
                parent, false);
        ChipViewHolder viewHolder = new ChipViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChipViewHolder holder, int position) {
        // Captured as final so the click handler reports the item bound at this position, not one
        // read later by index.
        final TXMPartyFilterItem item = items.get(position);
        holder.label.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, chip taps are ignored.
                if (listener != null) {
                    listener.onFilterClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ChipViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ChipViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so binding does not search the view tree again.
            label = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnFilterClickListener {
        void onFilterClick(TXMPartyFilterItem item);
    }
}
