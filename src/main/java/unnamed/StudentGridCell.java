/*
 * Renders one tile of a student grid: an add tile, a remove tile, or a student avatar and name
 * with an optional delete mark, chosen by the mode fixed in the constructor. attachView has to run
 * before bindData, which reads the three views it finds.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;

public class StudentGridCell implements Cell<TXEOrgStudentModel> {

    private int mode;   // 1=add button 2=delete button 3=student with delete mark, other=student
    private View deleteIconView;
    private CommonImageView avatarView;
    private TextView nameView;

    public StudentGridCell(int mode) {
        this.mode = mode;
    }

    @Override
    public void bindData(TXEOrgStudentModel model, boolean isLast) {
        // A null model leaves the tile untouched in every mode, even though modes 1 and 2 read
        // nothing from it.
        if (model != null) {
            if (mode == 1) {
                // Action tiles clear the name and hide the delete mark so a tile that last showed
                // a student does not keep them; the icon is a local drawable loaded with null
                // options.
                nameView.setText("");
                deleteIconView.setVisibility(View.GONE);
                ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, avatarView, null);
            } else if (mode == 2) {
                nameView.setText("");
                deleteIconView.setVisibility(View.GONE);
                ImageLoader.displayImage(R.drawable.tx_ic_grid_delete_u2, avatarView, null);
            } else {
                ImageLoader.displayImage(model.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
                nameView.setText(model.name);
                if (mode == 3) {
                    deleteIconView.setVisibility(View.VISIBLE);
                } else {
                    deleteIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_layout_cs_table_image_with_name;
    }

    @Override
    public void attachView(View view) {
        deleteIconView = view.findViewById(R.id.cs_table_image_with_name_iv_del);
        avatarView = (CommonImageView) view.findViewById(R.id.cs_table_image_with_name_iv);
        nameView = (TextView) view.findViewById(R.id.cs_table_image_with_name_tv);
    }
}
