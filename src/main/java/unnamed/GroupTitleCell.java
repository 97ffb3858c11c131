/*
 * Shows the header letter of a consult group by writing the bound model's initial into a single
 * title view; the Activity passed to the constructor is not stored.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

public class GroupTitleCell implements SpanCell<TXGroupDataModel> {

    private TextView titleView;


    public GroupTitleCell(Activity activity){
    }

    @Override
    public void bindData(TXGroupDataModel data, boolean isDarkMode) {
        if (data != null){
            // The item must be a ConsultNewModel, because its initial field is read after the
            // cast.
            TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel)data;
            titleView.setText(model.initial);
        }
    }

    @Override
    public int getCount2() {

        return R.layout.txc_item_roster_main_list_group_title;
    }

    @Override
    public void attachView(View view) {
        titleView = (TextView)view.findViewById(R.id.item_roster_group_list_title);
    }

    @Override
    public int getSpanSize() {
        // Returns a view id, the swipe id, as does the span index method below with the title
        // view's own id.
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.item_roster_group_list_title;
    }

}
