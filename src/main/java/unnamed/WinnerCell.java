/*
 * List cell for one vote winner. The list calls initialChildViews on a new convertView to cache
 * its child views, then calls setData for each row, which casts the item to TXMVoteWinnerModel and
 * writes its number, name and count.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteWinnerModel;

public class WinnerCell implements BaseListCell {

    private LinearLayout container;
    private TextView numberText;
    private TextView nameText;
    private TextView countText;

    @Override
    public void setData(Object object, int position) {
        // Any item that is not a TXMVoteWinnerModel throws ClassCastException here.
        bindWinner((TXMVoteWinnerModel) object, position);
    }

    public void bindWinner(TXMVoteWinnerModel model, int postion) {
        numberText.setText(String.valueOf(model.number));
        nameText.setText(model.name);
        countText.setText(String.valueOf(model.count));
        // The model is kept as the container's tag, so code holding the row view can read it back.
        this.container.setTag(model);
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_vote_winner;
    }

    @Override
    public void initialChildViews(View convertView) {
        container = (LinearLayout) convertView.findViewById(R.id.tv_vote_ll);
        numberText = (TextView) convertView.findViewById(R.id.tv_vote_number);
        nameText = (TextView) convertView.findViewById(R.id.tv_vote_name);
        countText = (TextView) convertView.findViewById(R.id.tv_vote_count);
    }
}
