package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;

/**
 * Title bar of the add/edit consult screen: item 0 saves the form.
 */
public class AddConsultBarClickListener implements BaseTitleBarActivity.OnBarItemClickListener {
    private final TXAddConsultActivity activity;

    public AddConsultBarClickListener(TXAddConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarItemClick(BaseTitleBarActivity.BarItem item) {
        if (item.id == 0) {
            activity.save();
        }
    }
}
