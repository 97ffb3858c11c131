package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallRecordModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of the call records: time, manner, status and length of the call.
 */
public class RecordCell implements BaseListCell<TXCallRecordModel.Record> {
    private TextView timeText;
    private TextView mannerText;
    private TextView statusText;
    private TextView durationText;

    @Override
    public void setData(TXCallRecordModel.Record data, int index) {
        if (data == null) {
            return;
        }
        timeText.setText(data.createTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.createTime)) : "");
        mannerText.setText(data.callMannerStr == null ? "" : data.callMannerStr);
        statusText.setText(data.callStatusStr == null ? "" : data.callStatusStr);
        int minutes = data.seconds / 60;
        int seconds = data.seconds % 60;
        durationText.setText(minutes > 0 ? minutes + "分" + seconds + "秒" : seconds + "秒");
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_call_record;
    }

    @Override
    public void initialChildViews(View parent) {
        timeText = (TextView) parent.findViewById(R.id.tx_item_call_record_time);
        mannerText = (TextView) parent.findViewById(R.id.tx_item_call_record_manner);
        statusText = (TextView) parent.findViewById(R.id.tx_item_call_record_status);
        durationText = (TextView) parent.findViewById(R.id.tx_item_call_record_duration);
    }
}
