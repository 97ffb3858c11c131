package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMPromotionLuckDrawDetailActivity;

/**
 * Row of the luck draw list: name, last update, visits, participants and winners. A tap opens the
 * luck draw's detail.
 */
public class LuckDrawItemCell implements BaseListCell {

    private final Context context;
    private View rootView;
    private View lineView;
    private TextView nameView;
    private TextView timeView;
    private TextView browseCountView;
    private TextView userCountView;
    private TextView winnerCountView;

    public LuckDrawItemCell(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object data, int position) {
        final TXMLuckDrawItemModel item = (TXMLuckDrawItemModel) data;
        lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        nameView.setText(item.name);
        timeView.setText(item.updateTime == null ? "" : item.updateTime.getDateText());
        browseCountView.setText(String.valueOf(item.browseCount));
        userCountView.setText(String.valueOf(item.userCount));
        winnerCountView.setText(String.valueOf(item.winnerCount));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMPromotionLuckDrawDetailActivity.start(context, item.id, item.status);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_luck_draw_list;
    }

    @Override
    public void initialChildViews(View containerView) {
        rootView = containerView;
        lineView = containerView.findViewById(R.id.line);
        nameView = (TextView) containerView.findViewById(R.id.tv_name);
        timeView = (TextView) containerView.findViewById(R.id.tv_time);
        browseCountView = (TextView) containerView.findViewById(R.id.tv_browse_count);
        userCountView = (TextView) containerView.findViewById(R.id.tv_user_count);
        winnerCountView = (TextView) containerView.findViewById(R.id.tv_winner_count);
    }
}
