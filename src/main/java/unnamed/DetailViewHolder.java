/*
 * Row holder for richer entries. On top of the parent's name and line views it finds an icon
 * image, a description text and an arrow image by id. Each of these fields is null if the row
 * layout lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.person.sdk.R;

public class DetailViewHolder extends NameViewHolder {

    public CommonImageView iconView;
    public TextView descriptionView;
    public ImageView arrowView;

    public DetailViewHolder(View itemView) {
        super(itemView);
        iconView = (CommonImageView) itemView.findViewById(R.id.iv_icon);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
    }
}
