package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXHistoryConsultActivity;

/**
 * Takes the status picked in the filter window and reloads the history from page 1.
 */
public class HistoryFilterListener implements ConsultFilterWindow.OnFilterListener {
    private final TXHistoryConsultActivity.HistoryFragment fragment;

    public HistoryFilterListener(TXHistoryConsultActivity.HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilter(int status) {
        fragment.filterStatus = status;
        fragment.refresh();
    }
}
