/*
 * Binds one visitor count row, showing the access date and the number of visits on that date.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVisitorCountDataModel;

public class VisitorCountCell implements BaseListCell {

    private TextView dateText;
    private TextView countText;

    @Override
    public void setData(Object object, int position) {
        TXMVisitorCountDataModel tempObject = (TXMVisitorCountDataModel) object;
        bindData(tempObject, position);
    }

    public void bindData(TXMVisitorCountDataModel item, int position) {
        dateText.setText(item.accessDate);
        // String.valueOf makes sure the count is shown as text; TextView.setText(int) would look
        // the number up as a string resource instead.
        countText.setText(String.valueOf(item.accessCount));
    }

    public int getCellResource() {
        return R.layout.txm_item_visitor_count;
    }

    /**
     * Must run before setData, because bindData writes into the two fields found here.
     */
    public void initialChildViews(View view) {
        dateText = (TextView) view.findViewById(R.id.tv_visitor_date);
        countText = (TextView) view.findViewById(R.id.tv_visitor_count);
    }

}
