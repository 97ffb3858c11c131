/*
 * Renders one student receiver row with an avatar and a name. initialChildViews caches the views,
 * setData casts the item to a receiver model, and bind loads the avatar through ImageLoader with
 * the student head options and then sets the name. Tapping the row posts a GroupSmsReceiverCarrier
 * event that holds the model, and any subscriber to that event handles it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;

/**
 * 短信列表-学生item
 **/
public class GroupSmsStudentCell implements BaseListCell {

    private View rootView;
    private View divider;
    private CommonImageView avatarView;
    private TextView nameView;

    @Override
    public void setData(Object o, int position) {
        bind((TXMGroupSmsReceiverModel) o, position);
    }

    public void bind(final TXMGroupSmsReceiverModel model, int position) {
        // Position 0 gets no divider, and every later position gets one.
        if (position == 0)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        // The options come from the same factory call that the selectable student row uses, so
        // both row kinds show avatars with the same options.
        ImageLoader.displayImage(model.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        nameView.setText(model.name);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row posts a GroupSmsReceiverCarrier, while the class rows post a
                // GroupSmsReceiverHolder, so the two kinds of pick travel as different event
                // types.
                GroupSmsReceiverCarrier carrier = new GroupSmsReceiverCarrier();
                carrier.receiver = model;
                EventUtils.postEvent(carrier);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_group_sms_student;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        divider = cellView.findViewById(R.id.line);
        avatarView = (CommonImageView) cellView.findViewById(R.id.iv_avatar);
        nameView = (TextView) cellView.findViewById(R.id.tv_name);
    }
}
