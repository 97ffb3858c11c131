/*
 * Renders one follower row with an avatar, a shortened name, the subscribe time and a checkbox,
 * and toggles that follower's selection on tap. The selection itself lives in the
 * WeixinFansSelection passed in. The cell only mirrors it, asking isSelected on every bind and on
 * every tap.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansListDataModel;

import java.util.HashMap;
import java.util.Map;

public class WeixinFansCell implements BaseListCell {

    private Context context;
    private View itemView;
    private CommonImageView imageView;
    private TextView nameView;
    private TextView timeView;
    private CheckBox checkBox;
    private View notFollowView;
    private WeixinFansSelection listener;

    public WeixinFansCell(Context context, WeixinFansSelection listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_weixin_fans_choice_list;
    }

    @Override
    public void initialChildViews(View parent) {
        this.itemView = parent;
        this.imageView = (CommonImageView) itemView.findViewById(R.id.tx_item_weixin_fans_list_iv);
        this.nameView = (TextView) itemView.findViewById(R.id.tx_item_weixin_fans_list_tv_name);
        this.timeView = (TextView) itemView.findViewById(R.id.tx_item_weixin_fans_list_tv_time);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.cell_cs_all_weixin_fans_choice_check);
        this.notFollowView = itemView.findViewById(R.id.tx_item_weixin_fans_list_tv_not_follow);
    }

    @Override
    public void setData(Object data, int index) {
        final TXWeixinFansListDataModel.DataItem item = (TXWeixinFansListDataModel.DataItem) data;
        bindData(item, index);
    }

    public void bindData(final TXWeixinFansListDataModel.DataItem item, int index) {
        // On tap, an unselected follower is added with a map holding its id and display name, and
        // a selected one is removed. The checkbox is set directly so the row updates without a
        // rebind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long id = item.id;
                if (!listener.isSelected(id)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    map.put("name", item.showName);
                    listener.select(id, map);
                    checkBox.setChecked(true);
                } else {
                    listener.deselect(id);
                    checkBox.setChecked(false);
                }
            }
        });
        ImageLoader.displayImage(item.headImgUrl, imageView, ImageOptionsFactory.studentHeadOptions());
        // Names longer than 8 characters keep their first 7 plus an ellipsis, so a 10-character
        // name becomes 7 characters and "...". Names of 8 or fewer characters, and empty or null
        // names, are shown as given.
        if (!TextUtils.isEmpty(item.showName) && item.showName.length() > 8)
            nameView.setText(item.showName.substring(0, 7) + "...");
        else
            nameView.setText(item.showName);

        // subscribeTime must be non-null, because its time is read on every bind.
        String time = TimeUtils.formatTime(item.subscribeTime.getTime());
        timeView.setText(String.format(context.getString(R.string.weixin_fans_list_time), time));

        // In this list the not-followed label is always hidden and the checkbox is always shown.
        notFollowView.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        Long id = item.id;
        // The checked state is set on every bind, because a recycled row would otherwise keep the
        // previous follower's state.
        if (listener.isSelected(id)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
