/*
 * Cell that shows a fixed hint, read from a string resource and rendered as HTML, when no map
 * address is found. The bound model is ignored.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

public class MapNotFoundCell implements Cell<TXMapAddressModel> {

    private TextView tipsView;

    @Override
    public void bindData(TXMapAddressModel data, boolean forCalculateHeight) {
        // Relies on attachView having run first, since that is where tipsView is found.
        tipsView.setText(Html.fromHtml(tipsView.getContext().getString(R.string.tx_map_not_found_hints)));
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_select_address_tips;
    }

    @Override
    public void attachView(View cellView) {
        tipsView = (TextView) cellView.findViewById(R.id.tv_not_found);
    }

}
