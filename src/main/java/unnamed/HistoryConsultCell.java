package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;

/**
 * Row of the consult history and search lists: name, mobile and source. A tap opens the
 * consulter.
 */
public class HistoryConsultCell implements BaseListCell<TXConsultListModel.Consult>, View.OnClickListener {
    protected final Activity activity;
    private TextView nameText;
    private TextView mobileText;
    private TextView sourceText;
    private TXConsultListModel.Consult data;

    public HistoryConsultCell(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(TXConsultListModel.Consult data, int index) {
        this.data = data;
        if (data == null) {
            return;
        }
        nameText.setText(!TextUtils.isEmpty(data.name) ? data.name : data.studentName);
        mobileText.setText(data.mobile == null ? "" : data.mobile);
        sourceText.setText(data.consultSourceStr == null ? "" : data.consultSourceStr);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_history_consult;
    }

    @Override
    public void initialChildViews(View parent) {
        nameText = (TextView) parent.findViewById(R.id.tx_item_history_consult_name);
        mobileText = (TextView) parent.findViewById(R.id.tx_item_history_consult_mobile);
        sourceText = (TextView) parent.findViewById(R.id.tx_item_history_consult_source);
        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (data != null && data.consultUserId > 0) {
            onOpen(data);
        }
    }

    protected void onOpen(TXConsultListModel.Consult consult) {
        TXConsultInfoActivity.start(activity, consult.consultUserId);
    }
}
