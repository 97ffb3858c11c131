/*
 * Renders a selectable student row with a checkbox, an avatar and a name. bind copies isSelected
 * into the checkbox and loads the avatar. Tapping the row flips that flag on the model, redraws
 * the checkbox and posts a GroupSmsReceiverCarrier event with the model. Because the choice is
 * kept on the model, a later bind restores it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

/**
 * 选择学生列表item
 **/
public class SelectStudentCell implements BaseListCell {

    private CheckBox checkBox;
    private View rootView;
    private View divider;
    private CommonImageView avatarView;
    private TextView nameView;

    @Override
    public void setData(Object o, int position) {
        bind((TXMGroupSmsReceiverModel) o, position);
    }

    public void bind(final TXMGroupSmsReceiverModel model, int position) {
        // There is no divider above the first row; every other row shows one.
        if (position == 0)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        // The checkbox follows the model, so earlier selections reappear when the row is bound
        // again.
        checkBox.setChecked(model.isSelected);
        // The avatar uses the same student head options as the search result rows.
        ImageLoader.displayImage(model.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        nameView.setText(model.name);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is computed from the checkbox's current state and written to the
                // model first, so the event sent next holds the updated choice.
                model.isSelected = !checkBox.isChecked();
                checkBox.setChecked(model.isSelected);

                GroupSmsReceiverCarrier carrier = new GroupSmsReceiverCarrier();
                carrier.receiver = model;
                EventUtils.postEvent(carrier);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_select_student;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        divider = cellView.findViewById(R.id.line);
        checkBox = (CheckBox) cellView.findViewById(R.id.cb);
        avatarView = (CommonImageView) cellView.findViewById(R.id.iv_avatar);
        nameView = (TextView) cellView.findViewById(R.id.tv_name);
    }
}
