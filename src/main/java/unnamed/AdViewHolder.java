/*
 * Holds the views of an ad row in a RecyclerView list. A tap anywhere on the row goes to the ad
 * click listener passed in.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class AdViewHolder extends BaseViewHolder {

    public CommonImageView adImage;

    public AdViewHolder(View itemView, final WorkAdapter.AdClickListener adClickListener) {
        super(itemView);
        adImage = (CommonImageView) itemView.findViewById(R.id.iv_ad);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps are then ignored.
                if (adClickListener != null)
                    adClickListener.onAdClick(v);
            }
        });
    }
}
