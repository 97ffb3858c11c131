/*
 * Renders one referrer row with head picture, name, mobile number and payout account.
 * initialChildViews caches five views, setData casts the item, and bind copies the model's fields
 * into them, mapping the numeric accountType to a label. The row sets up no click handling.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceBrokerItemModel;

/**
 * 介绍明细-推荐人头像姓名手机号账号item
 **/
public class IntroduceBrokerCell implements BaseListCell {

    /**
     * All four are assigned in initialChildViews, and bind needs them to be set before it runs.
     */
    private TextView nameView, mobileView, accountTypeView, accountNumView;
    private CommonImageView headPicView;

    @Override
    public void setData(Object o, int position) {
        bind((TXMIntroduceBrokerItemModel) o, position);
    }

    public IntroduceBrokerCell(Activity activity) {

    }

    public void bind(final TXMIntroduceBrokerItemModel model, int position) {
        // An empty headPic shows the default head, so no earlier row's avatar stays.
        ImageLoader.displayImage(model.headPic, headPicView, ImageOptionsFactory.studentHeadOptions());
        // Name and mobile are shown exactly as the model holds them, with no formatting.
        nameView.setText(model.name);
        mobileView.setText(model.mobile);
        // Only accountType 1 and 2 have a label; any other value clears this text.
        if (model.accountType == 1)
            accountTypeView.setText("支付宝");
        else if (model.accountType == 2)
            accountTypeView.setText("微信");
        else
            accountTypeView.setText("");
        // The account number is shown as given, even when accountType had no label.
        accountNumView.setText(model.accountNum);

    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_introduce_broker;
    }

    @Override
    public void initialChildViews(View cellView) {
        // Each view is looked up once per row view, so bind only has to set content.
        headPicView = (CommonImageView) cellView.findViewById(R.id.iv_head_pic);
        nameView = (TextView) cellView.findViewById(R.id.tv_customer_name);
        mobileView = (TextView) cellView.findViewById(R.id.tv_customer_phone);
        accountTypeView = (TextView) cellView.findViewById(R.id.tv_customer_account_type);
        accountNumView = (TextView) cellView.findViewById(R.id.tv_customer_account_num);

    }
}
