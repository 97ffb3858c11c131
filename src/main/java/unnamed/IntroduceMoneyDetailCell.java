/*
 * Binds one detail row of a referral reward. It maps the reward's type code to a fixed label and
 * shows the referral name and phone. It also builds a line from the mark time and the gift
 * description. initialChildViews must run before bindItem, because bindItem writes to the three
 * TextViews it looks up there.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyDetailItemModel;

public class IntroduceMoneyDetailCell implements BaseListCell {

    private TextView typeText;
    private TextView nameText;
    private TextView descText;

    @Override
    public void setData(Object data, int position) {
        // The list must hand this cell the detail item model; any other type fails this cast with
        // ClassCastException.
        bindItem((TXMIntroduceMoneyDetailItemModel) data, position);
    }

    public IntroduceMoneyDetailCell(Context context) {

    }

    public void bindItem(TXMIntroduceMoneyDetailItemModel data, int position) {
        // When gift is null, or its type is neither 1 nor 2, typeText is left empty.
        typeText.setText("");
        if (data.gift != null) {
            if (data.gift.type == 1)
                typeText.setText("现金");
            else if (data.gift.type == 2)
                typeText.setText("礼品");
        }
        // Name and phone are joined with one space between them.
        nameText.setText(String.format("%s %s", data.referralName, data.referralPhone));

        DateValue markTime = new DateValue(data.markTime);
        // With no gift the description is empty, so the line still shows the formatted mark time
        // followed by an empty label.
        String giftDesc = data.gift != null ? data.gift.giftDesc : "";
        descText.setText(String.format("在%s 标记为：%s", markTime.formatDate(), giftDesc));
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_item_introduce_money_detail;
    }

    @Override
    public void initialChildViews(View view) {
        typeText = (TextView) view.findViewById(R.id.txm_item_introduce_money_detail_type_tv);
        nameText = (TextView) view.findViewById(R.id.txm_item_introduce_money_detail_name_tv);
        descText = (TextView) view.findViewById(R.id.txm_item_introduce_money_detail_desc_tv);
    }
}
