/*
 * Binds a group header row in the roster list, showing the initial letter taken from the student
 * data model.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

public class GroupTitleItem2 implements SpanCell<TXGroupDataModel> {
    private static final String TAG = GroupTitleItem2.class.getSimpleName();

    private TextView titleView;

    @Override
    public int getCount2() {
        return R.layout.txc_item_roster_main_list_group_title;
    }

    @Override
    public void bindData(TXGroupDataModel model, boolean isTemp) {
        if (model == null) {
            return;
        }
        // The model must be a TXCStudentListModel.Data; any other TXGroupDataModel throws
        // ClassCastException here.
        final TXCStudentListModel.Data data = (TXCStudentListModel.Data) model;
        titleView.setText(data.initial);
    }

    @Override
    public void attachView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.item_roster_group_list_title);
    }

    @Override
    public int getSpanSize() {
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.item_roster_group_list_title;
    }
}
