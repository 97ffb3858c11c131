package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

/**
 * Entry of the dashboard: icon and name; a tap opens its page in the web view.
 */
public class DashboardCell implements BaseListCell<TXDashboardDataModel.TXDashboardItem>, View.OnClickListener {
    private final BaseActivity activity;
    private ImageView iconView;
    private TextView nameText;
    private TXDashboardDataModel.TXDashboardItem data;

    public DashboardCell(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(TXDashboardDataModel.TXDashboardItem data, int index) {
        this.data = data;
        if (data == null) {
            return;
        }
        nameText.setText(data.name == null ? "" : data.name);
        if (!TextUtils.isEmpty(data.iconUrl)) {
            iconView.setImageURI(Uri.parse(data.iconUrl));
        }
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_dashboard;
    }

    @Override
    public void initialChildViews(View parent) {
        iconView = (ImageView) parent.findViewById(R.id.iv_dashbard_icon);
        nameText = (TextView) parent.findViewById(R.id.tv_dashboard_name);
        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (data != null && !TextUtils.isEmpty(data.pageUr)) {
            TXWebViewFragment.launch(activity, data.pageUr);
        }
    }
}
