/*
 * Renders one referral record row, and one shared click listener handles both of its actions. bind
 * fills in the creation time, the referral name and phone, and a bracketed referrer line, and it
 * stores the model or the phone in view tags for the listener to read. A phone tap dials the
 * number. A status tap on an unfinished record offers the gifts from
 * TXMIntroduceCustomerListActivity.gifts, and the picked gift is sent through cancelIntroduce and
 * written back into the record on the success branch.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceCustomRecordModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceGiftModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceCustomerListActivity;

import java.util.Date;

/**
 * 推荐列表-推荐item
 **/
public class IntroduceCustomerCell implements BaseListCell {

    private LinearLayout layout;
    private TextView createTimeView, nameView, infoView, statusView;
    private ImageView statusIcon;
    private TextView mobileView;
    private ImageView mobileIcon;
    private Activity activity;

    @Override
    public void setData(Object o, int position) {
        bind((TXMIntroduceCustomRecordModel) o, position);
    }

    public IntroduceCustomerCell(Activity activity) {
        this.activity = activity;
    }

    public void bind(final TXMIntroduceCustomRecordModel model, int position) {
        // createTime is read as epoch milliseconds for Date and then formatted by
        // TimeUtils.formatTime5.
        createTimeView.setText(TimeUtils.formatTime5(new Date(model.createTime)));
        nameView.setText(model.referralName);
        mobileView.setText(model.referralPhone);
        // For example, brokerName A, brokerPhone 123 and description D give a bracketed line
        // starting with A and 123, then a line break, then D.
        infoView.setText("[" + model.brokerName + " " + model.brokerPhone + " 推荐]\n" + model.referralDesc);
        // The whole model is stored in the status view's tag, so the shared listener can tell
        // which record was tapped.
        statusView.setTag(model);
        // Only Wait and Finished change the icon, the text color and the click handling; any other
        // status value leaves all three untouched here.
        if (model.status == TXMConstant.TXMIntroduceMoneyStatus.Wait.value()) {
            statusIcon.setVisibility(View.GONE);
            statusView.setTextColor(activity.getResources().getColor(R.color.tx_blue));
            statusView.setOnClickListener(clickListener);
        } else if (model.status == TXMConstant.TXMIntroduceMoneyStatus.Finished.value()) {
            statusIcon.setVisibility(View.VISIBLE);
            statusView.setTextColor(activity.getResources().getColor(R.color.tx_gray_99));
        }
        // The phone text and the phone icon both carry the number as their tag, so tapping either
        // one dials the same value.
        mobileView.setTag(model.referralPhone);
        mobileView.setOnClickListener(clickListener);
        mobileIcon.setTag(model.referralPhone);
        mobileIcon.setOnClickListener(clickListener);
        // A giftId of zero or below means no gift has been chosen, so a fixed placeholder label
        // shows; otherwise the gift's description shows.
        if (model.giftId <= 0)
            statusView.setText("标记为");
        else
            statusView.setText(model.giftDesc);
    }

    /**
     * One listener instance serves every clickable view in this row and tells them apart by view
     * id, so those ids must differ in the layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mobileView.getId() || v.getId() == mobileIcon.getId()) {
                String phone = (String) v.getTag();
                PhoneDialer.dial(activity, phone);
                return;
            }

            if (v.getId() == statusView.getId()) {
                final TXMIntroduceCustomRecordModel record = (TXMIntroduceCustomRecordModel) v.getTag();
                // A finished record cannot be relabeled, and even a status view that still has
                // this listener returns here.
                if (record.status == TXMConstant.TXMIntroduceMoneyStatus.Finished.value()) return;

                // When the shared gift list is empty, no dialog opens.
                int size = TXMIntroduceCustomerListActivity.gifts.size();
                if (size > 0) {
                    ChoiceDialog.OptionItem[] list = new ChoiceDialog.OptionItem[size];
                    for (int i = 0; i < size; i++) {
                        final TXMIntroduceGiftModel gift = TXMIntroduceCustomerListActivity.gifts.get(i);
                        // The option whose id equals the record's giftId is checked. For example,
                        // giftId 7 checks the gift with id 7 and leaves the others unchecked.
                        if (record.giftId == gift.id)
                            list[i] = new ChoiceDialog.OptionItem(gift.giftDesc, true, gift);
                        else
                            list[i] = new ChoiceDialog.OptionItem(gift.giftDesc, false, gift);
                    }
                    new ChoiceDialog(v.getContext())
                            .setItems(list)
                            .setOnItemClickListener(new ChoiceDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, final View v) {
                                    // The chosen gift is read from the clicked option view's tag.
                                    // Each OptionItem was built with its gift model.
                                    final TXMIntroduceGiftModel tag = (TXMIntroduceGiftModel) v.getTag();
                                    // The request sends the record id and the chosen gift id,
                                    // followed by the result callback and null.
                                    ManagerHolder.getInstance().getArticleManager().cancelIntroduce(this, record.id, tag.id, new BaseTxmDataService.ResultCallback() {
                                        @Override
                                        public void onResult(ApiError error, Object identify) {
                                            // Only a non-null error with code 0 takes this branch.
                                            // It updates the label, giftId and giftDesc in place,
                                            // so a later bind of the same model shows the new
                                            // gift.
                                            if (error != null && error.code == 0) {
                                                statusView.setText(tag.giftDesc);
                                                record.giftId = tag.id;
                                                record.giftDesc = tag.giftDesc;
                                            } else {
                                                ToastHelper.showText(activity, error.message);
                                            }
                                        }
                                    }, null);
                                }
                            })
                            .show();
                }
            }
        }
    };

    @Override
    public int getCellResource() {
        return R.layout.txm_item_introduce_customer;
    }

    @Override
    public void initialChildViews(View cellView) {
        layout = (LinearLayout) cellView.findViewById(R.id.txm_item_party_customer_layout);
        createTimeView = (TextView) cellView.findViewById(R.id.txm_item_party_customer_createtime_tv);
        statusView = (TextView) cellView.findViewById(R.id.txm_item_party_customer_status_tv);
        nameView = (TextView) cellView.findViewById(R.id.txm_item_party_customer_name_tv);
        infoView = (TextView) cellView.findViewById(R.id.txm_item_party_customer_info_tv);
        statusIcon = (ImageView) cellView.findViewById(R.id.txm_item_party_customer_iv);
        mobileView = (TextView) cellView.findViewById(R.id.txm_item_party_customer_mobile_tv);
        mobileIcon = (ImageView) cellView.findViewById(R.id.txm_item_party_customer_mobile_iv);
    }
}
