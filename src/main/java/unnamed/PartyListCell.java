/*
 * Renders one row of a promotion activity list and opens the matching detail screen on tap.
 * initialChildViews keeps the container as rootView and finds the child views. setData casts the
 * item, and bind fills the title, time, type label, status and count. bind then installs a fresh
 * click listener that captures this item and position. The detail screen is chosen by
 * templateType, and it receives the activity id and the row position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMPromotionIntroduceDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMPromotionLuckDrawDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionPartyDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMPromotionVoteDetailActivity;

public class PartyListCell implements BaseListCell {

    private Context context;
    private View rootView;

    private View lineView;
    private TextView nameView;
    private TextView timeView;
    private TextView typeView;
    private TextView statusView;
    private TextView countView;

    @Override
    public void setData(Object data, int position) {
        bind((TXMPartyListModel.Item) data, position);
    }

    public void bind(final TXMPartyListModel.Item item, final int position) {
        // The context is read from rootView on each bind, so initialChildViews must run first; the
        // click listener also uses this context.
        context = rootView.getContext();
        // Only the first row hides the divider; position 0 shows none, and positions 1 and up show
        // it.
        if (position == 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        nameView.setText(item.title);
        timeView.setText(item.getTime(timeView.getContext()));
        typeView.setText(item.templateTypeStr);
        // Status 2 gets the blue outline and blue text, and every other status gets the gray
        // outline and gray text. The label itself always comes from statusStr.
        if (item.status == 2) {
            statusView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
            statusView.setTextColor(context.getResources().getColor(R.color.tx_blue));
        } else {
            statusView.setBackgroundResource(R.drawable.tx_shape_bnine_stroke_no_corner);
            statusView.setTextColor(context.getResources().getColor(R.color.tx_gray_99));
        }
        statusView.setText(item.statusStr);
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // read as a string resource id.
        countView.setText(String.valueOf(item.brouseCount));

        // A new listener is set on each bind, so a tap opens the item this row was last bound to,
        // at that position.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.templateType) {
                    case 1:
                        TXMPromotionPartyDetailActivity.start(context, item.activityId, position);
                        break;
                    case 2:
                        TXMPromotionLuckDrawDetailActivity.start(context, item.activityId, position);
                        break;
                    case 3:
                        // The vote and introduce screens also receive the status. The introduce
                        // call takes status before position, while the vote call takes it after.
                        TXMPromotionVoteDetailActivity.start(context, item.activityId, position, item.status);
                        break;
                    case 4:
                        TXMPromotionIntroduceDetailActivity.start(context, item.activityId, item.status, position);
                        break;
                    // Template types other than 1 to 4 make the tap do nothing.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_party_list;
    }

    @Override
    public void initialChildViews(View containerView) {
        rootView = containerView;
        lineView = containerView.findViewById(R.id.line);
        nameView = (TextView) containerView.findViewById(R.id.tv_name);
        timeView = (TextView) containerView.findViewById(R.id.tv_time);
        typeView = (TextView) containerView.findViewById(R.id.tv_type);
        statusView = (TextView) containerView.findViewById(R.id.tv_status);
        countView = (TextView) containerView.findViewById(R.id.tv_count);
    }
}
