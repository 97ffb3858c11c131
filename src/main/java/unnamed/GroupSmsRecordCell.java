/*
 * Renders one sent group-message record row. initialChildViews caches the views, setData casts the
 * item, and bind shows the recipient names and the message content. Tapping the row opens the
 * record detail screen for the model's recordId, using the tapped view's context.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsRecordDetailActivity;

/**
 * 短信记录列表item
 **/
public class GroupSmsRecordCell implements BaseListCell {

    private View rootView;
    private View divider;
    private TextView namesView;
    private TextView contentView;

    @Override
    public void setData(Object o, int position) {
        bind((TXMGroupSmsItemModel) o, position);
    }

    public void bind(final TXMGroupSmsItemModel model, int position) {
        // The divider is hidden only at position 0 and shown at every other position, so each bind
        // sets it from the current position alone.
        if (position == 0)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        namesView.setText(model.names);
        contentView.setText(model.content);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the model from this bind call, and a later bind replaces
                // the listener, so the tap opens the newest record.
                TXMGroupSmsRecordDetailActivity.launch(v.getContext(), model.recordId);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_group_sms;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        divider = cellView.findViewById(R.id.line);
        namesView = (TextView) cellView.findViewById(R.id.tv_names);
        contentView = (TextView) cellView.findViewById(R.id.tv_content);
    }
}
