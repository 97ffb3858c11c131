/*
 * Cell that shows the key of one search-history entry in a single text view found in attachView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;

public class SearchHistoryCell implements Cell<TXSearchHistoryModel> {

    private TextView keyView;

    @Override
    public void bindData(TXSearchHistoryModel model, boolean isForMeasure) {
        // A null model leaves the view as it was, so a reused cell keeps its previous key.
        if(model!=null){
            keyView.setText(model.key);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_search_history_list_u2;
    }

    @Override
    public void attachView(View cellView) {
        keyView = (TextView) cellView.findViewById(R.id.tx_item_search_history_list_tv);
    }
}
