/*
 * Renders one bank row with its logo and name, and on tap opens the bind-card screen for that bank
 * with the amount given to the constructor. initialChildViews caches the row's views, which
 * setData then fills, so it must run first. The row view carries the bank's lowercased code and
 * its name as tags, and onClick reads both back from the clicked view rather than from fields.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceBankListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.money.TXEFinanceBindBankCardActivity;

public class BankListCell implements View.OnClickListener, BaseListCell {
    private View rootView;
    private CommonImageView logoView;
    private TextView nameView;
    /**
     * Forwarded unchanged to the bind-card screen on every click.
     */
    private double amount;


    public BankListCell(double amount) {
        this.amount = amount;
    }

    public void bindData(TXEFinanceBankListModel.Data data, int position) {
        ImageLoader.displayImage(data.iconUrl, logoView, null);
        nameView.setText(data.name);

        // The untagged slot holds the code as a String, which onClick casts back; data.code must
        // be non-null here.
        rootView.setTag(data.code.toLowerCase());
        rootView.setTag(R.id.tv_cell_finance_bank_list_name, data.name);
        // The listener reads its data from the clicked view's tags, so a tap reports whichever
        // bank was bound to that view last.
        rootView.setOnClickListener(this);
    }

    @Override
    public void setData(Object o, int position) {
        TXEFinanceBankListModel.Data data = (TXEFinanceBankListModel.Data) o;
        bindData(data, position);
    }

    @Override
    public int getCellResource() {
        return R.layout.txe_item_finance_bank_list;
    }

    @Override
    public void initialChildViews(View convertView) {
        rootView = convertView;
        logoView = (CommonImageView) convertView.findViewById(R.id.iv_item_bank_list_logo);
        nameView = (TextView) convertView.findViewById(R.id.tv_item_bank_list_name);
    }

    @Override
    public void onClick(View v) {
        String code = (String) v.getTag();
        String name = (String) v.getTag(R.id.tv_cell_finance_bank_list_name);

        TXEFinanceBindBankCardActivity.start(v.getContext(), code, name, amount);

    }
}
