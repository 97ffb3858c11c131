package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateDisplayActivity;

/**
 * Row of the vote template picker: the template's name and how often it was used. A tap opens the
 * template's display page, from which a vote is made.
 */
public class VoteTemplateCell implements BaseListCell<TXMPartyTemplateListModel> {

    private final Activity activity;
    private View rootView;
    private TextView nameView;
    private TextView usageView;

    public VoteTemplateCell(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCellResource() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void initialChildViews(View view) {
        rootView = view;
        nameView = (TextView) view.findViewById(android.R.id.text1);
        usageView = (TextView) view.findViewById(android.R.id.text2);
    }

    @Override
    public void setData(final TXMPartyTemplateListModel data, int position) {
        nameView.setText(data.name);
        usageView.setText("已使用 " + data.amountOfUsage + " 次");
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMVoteTemplateDisplayActivity.start(activity, data.url, data.templateId, false, data.hasPermission());
            }
        });
    }
}
