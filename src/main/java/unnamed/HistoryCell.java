/*
 * Shows one history keyword row. initialChildViews finds the title and divider views, and bindData
 * stores the keyword as the row's tag and displays it. A tap reads the tag back and passes it to
 * the HistoryListener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.base.R;

/**
 * 历史记录项
 */
public class HistoryCell implements View.OnClickListener, BaseListCell {

    private View rootView;
    private TextView titleView;
    private View divider;

    public interface HistoryListener {
        int getCount();

        void onHistoryClick(String keyword);
    }

    public static class HistoryItem {
        public String keyword;
    }

    @Override
    public void setData(Object o, int position) {
        bindData((HistoryItem)o, position);
    }

    private HistoryListener listener;

    public HistoryCell(HistoryListener listener) {
        this.listener = listener;
    }

    public void bindData(HistoryItem data, int position) {
        rootView.setTag(data.keyword);
        rootView.setOnClickListener(this);
        titleView.setText(data.keyword);
        if(listener!=null){
            // The listener's count marks the last row, whose divider is hidden: with a count of 5,
            // position 4 hides it and positions 0–3 show it.
            if(position==listener.getCount()-1){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_search_history_list;
    }

    @Override
    public void initialChildViews(View parent) {
        rootView = parent;
        titleView = (TextView)parent.findViewById(R.id.tx_item_search_history_list_tv);
        divider = parent.findViewById(R.id.tx_item_search_history_list_line);
    }

    @Override
    public void onClick(View view) {
        // The keyword comes from the tag set in bindData, so it matches the item last bound to
        // this row.
        String keyword = (String)view.getTag();
        if (listener != null) {
            listener.onHistoryClick(keyword);
        }
    }
}
