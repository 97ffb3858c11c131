/*
 * Binds one settled reward entry: broker name, the day of month and time of settlement, and the
 * amount. Tapping the row opens the detail list in the finished state. The model is stored as the
 * row's tag, so the click handler reads the entry bound most recently instead of capturing one.
 * initialChildViews must run first to fill the view fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyDetailListActivity;

import java.util.Calendar;
import java.util.Date;

public class IntroduceMoneyFinishedCell implements BaseListCell {

    private LinearLayout layout;
    private TextView customerNameText;
    private TextView dayText;
    private TextView timeText;
    private TextView amountText;

    @Override
    public void setData(Object data, int position) {
        bindItem((TXMIntroduceMoneyModel) data, position);
    }

    public IntroduceMoneyFinishedCell(Context context) {

    }

    public void bindItem(TXMIntroduceMoneyModel data, int position) {
        customerNameText.setText(data.brokerName);
        Calendar calendar = Calendar.getInstance();
        // settleTime is read as epoch milliseconds, and the day of month is taken in the device's
        // default time zone. An instant near midnight can therefore show different days on devices
        // in different zones.
        calendar.setTime(new Date(data.settleTime));
        dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日");
        timeText.setText(new DateValue(data.settleTime).formatTime());
        amountText.setText(data.amount);

        // The tag and listener are replaced on every bind, so a reused row always opens the entry
        // it currently displays.
        layout.setTag(data);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMIntroduceMoneyModel data = (TXMIntroduceMoneyModel) v.getTag();
                // The status value tells the detail list that this entry is already settled.
                TXMIntroduceMoneyDetailListActivity.start(v.getContext(), data, TXMConstant.TXMIntroduceMoneyStatus.Finished.value());
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_introduce_money_finished;
    }

    @Override
    public void initialChildViews(View view) {
        layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        customerNameText = (TextView) view.findViewById(R.id.tv_customer_name);
        dayText = (TextView) view.findViewById(R.id.tv_time_day);
        timeText = (TextView) view.findViewById(R.id.tv_time_houre_miniute);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
    }
}
