/*
 * Binds one pending reward entry and lets the user settle it. The display matches the finished
 * cell but uses lastMarkTime, and tapping the row opens the detail list in the wait state. The
 * settle button opens a dialog whose confirm action calls shareIntroduce with the entry's party
 * id, broker phone and month. On success a BrokerPhoneEvent is posted through EventUtils so other
 * listeners can react. The Context passed to the constructor is kept for the toasts in the result
 * callback.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceMoneyDetailListActivity;

import java.util.Calendar;
import java.util.Date;

public class IntroduceMoneyWaitCell implements BaseListCell {

    private LinearLayout layout;
    private TextView customerNameText;
    private TextView dayText;
    private TextView timeText;
    private TextView amountText;
    private Button settleButton;
    /**
     * Fetched once when the cell is created and shared by every settle request this cell sends.
     */
    private IntroduceManager2 presenter = ManagerHolder.getInstance().getArticleManager();
    private Context context;

    @Override
    public void setData(Object data, int position) {
        bindItem((TXMIntroduceMoneyModel) data, position);
    }

    public IntroduceMoneyWaitCell(Context context) {
        this.context = context;
    }

    public void bindItem(TXMIntroduceMoneyModel data, int position) {
        customerNameText.setText(data.brokerName);
        Calendar calendar = Calendar.getInstance();
        // Day and time both come from lastMarkTime as epoch milliseconds, read in the default time
        // zone.
        calendar.setTime(new Date(data.lastMarkTime));
        dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日");
        timeText.setText(new DateValue(data.lastMarkTime).formatTime());
        amountText.setText(data.amount);

        // The row tag carries the model, so a reused row opens the entry it is bound to now.
        layout.setTag(data);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMIntroduceMoneyModel data = (TXMIntroduceMoneyModel) v.getTag();
                TXMIntroduceMoneyDetailListActivity.start(v.getContext(), data, TXMConstant.TXMIntroduceMoneyStatus.Wait.value());
            }
        });

        // The model rides on the button's tag, so the dialog acts on the entry bound most
        // recently, not on one captured by an earlier bind.
        settleButton.setTag(data);
        settleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final TXMIntroduceMoneyModel model = (TXMIntroduceMoneyModel) v.getTag();
                // dialog
                final Dialog dialog = new Dialog(v.getContext(), R.style.TX_DialogStyle);
                dialog.setCancelable(true);
                View dialogView = View.inflate(v.getContext(), R.layout.txm_dialog_mark_gift, null);
                dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // to settle
                        presenter.shareIntroduce(this, model.partyId, model.brokerPhone, model.month, new BaseTxmDataService.ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult, Object data) {
                                // Only a non-null result with code 0 counts as success. Then the
                                // server message is shown and a BrokerPhoneEvent with this entry's
                                // month and broker phone is handed to EventUtils.
                                if (apiResult != null && apiResult.code == 0) {
                                    ToastHelper.showText(context, apiResult.msg);
                                    EventUtils.postEvent(new BrokerPhoneEvent(model.month, model.brokerPhone));
                                } else {
                                    ToastHelper.showText(context, apiResult.msg);
                                }
                            }
                        }, null);
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the result, so the only feedback is the toast from the callback.
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and leaves the entry untouched.
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_introduce_money_wait;
    }

    @Override
    public void initialChildViews(View view) {
        layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        customerNameText = (TextView) view.findViewById(R.id.tv_customer_name);
        dayText = (TextView) view.findViewById(R.id.tv_time_day);
        timeText = (TextView) view.findViewById(R.id.tv_time_houre_miniute);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
        settleButton = (Button) view.findViewById(R.id.btn_settlement);
    }
}
