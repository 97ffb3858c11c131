/*
 * Renders a selectable class row with a checkbox, a name and a member count. bind copies the
 * model's isSelected into the checkbox. A tap on the row flips that flag, updates the checkbox and
 * posts a GroupSmsReceiverHolder event that carries the model. Because the selection is stored on
 * the model, it is shown again whenever the row is rebound.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

/**
 * 选择班级列表item
 **/
public class SelectClassCell implements BaseListCell {

    private CheckBox checkBox;
    private View rootView;
    private View divider;
    private TextView nameView;
    private TextView countView;


    @Override
    public void setData(Object o, int position) {
        bind((TXMGroupSmsReceiverModel) o, position);
    }

    public void bind(final TXMGroupSmsReceiverModel model, int position) {
        // Only the first row hides its divider.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // The checkbox state comes from the model on every bind rather than being kept in the
        // view.
        checkBox.setChecked(model.isSelected);
        nameView.setText(model.name);
        // The member count is formatted into the same string resource that the plain class row
        // uses.
        countView.setText(String.format(nameView.getContext().getString(R.string.txm_group_count_x_person), model.totalCount));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the opposite of what the checkbox shows, so an unchecked box
                // gives true. It is written to the model before the event is posted, so the event
                // carries the updated flag.
                model.isSelected = !checkBox.isChecked();
                checkBox.setChecked(model.isSelected);

                GroupSmsReceiverHolder carrier = new GroupSmsReceiverHolder();
                carrier.receiver = model;
                EventUtils.postEvent(carrier);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_select_class;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        divider = cellView.findViewById(R.id.line);
        checkBox = (CheckBox) cellView.findViewById(R.id.cb);
        nameView = (TextView) cellView.findViewById(R.id.tv_name);
        countView = (TextView) cellView.findViewById(R.id.tv_count);
    }
}
