/*
 * Binds an activity entry to a list row, setting the cover image, a colour-coded type tag and the
 * name. attachView must run before bindData, because bindData writes to the views that attachView
 * looks up in the layout returned by getCount2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;

/**
 * 活动列表Cell
 */

public class TypeActivityCell implements Cell<TXTypeActivityModel.Activity> {

    private View divider;
    private CommonImageView coverView;
    private TextView typeView;
    private TextView nameView;

    /**
     * Used only to resolve the tag text colours.
     */
    private Context context;

    public TypeActivityCell(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXTypeActivityModel.Activity entry, boolean hideDivider) {
        // A null entry leaves every view as it was.
        if (null != entry) {
            // The caller decides whether this row's divider shows, e.g. to hide it on the last
            // row.
            if (hideDivider) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Loads the cover from entry.url, using the empty-state options for activities.
            ImageLoader.displayImage(entry.url, coverView, ImageOptionsFactory.activityEmptyOptions());

            typeView.setText(entry.type);
            // Type ids 1 and 5 both get orange, 2 red, 3 blue and 4 green. Any other id sets the
            // text but keeps whatever tag colours the view already had.
            if (entry.typeId == 1) {
                typeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
            } else if (entry.typeId == 2) {
                typeView.setBackgroundResource(R.drawable.tx_shape_red_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_RED));
            } else if (entry.typeId == 3) {
                typeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
            } else if (entry.typeId == 4) {
                typeView.setBackgroundResource(R.drawable.tx_shape_green_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_GREEN));
            } else if (entry.typeId == 5) {
                typeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
            }
            nameView.setText(entry.name);
        }
    }

    @Override
    public int getCount2() {
        // This is the row layout whose ids attachView looks up.
        return R.layout.tx_item_type_activity_list;
    }

    @Override
    public void attachView(View rootView) {
        divider = rootView.findViewById(R.id.divider);
        coverView = (CommonImageView) rootView.findViewById(R.id.item_type_activity_list_cover_url);
        typeView = (TextView) rootView.findViewById(R.id.item_type_activity_list_type);
        nameView = (TextView) rootView.findViewById(R.id.item_type_activity_list_name);
    }
}
