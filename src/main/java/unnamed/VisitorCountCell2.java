/*
 * Fills a list row with a visitor date string and its count; initialChildViews must run before
 * setData, since bind uses the views it finds.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

public class VisitorCountCell2 implements BaseListCell {

    private TextView dateView;
    private TextView countView;

    @Override
    public void setData(Object data, int position) {
        bind((TXMVisitorCountDataModel) data, position);
    }

    public void bind(TXMVisitorCountDataModel item, int position) {
        dateView.setText(item.accessDate);
        // String.valueOf turns the count into text, so setText never reads a number as a resource
        // id.
        countView.setText(String.valueOf(item.accessCount));
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_visitor_count;
    }

    @Override
    public void initialChildViews(View containerView) {
        dateView = (TextView) containerView.findViewById(R.id.tv_visitor_date);
        countView = (TextView) containerView.findViewById(R.id.tv_visitor_count);
    }
}
