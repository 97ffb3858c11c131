/*
 * Holds an app row with an icon, a name and a "new" dot view, and forwards row taps to the
 * listener given.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class ItemWithDotHolder extends BaseViewHolder {

    public CommonImageView imageView;
    public TextView nameText;
    public View newDot;

    public ItemWithDotHolder(View itemView, final OnItemClickListener2 itemClickListener) {
        super(itemView);
        imageView = (CommonImageView) itemView.findViewById(R.id.iv);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        // newDot is kept as a plain View, so callers can only change its visibility or layout, not
        // image-specific settings.
        newDot = itemView.findViewById(R.id.iv_new_dot);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null itemClickListener is allowed; the tap is then ignored.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v);
            }
        });
    }
}
