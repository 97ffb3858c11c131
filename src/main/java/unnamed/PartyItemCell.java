package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionPartyDetailActivity;

/**
 * Row of the party list (活动列表): name, publish time, type and visit count; a tap opens the
 * party's detail.
 */
public class PartyItemCell implements BaseListCell<TXMPartyItemModel> {

    private final Context context;
    private View rootView;
    private View lineView;
    private TextView nameView;
    private TextView timeView;
    private TextView typeView;
    private TextView statusView;
    private TextView countView;

    public PartyItemCell(Context context) {
        this.context = context;
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_party_list;
    }

    @Override
    public void initialChildViews(View view) {
        rootView = view;
        lineView = view.findViewById(R.id.line);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        countView = (TextView) view.findViewById(R.id.tv_count);
    }

    @Override
    public void setData(final TXMPartyItemModel item, int position) {
        lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        nameView.setText(item.partyName);
        timeView.setText(String.format(context.getString(R.string.txm_party_time_publish),
                new DateValue(item.updateTime).toDateString()));
        typeView.setText(typeText(item.templateType));
        statusView.setVisibility(View.GONE);
        countView.setText(String.valueOf(item.visitCount));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMPromotionPartyDetailActivity.start(context, item.partyId, item.status);
            }
        });
    }

    private String typeText(int templateType) {
        switch (templateType) {
            case 1:
                return context.getString(R.string.txc_type_party_common_activity);
            case 2:
                return context.getString(R.string.txc_type_party_draw_activity);
            case 3:
                return context.getString(R.string.txc_type_party_vote);
            case 4:
                return context.getString(R.string.txc_type_party_referral);
            default:
                return "";
        }
    }
}
