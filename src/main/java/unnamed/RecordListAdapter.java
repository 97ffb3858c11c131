package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Growth records of one consulter or student: creator, time and text of each comment. setParams
 * names whose records these are.
 */
public class RecordListAdapter extends BaseListDataAdapter<TXCCommentModel> {
    private final Activity activity;
    private long consulterId;
    private long studentId;
    private String name;
    private boolean editable;

    public RecordListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setParams(long consulterId, long studentId, String name, boolean editable) {
        this.consulterId = consulterId;
        this.studentId = studentId;
        this.name = name;
        this.editable = editable;
    }

    @Override
    protected BaseListCell<TXCCommentModel> createCell(int type) {
        return new RecordItemCell();
    }

    private class RecordItemCell implements BaseListCell<TXCCommentModel> {
        private TextView creatorText;
        private TextView timeText;
        private TextView contentText;

        @Override
        public void setData(TXCCommentModel data, int index) {
            if (data == null) {
                return;
            }
            String creator = data.creator != null ? data.creator.name : null;
            creatorText.setText(TextUtils.isEmpty(creator) ? (name == null ? "" : name) : creator);
            timeText.setText(data.createTime != null
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.createTime.getTimeInMillis())) : "");
            contentText.setText(data.content == null ? "" : data.content);
        }

        @Override
        public int getCellResource() {
            return R.layout.tx_item_grown_record;
        }

        @Override
        public void initialChildViews(View parent) {
            creatorText = (TextView) parent.findViewById(R.id.tx_item_grown_record_creator);
            timeText = (TextView) parent.findViewById(R.id.tx_item_grown_record_time);
            contentText = (TextView) parent.findViewById(R.id.tx_item_grown_record_content);
        }
    }
}
