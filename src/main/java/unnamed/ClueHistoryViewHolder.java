/*
 * Binds one clue history record to a list row: attachView caches the row's four text views from
 * the layout that getCount2 returns, and bindData later writes the owner, pull time, return time
 * and return type into them.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;

public class ClueHistoryViewHolder implements Cell<TXClueHistoryModel.ClueHistory> {

    /**
     * These are null until attachView runs, so bindData must only be called after it.
     */
    public TextView ownerNameView, pullTimeView, backTimeView, backTypeView;

    @Override
    public void bindData(TXClueHistoryModel.ClueHistory data, boolean selected) {
        // A null record leaves the row's text as it was.
        if (data == null)
            return;
        // An empty owner name keeps whatever text the view already shows instead of clearing it.
        if (!TextUtils.isEmpty(data.ownerName))
            ownerNameView.setText(data.ownerName);
        // pulltime and backtime must be non-null, because formatTime is called on them directly.
        pullTimeView.setText(data.pulltime.formatTime());
        backTimeView.setText(data.backtime.formatTime());
        backTypeView.setText(data.backTypeStr);
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_clue_get_history;
    }

    @Override
    public void attachView(View convertView) {
        ownerNameView = (TextView) convertView.findViewById(R.id.clue_get_history_list_belogs);
        pullTimeView = (TextView) convertView.findViewById(R.id.clue_get_history_list_getTime);
        backTimeView = (TextView) convertView.findViewById(R.id.clue_get_history_list_backTime);
        backTypeView = (TextView) convertView.findViewById(R.id.clue_get_history_list_backType);
    }
}
