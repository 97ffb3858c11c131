/*
 * Shows one finance transaction row. Time, amount, summary and type go straight into text views,
 * and a status label appears only when the transaction has status text. The label's color comes
 * from the numeric status code: 1 is orange, 2 is blue and any other value is black.
 * initialChildViews must run before setData, because bindData writes into the views it looks up
 * and reads colors through the saved root view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

public class FinanceListCell implements BaseListCell {

    private View rootView;
    private TextView timeView;
    private TextView valueView;
    private TextView detailView;
    private TextView typeView;
    private TextView statusView;

    @Override
    public void setData(Object data, int position) {
        TXEFinanceModel.ListModel listModel = (TXEFinanceModel.ListModel) data;
        bindData(listModel, position);
    }

    public void bindData(TXEFinanceModel.ListModel listModel, int position) {

        timeView.setText(listModel.createTime);
        valueView.setText(listModel.moneyNumber);
        detailView.setText(listModel.simpleInfo);
        typeView.setText(listModel.transactionType);

        // Empty or null status text hides the label with GONE, so it takes no space, and status is
        // not parsed at all.
        if (!TextUtils.isEmpty(listModel.transactionStatus)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(listModel.transactionStatus);
            // status must hold an integer whenever status text is present; for example "2" gives
            // blue and "0" gives black.
            int status = Integer.parseInt(listModel.status);
            if (status == 1) {
                statusView.setTextColor(rootView.getResources().getColor(R.color.tx_orange));
            } else if (status == 2) {
                statusView.setTextColor(rootView.getResources().getColor(R.color.tx_blue));
            } else {
                statusView.setTextColor(rootView.getResources().getColor(R.color.tx_black));
            }


        } else {
            statusView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getCellResource() {
        return R.layout.txe_activity_finance_list_item;
    }

    @Override
    public void initialChildViews(View convertView) {
        // Kept so bindData can reach Resources for the status colors.
        rootView = convertView;
        timeView = (TextView) convertView.findViewById(R.id.transaction_time_tv);
        valueView = (TextView) convertView.findViewById(R.id.change_value_tv);
        detailView = (TextView) convertView.findViewById(R.id.change_detail_info_tv);
        typeView = (TextView) convertView.findViewById(R.id.change_type_tv);
        statusView = (TextView) convertView.findViewById(R.id.change_status);
    }
}
