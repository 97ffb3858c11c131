/*
 * Binds one teacher into an avatar-with-name grid cell. Two sentinel ids stand for action tiles
 * instead of teachers: -1 shows an add image and -2 a delete image, both with blank names. Real
 * teachers get their avatar and name. The small delete badge appears only when the span provider
 * reports 2. attachView must run before bindData.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

public class TeacherItemHolder implements Cell<TXEOrgTeacherModel> {

    private View rootView;
    private CommonImageView avatarImage;
    private TextView nameText;
    private ImageView deleteIcon;
    private SpanCountProvider columnProvider;

    public interface SpanCountProvider {
        int getSpanCount();
    }

    public TeacherItemHolder(SpanCountProvider columnProvider) {
        this.columnProvider = columnProvider;
    }

    @Override
    public void bindData(TXEOrgTeacherModel teacherModel, boolean isLast) {
        if (teacherModel != null) {
            // Defaults to 1 when no provider is set, which keeps the delete badge hidden.
            int spanCount = 1;
            if (columnProvider != null) {
                spanCount = columnProvider.getSpanCount();
            }
            // Sentinel tiles never show the delete badge, whatever the span count.
            if (teacherModel.teacherId == -1L) {
                ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, avatarImage, null);
                nameText.setText("");
                deleteIcon.setVisibility(View.GONE);
            } else if (teacherModel.teacherId == -2L) {
                ImageLoader.displayImage(R.drawable.tx_ic_grid_delete_u2, avatarImage, null);
                nameText.setText("");
                deleteIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.displayImage(teacherModel.avatar, avatarImage, ImageOptionsFactory.studentHeadOptions());
                nameText.setText(teacherModel.teacherName);
                // Example: a span count of 2 shows the badge; 1, 3 or any other value hides it.
                if (spanCount == 2) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_layout_cs_table_image_with_name;
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        this.avatarImage = (CommonImageView) rootView.findViewById(R.id.cs_table_image_with_name_iv);
        this.nameText = (TextView) rootView.findViewById(R.id.cs_table_image_with_name_tv);
        this.deleteIcon = (ImageView) rootView.findViewById(R.id.cs_table_image_with_name_iv_del);
    }

}
