/*
 * Supplies the layout for type-1 history footer rows; it binds no data and keeps no views, and the
 * history list's item click listener handles taps.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;

public class HistoryFooterCell implements Cell<TXSearchHistoryModel> {

    @Override
    public void bindData(TXSearchHistoryModel item, boolean selectMode) {

    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_clear_search_history_u2;
    }

    @Override
    public void attachView(View view) {

    }
}
