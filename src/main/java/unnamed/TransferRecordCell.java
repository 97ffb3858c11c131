/*
 * Binds one class-transfer record: the creation date and time, a title with the transferred amount
 * and target class, and a subline with the remaining amount and money. Both amounts are formatted
 * by the record's charge unit. The views come from a data binding created in attachView, which
 * must run first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRecordModel;

public class TransferRecordCell implements Cell<TXETransferRecordModel> {
    private Context context;

    private TransferRecordBinding holder;

    public TransferRecordCell(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXETransferRecordModel recordModel, boolean isLastCell) {
        if (recordModel != null) {
            String leftCount, count;
            // Frequency shows raw counts; hour shows lessonCount as a plain number but passes
            // leftCount through formatHour; minute passes both through formatHour with the hour
            // format; any other unit falls back to the frequency format.
            if (TXModelConst.ChargeUnit.FREQUENCY == recordModel.chargeUnit) {
                count = context.getString(R.string.txe_transfer_record_count_by_freq, recordModel.lessonCount);
                leftCount = context.getString(R.string.txe_transfer_record_count_by_freq, recordModel.leftCount);
            } else if (TXModelConst.ChargeUnit.HOUR == recordModel.chargeUnit) {
                count = context.getString(R.string.txe_transfer_record_count_by_hour, String.valueOf(recordModel.lessonCount));
                leftCount = context.getString(R.string.txe_transfer_record_count_by_hour, TimeFormatter2.formatHour(recordModel.leftCount));
            } else if (TXModelConst.ChargeUnit.MINUTE == recordModel.chargeUnit) {
                count = context.getString(R.string.txe_transfer_record_count_by_hour, TimeFormatter2.formatHour(recordModel.lessonCount));
                leftCount = context.getString(R.string.txe_transfer_record_count_by_hour, TimeFormatter2.formatHour(recordModel.leftCount));
            } else {
                //default  可能出现此类型？
                count = context.getString(R.string.txe_transfer_record_count_by_freq, recordModel.lessonCount);
                leftCount = context.getString(R.string.txe_transfer_record_count_by_freq, recordModel.leftCount);
            }
            holder.tvDate.setText(recordModel.createTime.toDateString());
            // The time is the text after the first space of the date-time string; with no space
            // the time view keeps its previous text.
            String[] times = recordModel.createTime.toDateTimeString().split(" ");
            if (times.length > 1) {
                holder.tvTime.setText(times[1]);
            }

            holder.tvTitle.setText(context.getString(R.string.txe_transfer_record_transfer_to, count, recordModel.transferInClassName));
            // Remaining money is formatted to 2 decimal places.
            holder.tvSub.setText(context.getString(R.string.txe_transfer_record_left_info, leftCount, MoneyUtils.format(recordModel.leftMoney, 2)));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_record;
    }

    @Override
    public void attachView(View cellView) {
        holder = (TransferRecordBinding) DataBindingUtil.bind(cellView);
    }
}
