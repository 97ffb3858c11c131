/*
 * Renders one row of a group-message history list and opens the row's URL in a web view when
 * tapped. The list framework must call initialChildViews on the inflated layout before setData,
 * because bindData writes into the views it caches there. The tap-mode flag is fixed at
 * construction. It decides whether a year-and-month header or a plain divider appears above the
 * row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCGroupMsgHistoryListModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.Calendar;

/**
 * The cell is its own click listener. The URL to open travels on the clickable view's tag rather
 * than in a field, so a recycled cell opens the URL of the item it last bound.
 */
public class GroupMsgHistoryCell implements View.OnClickListener, BaseListCell {
    private Context context;
    private TextView timeView;
    private TextView receiveView;
    private TextView readView;
    private View itemView;
    private boolean tapMode;
    private View dividerView;
    private View clickableItemView;
    private TextView subjectView;
    private View timeTapView;
    private TextView timeTapTextView;

    public GroupMsgHistoryCell(Context context, boolean tapMode) {
        this.context = context;
        this.tapMode = tapMode;
    }

    @Override
    public void setData(Object data, int index) {
        TXCGroupMsgHistoryListModel.DataItem item = (TXCGroupMsgHistoryListModel.DataItem) data;
        bindData(item, index);
    }

    public void bindData(TXCGroupMsgHistoryListModel.DataItem item, int index) {
        clickableItemView.setTag(item.url);
        clickableItemView.setOnClickListener(this);
        int year = item.sendTimeStamp.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added. A message sent in March reads 2 from
        // the calendar and is shown as 3.
        int month = item.sendTimeStamp.get(Calendar.MONTH) + 1;
        int day = item.sendTimeStamp.get(Calendar.DAY_OF_MONTH);
        // In tap mode every row shows a header with year and month in place of the divider.
        // Otherwise the header is hidden and the divider is shown.
        if (tapMode) {
            timeTapView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            timeTapTextView.setText(String.format(context.getString(R.string.txe_item_group_msg_history_list_time_tap), year, month));
        } else {
            timeTapView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
        timeView.setText(String.format(context.getString(R.string.txe_item_group_msg_history_list_send_time), year, month, day));
        receiveView.setText(String.format(context.getString(R.string.txe_item_group_msg_history_list_has_receive), item.receiverSize));
        subjectView.setText(item.subject);
    }

    @Override
    public int getCellResource() {
        return R.layout.txc_cell_activity_group_msg_history_list;
    }

    @Override
    public void initialChildViews(View parent) {
        this.itemView = parent;
        this.timeView = (TextView) itemView.findViewById(R.id.txe_activity_group_msg_history_list_time);
        this.receiveView = (TextView) itemView.findViewById(R.id.txe_activity_group_msg_history_list_has_receive);
        this.readView = (TextView) itemView.findViewById(R.id.txe_activity_group_msg_history_list_has_read);
        this.dividerView = itemView.findViewById(R.id.txe_activity_group_msg_history_list_divider);
        this.timeTapView = itemView.findViewById(R.id.txe_activity_group_msg_history_list_time_tap);
        this.timeTapTextView = (TextView) itemView.findViewById(R.id.txe_activity_group_msg_history_list_time_tap_tv);
        this.clickableItemView = itemView.findViewById(R.id.txe_activity_group_msg_history_list_item);
        this.subjectView = (TextView) itemView.findViewById(R.id.txc_activity_group_msg_history_list_subject);
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a null tag into the text "null" rather than throwing.
        TXWebViewFragment.launch(context, String.valueOf(v.getTag()));
    }
}
