/*
 * Shows one enrollment entry in a list row and lets the user dial the entrant's mobile number. The
 * list code gets the layout from getCellResource, passes the inflated view to initialChildViews to
 * find the child views, then calls setData, which casts the data and fills the row through bind.
 * bind needs initialChildViews to have run first, because every view field is null until then.
 * Tapping either the number text or the phone icon goes through one shared listener, which reads
 * the number back from the tapped view's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyEnrollItemModel;

import java.util.Date;

public class PartyEnrollCell implements BaseListCell {


    private TextView createTimeView;
    private TextView nameView;
    private TextView infoView;
    private TextView mobileView;
    private ImageView mobileIconView;

    /**
     * Passed to the dialer on each tap and held from the constructor onward.
     */
    private Activity activity;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Comparing view ids lets both the mobile text and its icon dial; a click from any
            // other view is ignored.
            if (v.getId() == mobileView.getId() || v.getId() == mobileIconView.getId()) {
                // The tag holds the number stored by the latest bind, so the row dials the entry
                // it currently shows, not one captured when the listener was created.
                String phone = (String) v.getTag();
                PhoneDialer.dial(activity, phone);
            }
        }
    };

    @Override
    public void setData(Object data, int position) {
        bind((TXMPartyEnrollItemModel) data, position);
    }

    public PartyEnrollCell(Activity activity) {
        this.activity = activity;
    }

    public void bind(TXMPartyEnrollItemModel itemModel, int position) {
        // getCreateTime is taken as milliseconds since the epoch, which is what the Date
        // constructor expects.
        createTimeView.setText(TimeUtils.formatTime5(new Date(itemModel.getCreateTime())));
        nameView.setText(itemModel.getName());
        mobileView.setText(itemModel.getMobile());
        infoView.setText(itemModel.getContent());

        // Tags and listener are set again on every bind so the number stays in step with the row's
        // current data.
        mobileView.setTag(itemModel.getMobile());
        mobileView.setOnClickListener(clickListener);
        mobileIconView.setTag(itemModel.getMobile());
        mobileIconView.setOnClickListener(clickListener);
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_party_enroll;
    }

    @Override
    public void initialChildViews(View containerView) {
        createTimeView = (TextView) containerView.findViewById(R.id.txm_item_party_enroll_createtime_tv);
        nameView = (TextView) containerView.findViewById(R.id.txm_item_party_enroll_name_tv);
        infoView = (TextView) containerView.findViewById(R.id.txm_item_party_enroll_info_tv);
        mobileView = (TextView) containerView.findViewById(R.id.txm_item_party_enroll_mobile_tv);
        mobileIconView = (ImageView) containerView.findViewById(R.id.txm_item_party_enroll_mobile_iv);
    }
}
