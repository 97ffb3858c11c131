package unnamed;

import android.app.Activity;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;

/**
 * Preview row of the consult search. Built by the adapter through its no-argument constructor,
 * so the activity is taken from the row's context.
 */
public class ConsultSearchCell extends HistoryConsultCell {

    private View root;

    public ConsultSearchCell() {
        super(null);
    }

    @Override
    public void initialChildViews(View parent) {
        super.initialChildViews(parent);
        root = parent;
    }

    @Override
    protected void onOpen(TXConsultListModel.Consult consult) {
        if (root != null && root.getContext() instanceof Activity) {
            com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity.start(root.getContext(), consult.consultUserId);
        }
    }
}
