/*
 * Binds one lucky draw winner row, showing the prize grade label, the name and the display time,
 * and opens the winner detail screen when the row is tapped. initialChildViews has to run on the
 * inflated cell layout before setData, because bindData writes into the view fields it fills.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawWinnerModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawWinnerDetailActivity;

public class LuckDrawWinnerCell implements BaseListCell {

    private LinearLayout winnerLayout;
    private TextView levelText;
    private TextView nameText;
    private TextView timeText;

    @Override
    public void setData(Object object, int position) {
        // The list framework passes an untyped object; anything other than a winner model throws
        // ClassCastException here.
        TXMLuckDrawWinnerModel tempObject = (TXMLuckDrawWinnerModel) object;
        bindData(tempObject, position);
    }

    public void bindData(TXMLuckDrawWinnerModel item, int position) {
        levelText.setText(TXMConstant.TXMPrizeGradeType.valueOf(item.prizeGrade));
        nameText.setText(item.name);
        timeText.setText(item.prizeTime.toDisplayString());
        // The row keeps its model as the tag, so the click handler opens the model bound last,
        // even after the view is reused for another item.
        winnerLayout.setTag(item);
        winnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMLuckDrawWinnerModel model = (TXMLuckDrawWinnerModel) v.getTag();
                TXMLuckDrawWinnerDetailActivity.start(v.getContext(), model);
            }
        });
    }

    public int getCellResource() {
        return R.layout.txm_item_luckdraw_winner;
    }

    public void initialChildViews(View view) {
        winnerLayout = (LinearLayout) view.findViewById(R.id.winner_ll);
        levelText = (TextView) view.findViewById(R.id.tv_winner_level);
        nameText = (TextView) view.findViewById(R.id.tv_winner_name);
        timeText = (TextView) view.findViewById(R.id.tv_winner_time);
    }

}
