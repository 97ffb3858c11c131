/*
 * Binds a course entry to a list row: cover, name, teacher, a type tag and a price line whose
 * wording depends on the course type. attachView must run before bindData so that the view fields
 * are set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;

/**
 * 课程列表Cell
 */

public class TypeCourseCell implements Cell<TXTypeCourseModel.Course> {

    private View divider;
    private CommonImageView coverView;
    private TextView nameView;
    private TextView typeView;
    private TextView teacherView;
    private TextView priceView;

    /**
     * Used to resolve the price format strings and the tag colours.
     */
    private Context context;

    public TypeCourseCell(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXTypeCourseModel.Course entry, boolean hideDivider) {
        // A null entry leaves every view untouched.
        if (null != entry) {
            if (hideDivider) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            ImageLoader.displayImage(entry.preface, coverView, ImageOptionsFactory.courseEmptyOptions());
            nameView.setText(entry.name);
            teacherView.setText(entry.teacherName);
            // Course type 8 gets the tx_course_type_tag_1v1 tag in orange with the
            // tx_course_unit_price format. Every other type gets tx_course_type_tag_multitude in
            // blue with tx_course_total_price.
            if (entry.courseType == 8) {
                typeView.setText(R.string.tx_course_type_tag_1v1);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                typeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
                // The price is substituted into the resource pattern by String.format according to
                // that pattern's specifier.
                priceView.setText(String.format(context.getString(R.string.tx_course_unit_price), entry.price));
            } else {
                typeView.setText(R.string.tx_course_type_tag_multitude);
                typeView.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                typeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
                priceView.setText(String.format(context.getString(R.string.tx_course_total_price), entry.price));
            }
        }
    }

    @Override
    public int getCount2() {
        // This is the row layout whose ids attachView expects.
        return R.layout.tx_item_type_course_list;
    }

    @Override
    public void attachView(View rootView) {
        divider = rootView.findViewById(R.id.divider);
        coverView = (CommonImageView) rootView.findViewById(R.id.item_type_course_list_cover_url);
        nameView = (TextView) rootView.findViewById(R.id.item_type_course_list_course_name);
        typeView = (TextView) rootView.findViewById(R.id.item_type_course_list_course_type);
        teacherView = (TextView) rootView.findViewById(R.id.item_type_course_list_teacher);
        priceView = (TextView) rootView.findViewById(R.id.item_type_course_list_price);
    }
}
