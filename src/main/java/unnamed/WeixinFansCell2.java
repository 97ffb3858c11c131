/*
 * Fills one follower row with an avatar, a shortened name, the follow time, and either a chat
 * button or a not-following marker. initialChildViews keeps the cell root and its child views, and
 * bindData fills them for each item. Taps go to WeixinFansListener: a row tap passes the id and
 * openId, and a chat tap passes the openId and the full showName.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansListDataModel;

public class WeixinFansCell2 implements BaseListCell {
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private View chatButton;
    private View notFollowView;
    private WeixinFansListener listener;
    private Context context;

    private View rootView;

    @Override
    public void setData(Object data, int position) {
        bindData((TXWeixinFansListDataModel.DataItem) data, position);
    }
    /**
     * listener may be null, because every tap handler checks it before calling.
     */
    public WeixinFansCell2(Context context, WeixinFansListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bindData(final TXWeixinFansListDataModel.DataItem item, int position) {
        // The row listener is replaced on each bind so the tap reports the item currently shown in
        // this recycled cell.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item.id, item.openId);
            }
        });
        ImageLoader.displayImage(item.headImgUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        // Names longer than 8 characters are cut to their first 7 plus "...", so a 10-character
        // name becomes 7 characters followed by the dots. A name of exactly 8 characters is shown
        // whole, and a null or empty name is set as it is.
        if (!TextUtils.isEmpty(item.showName) && item.showName.length() > 8) {
            nameView.setText(item.showName.substring(0, 7) + "...");
        } else {
            nameView.setText(item.showName);
        }

        // subscribeTime must be non-null, because getTime is called on it directly.
        String time = TimeUtils.formatTime(item.subscribeTime.getTime());

        timeView.setText(String.format(context.getString(R.string.weixin_fans_list_time), time));

        // Only FALSE hides the chat button; any other value shows it. The button is enabled again
        // and its listener is replaced so that a recycled cell opens chat for the current item.
        if (item.subscribe == TXModelConst.BoolType.FALSE) {
            chatButton.setVisibility(View.GONE);
            notFollowView.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.VISIBLE);
            notFollowView.setVisibility(View.GONE);
            chatButton.setEnabled(true);
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onChatClick(item.openId, item.showName);
                }
            });
        }
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_weixin_fans_list;
    }

    @Override
    public void initialChildViews(View cellView) {
        rootView = cellView;
        avatarView = ((CommonImageView) cellView.findViewById(R.id.tx_item_weixin_fans_list_iv));
        nameView = ((TextView) cellView.findViewById(R.id.tx_item_weixin_fans_list_tv_name));
        timeView = ((TextView) cellView.findViewById(R.id.tx_item_weixin_fans_list_tv_time));
        chatButton = cellView.findViewById(R.id.tx_item_weixin_fans_list_tv_chat);
        notFollowView = cellView.findViewById(R.id.tx_item_weixin_fans_list_tv_not_follow);
    }

    public interface WeixinFansListener {
        void onChatClick(String openId, String name);

        void onItemClick(long id, String openId);
    }
}
