/*
 * Holds the views of one app cell, looked up once when the holder is built, and wires two taps:
 * the drag handle forwards to the add listener and the rest of the cell forwards to the item
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class AppItemViewHolder extends BaseViewHolder {
    public CommonImageView icon;
    public TextView nameText;
    public ImageView dragView;
    public View newDot;

    public AppItemViewHolder(final View view, final OnItemClickListener2 listener, final MainAllAppAdapter.OnAddClickListener addClickListener) {
        super(view);
        icon = (CommonImageView) view.findViewById(R.id.iv);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        dragView = (ImageView) view.findViewById(R.id.view_drag);
        newDot = view.findViewById(R.id.iv_new_dot);

        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are checked at tap time, so either may be passed as null and that
                // tap then does nothing.
                if (addClickListener != null) {
                    addClickListener.onAddClick(v);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }
}
