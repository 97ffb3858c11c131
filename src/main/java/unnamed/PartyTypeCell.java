/*
 * Binds one row of a party list: a cover image, a colored type badge, and a name. The divider is
 * hidden when the row is selected. attachView must run on the row view before bindData, because
 * bindData writes into the views that attachView finds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;

public class PartyTypeCell implements Cell<TXCTypePartyModel.DataItem> {
    private View dividerView;
    private CommonImageView coverView;
    private TextView typeView;
    private TextView nameView;

    /**
     * Used to look up the badge colors and label strings.
     */
    private Context context;

    public PartyTypeCell(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXCTypePartyModel.DataItem item, boolean isSelected) {
        // A null item changes nothing, so the views keep whatever they showed before.
        if (item != null) {
            if (isSelected){
                dividerView.setVisibility(View.GONE);
            }else {
                dividerView.setVisibility(View.VISIBLE);
            }
            // The cover is loaded from item.thumb through ImageLoader, using the options that
            // ImageOptionsFactory.activityEmptyOptions gives.
            ImageLoader.displayImage(item.thumb, coverView, ImageOptionsFactory.activityEmptyOptions());
            // Types 1 to 4 each set a matching frame, text color and label. For example, type 2
            // gives a red frame, red text and the draw-activity label.
            if(item.type == 1){
                typeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                typeView.setText(context.getString(R.string.txc_type_party_common_activity));
            }else if( item.type == 2){
                typeView.setBackgroundResource(R.drawable.tx_shape_red_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_RED));
                typeView.setText(context.getString(R.string.txc_type_party_draw_activity));
            }else if( item.type == 3){
                typeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                typeView.setText(context.getString(R.string.txc_type_party_vote));
            }else if (item.type == 4){
                typeView.setBackgroundResource(R.drawable.tx_shape_green_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_GREEN));
                typeView.setText(context.getString(R.string.txc_type_party_referral));
            }else{
                // Any other type gets the orange style and an empty label.
                typeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                typeView.setText("");
            }
            nameView.setText(item.name);
        }
    }

    @Override
    public int getCount2() {
        // Returns the layout resource that this cell's views are found in.
        return R.layout.txc_item_type_party_list;
    }

    @Override
    public void attachView(View convertView) {
        // These ids must exist in the layout that getCount2 returns.
        dividerView = convertView.findViewById(R.id.divider);
        coverView = (CommonImageView) convertView.findViewById(R.id.item_type_party_list_cover_url);
        typeView = (TextView) convertView.findViewById(R.id.item_type_party_list_type);
        nameView = (TextView) convertView.findViewById(R.id.item_type_party_list_name);
    }
}
