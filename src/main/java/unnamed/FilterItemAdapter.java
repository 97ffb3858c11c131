/*
 * Backs the option grids of the filter dialog. Each row shows a filter item's name and is styled
 * by its isSelected flag, so callers change the selection by editing the items and calling
 * notifyDataSetChanged.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyFilterItem;

import java.util.List;

public class FilterItemAdapter extends BaseAdapter {
    private List<TXMPartyFilterItem> items;

    public FilterItemAdapter(List<TXMPartyFilterItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Typed form of getItem, so callers need no cast.
     */
    public TXMPartyFilterItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txm_item_party_filter, parent,
                    false);
        }
        TXMPartyFilterItem item = items.get(position);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        tvContent.setText(item.name);
        // Both branches set the background and the text color, since a recycled row may still
        // carry the other state's styling.
        if (item.isSelected) {
            tvContent.setBackgroundResource(R.drawable.tx_shape_blue_bg_with_corner);
            tvContent.setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.tx_text_white));
        } else {
            tvContent.setBackgroundResource(R.drawable.tx_shape_white_bg_with_grey_small_corner_u2);
            tvContent.setTextColor(ContextCompat.getColor(tvContent.getContext(), R.color.tx_text_black_99));
        }
        return convertView;
    }
}
