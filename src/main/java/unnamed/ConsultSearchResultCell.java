package unnamed;

import android.app.Activity;

import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;

/**
 * Row of the consult search results. With closeSelf the result screen closes once the consulter
 * is opened.
 */
public class ConsultSearchResultCell extends HistoryConsultCell {
    private final boolean closeSelf;

    public ConsultSearchResultCell(Activity activity, boolean closeSelf) {
        super(activity);
        this.closeSelf = closeSelf;
    }

    @Override
    protected void onOpen(TXConsultListModel.Consult consult) {
        TXConsultInfoActivity.start(activity, consult.consultUserId);
        if (closeSelf) {
            activity.finish();
        }
    }
}
