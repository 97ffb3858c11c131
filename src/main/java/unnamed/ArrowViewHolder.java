/*
 * Row holder that adds the iv_arrow image to the name and line views its parent holder finds.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.person.sdk.R;

public class ArrowViewHolder extends NameViewHolder {

    public ImageView arrowView;

    public ArrowViewHolder(View itemView) {
        super(itemView);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
    }
}
