/*
 * Renders one class receiver row in a list: initialChildViews caches the row's views, then setData
 * casts the item and bind fills in the class name and a formatted member count. Tapping the row
 * posts a GroupSmsReceiverHolder event that carries the bound model, so the choice goes to
 * whatever subscribes to that event rather than being handled in this cell.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

/**
 * 短信列表-班级item
 **/
public class GroupSmsClassCell implements BaseListCell {

    private View rootView;
    private View divider;
    private TextView nameView;
    private TextView countView;

    @Override
    public void setData(Object o, int position) {
        bind((TXMGroupSmsReceiverModel) o, position);
    }

    public void bind(final TXMGroupSmsReceiverModel model, int position) {
        // Both branches set visibility, so the divider depends only on the current position:
        // position 0 hides it, and position 3 shows it.
        if (position == 0)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        nameView.setText(model.name);
        // The count string resource is a format pattern, and totalCount is its only argument.
        countView.setText(String.format(nameView.getContext().getString(R.string.txm_group_count_x_person), model.totalCount));
        // Setting a new listener replaces the one from an earlier bind, so a tap always posts the
        // model most recently bound.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSmsReceiverHolder carrier = new GroupSmsReceiverHolder();
                carrier.receiver = model;
                EventUtils.postEvent(carrier);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_group_sms_class;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        divider = cellView.findViewById(R.id.line);
        nameView = (TextView) cellView.findViewById(R.id.tv_name);
        countView = (TextView) cellView.findViewById(R.id.tv_count);
    }
}
