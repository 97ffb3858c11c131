/*
 * Shows a clear-history row whose taps go to a ClearListener. initialChildViews must run before
 * setData, which casts its item to HistoryCell.HistoryItem and only sets the click handler.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.base.R;

/**
 * 清楚历史按钮
 */
public class ClearHistoryCell implements View.OnClickListener, BaseListCell {
    private View rootView;

    public interface ClearListener {
        void onClearClick();
    }

    private ClearListener listener;

    @Override
    public void setData(Object o, int position) {
        bindData((HistoryCell.HistoryItem)o, position);
    }

    public ClearHistoryCell(ClearListener listener) {
        this.listener = listener;
    }

    public void bindData(HistoryCell.HistoryItem item, int position) {
        rootView.setOnClickListener(this);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_clear_search_history;
    }

    @Override
    public void initialChildViews(View parent) {
        rootView = parent;
    }

    @Override
    public void onClick(View view) {
        // With a null listener the tap does nothing.
        if (listener != null) {
            listener.onClearClick();
        }
    }
}
