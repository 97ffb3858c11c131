/*
 * Holds the avatar and content views of one discussion row. They are found by id once, when the
 * holder is created, so each bind can reuse them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.welive.sdk.R;

public class DiscussViewHolder extends RecyclerView.ViewHolder {

    public CommonImageView avatarView;
    public TextView contentView;

    public DiscussViewHolder(View itemView) {
        super(itemView);
        avatarView = (CommonImageView) itemView.findViewById(R.id.iv_avatar);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
