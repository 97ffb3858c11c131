/*
 * Binds one row of a staff member's conversation list: avatar, name, a role label, time and a
 * one-line message preview. Depending on selfDefinetype, it also shows a staff name, a divider and
 * a more button. initialChildViews finds the views and makes the main area clickable. setData
 * casts the item and calls bindItem, which stores the row position as a view tag. Taps on the main
 * area or the more button reach CellClickListener with that stored position.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;

/**
 * 员工工作号会话消息 列表  item
 */
public class StaffConsultCell implements View.OnClickListener, BaseListCell {


    private View rootView;
    /**
     * 会话人头像
     */
    private CommonImageView avatarView;
    /**
     * 会话人
     */
    private TextView nameView;
    /**
     * 会话人的角色标签
     */
    private TextView typeView;
    /**
     * 会话的具体消息
     */
    private TextView messageView;
    /**
     * 消息的时间
     */
    private TextView timeView;
    /**
     * 员工的名字
     */
    private TextView staffNameView;

    private View dividerView;

    private View moreView;

    private View mainView;

    /**
     * Called without a null check in onClick, so it must be given to the constructor.
     */
    private CellClickListener listener;

    /**
     * Used for colors, dimensions and strings while binding.
     */
    private Context context;

    @Override
    public int getCellResource() {
        return R.layout.txc_item_message_staff_consult_list;
    }


    @Override
    public void setData(Object data, int position) {
        // data must be a TXCOneStaffMsgListModel.DataItem, since it is cast without a check.
        TXCOneStaffMsgListModel.DataItem item = (TXCOneStaffMsgListModel.DataItem) data;
        bindItem(item, position);
    }

    @Override
    public void initialChildViews(View convertView) {
        rootView = convertView;
        avatarView = (CommonImageView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_head_img);
        nameView = (TextView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_tv_guest_name);
        messageView = (TextView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_tv_message_tips);
        timeView = (TextView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_tv_time);
        staffNameView = (TextView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_tv_staff_name);
        moreView = convertView.findViewById(R.id.txc_item_message_staff_consult_list_more);
        mainView = convertView.findViewById(R.id.txc_item_message_staff_consult_list_main);
        typeView = (TextView) convertView.findViewById(R.id.txc_item_message_staff_consult_list_tv_message_type);
        dividerView = convertView.findViewById(R.id.txc_item_message_staff_consult_list_divider);
        // Set once per row view; the position for each tap comes from the tag that bindItem sets.
        mainView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Both the main area and the more button carry an Integer position tag. The view is passed
        // along so the listener can tell which one was tapped.
        listener.onCellClick(view, (Integer) view.getTag());
    }

    public interface CellClickListener {
        void onCellClick(View view, int position);
    }

    public StaffConsultCell(Context context, CellClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * 绑定一条会话消息
     */
    public void bindItem(TXCOneStaffMsgListModel.DataItem item, int position) {

        // A null item changes nothing, so the row keeps its previous content.
        if (item != null) {

            // The tag is refreshed on each bind so that a reused row reports its current position.
            mainView.setTag(position);

            // Types 0 and 2 hide the more button, staff name and divider. Values outside 0 to 3
            // touch none of these three views, which keep the state an earlier bind gave them.
            if (item.selfDefinetype == 0) {

                moreView.setVisibility(View.GONE);
                staffNameView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

            } else if (item.selfDefinetype == 1) {

                moreView.setVisibility(View.GONE);
                staffNameView.setVisibility(View.VISIBLE);
                staffNameView.setText(item.selfDefinestuffName);

                // The divider appears only above rows after the first: position 0 shows none,
                // while position 3 shows one.
                if (position > 0) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }

            } else if (item.selfDefinetype == 2) {

                moreView.setVisibility(View.GONE);
                staffNameView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

            } else if (item.selfDefinetype == 3) {

                // The more button is visible only when the item reports more entries.
                if (item.hasMore) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }

                staffNameView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                // The more button is tagged and wired only for type 3; in the other types it is
                // hidden.
                moreView.setTag(position);
                moreView.setOnClickListener(this);
            }

            //头像
            ImageLoader.displayImage(item.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
            // createTime must not be null, because its millisecond value is read directly for the
            // time text.
            nameView.setText(item.name);
            //时间
            timeView.setText(TimeFormatter.formatChatTime(item.createTime.getTime()));
            // 用户的角色类型
            if (item.userRole == 103) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(ConsultMessageHelper.roleLabel(item.userRole));
                if (item.userRole == 102) {
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                    // getDimension already returns pixels, so the size is set in pixels to avoid
                    // scaling it a second time as sp.
                    typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TX_FT_SUB));
                    typeView.setBackgroundResource(R.drawable.txc_shape_blue_bg_with_strok_maj);
                } else if (item.userRole == 101) {
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                    typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TX_FT_SUB));
                    typeView.setBackgroundResource(R.drawable.txc_shape_orange_bg_with_strok);
                } else {
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BTHREE));
                    typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.TX_FT_MAIN));
                    typeView.setBackgroundColor(ContextCompat.getColor(context, R.color.tx_transparent));
                }
            }

            //具体消息
            messageView.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BNINE));
            // The color and text are reset first so that a reused row never shows the previous
            // item's preview.
            messageView.setText("");
            // Any msgType not handled below sets no text, so the view stays empty.
            if (item.msgType == 0 || item.msgType == 6) {
                // Types 0 and 6 show the content as it is; types 1 and 2 show fixed image and
                // audio labels instead.
                messageView.setText(item.content);
            } else if (item.msgType == 1) {

                String send = context.getString(R.string.txc_conversation_message_type_img);
                messageView.setText(send);

            } else if (item.msgType == 2) {

                String send = context.getString(R.string.txc_conversation_message_type_audio);
                messageView.setText(send);

            } else if (item.msgType == 5) {
                // Card types 1, 3, 4, 5 and 6 put the content into their template string and show
                // nothing when the content is empty. Card type 2 shows a fixed string whatever the
                // content is.
                switch (item.cardType) {
                    case 5:
                        String send = context.getString(R.string.txc_conversation_message_type_follow);
                        if (TextUtils.isEmpty(item.content))
                            messageView.setText("");
                        else
                            messageView.setText(String.format(send, item.content));
                        break;
                    case 4:
                        send = context.getString(R.string.txc_conversation_message_type_course);
                        if (TextUtils.isEmpty(item.content))
                            messageView.setText("");
                        else
                            messageView.setText(String.format(send, item.content));
                        break;
                    case 2:
                        send = context.getString(R.string.txc_conversation_message_tyoe_400);
                        messageView.setText(send);
                        break;
                    case 6:
                        send = context.getString(R.string.txc_conversation_message_type_party_sign_up);
                        if (TextUtils.isEmpty(item.content))
                            messageView.setText("");
                        else
                            messageView.setText(String.format(send, item.content));

                        break;
                    case 3:
                        send = context.getString(R.string.txc_conversation_message_type_activity);
                        if (TextUtils.isEmpty(item.content))
                            messageView.setText("");
                        else
                            messageView.setText(String.format(send, item.content));
                        break;
                    case 1:
                        send = context.getString(R.string.txc_conversation_message_type_reverse);
                        if (TextUtils.isEmpty(item.content))
                            messageView.setText("");
                        else
                            messageView.setText(String.format(send, item.content));
                        break;
                    // Other card types leave the preview empty.
                    default:
                        break;
                }

            }
        }
    }


}
