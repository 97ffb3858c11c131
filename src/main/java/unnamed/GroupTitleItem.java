/*
 * Row cell that shows a group's title: attachView looks up the title text view, and bindData
 * writes groupTitle into it, leaving the previous text when data is null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

public class GroupTitleItem implements Cell<TXGroupDataModel> {
    private TextView titleView;

    @Override
    public void bindData(TXGroupDataModel data, boolean include) {
        if (data != null) {
            titleView.setText(data.groupTitle);
        }
    }

    /**
     * Returns the row's layout resource id.
     */
    @Override
    public int getCount2() {
        return R.layout.tx_item_roster_group_list;
    }

    @Override
    public void attachView(View view) {
        titleView = (TextView) view.findViewById(R.id.item_roster_group_list_title);
    }
}
