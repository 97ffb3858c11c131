package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * A tap on a to-do row opens its detail.
 */
public class ChildRowClickListener implements View.OnClickListener {
    private static final int FROM_TYPE_DETAIL = 2;

    private final TXTodayToDoListActivity.GroupAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    public ChildRowClickListener(TXTodayToDoListActivity.GroupAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        TXTodayToDoListDataModel.Data data = adapter.getChildData(groupPosition, childPosition);
        if (data != null) {
            TXAddTodayToDoActivity.startFromBacklog(v.getContext(), FROM_TYPE_DETAIL, data.backlogId);
        }
    }
}
