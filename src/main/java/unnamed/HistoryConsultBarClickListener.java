package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultSearchActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXHistoryConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXMergeConsultActivity;

/**
 * Bar of the consult history: 0 search, 1 add a consulter (the list reloads on result 1),
 * 2 merge consulters.
 */
public class HistoryConsultBarClickListener implements BaseTitleBarActivity.OnBarItemClickListener {
    private final TXHistoryConsultActivity activity;

    public HistoryConsultBarClickListener(TXHistoryConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarItemClick(BaseTitleBarActivity.BarItem item) {
        switch (item.id) {
            case 0:
                TXConsultSearchActivity.start(activity);
                break;
            case 1:
                TXAddConsultActivity.startForResult(activity, 0);
                break;
            case 2:
                TXMergeConsultActivity.start(activity, null);
                break;
            default:
                break;
        }
    }
}
