/*
 * Shows a roster group's header letter by writing getInitial from the bound item into a single
 * title view. Unlike GroupTitleCell it needs no cast, so any TXGroupDataModel works.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

public class RosterGroupTitleCell implements Cell<TXGroupDataModel>{

    private TextView titleView;

    public RosterGroupTitleCell(Activity activity){
    }

    @Override
    public void bindData(TXGroupDataModel data, boolean isDarkMode) {
        // A null item leaves the previous title in place.
        if (data != null){
            titleView.setText(data.getInitial());
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_roster_group_list;
    }

    @Override
    public void attachView(View view) {
        titleView = (TextView)view.findViewById(R.id.item_roster_group_list_title);
    }
}
