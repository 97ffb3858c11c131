/*
 * Holds a draggable app row with an icon, a name and a drag handle image. It wires three separate
 * listeners: a tap on the row, a long press on the row, and a tap on the handle.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;

public class DraggableItemHolder extends BaseViewHolder{

    public CommonImageView imageView;
    public TextView nameText;
    public ImageView dragImage;

    public DraggableItemHolder(View itemView, final OnItemClickListener2 onItemClickListener,
                               final View.OnLongClickListener longClickListener, final MainAllAppAdapter.OnDeleteClickListener deleteListener) {
        super(itemView);
        imageView = (CommonImageView) itemView.findViewById(R.id.iv);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        dragImage = (ImageView)itemView.findViewById(R.id.view_drag);
        // A tap on the handle goes to deleteListener, not to the item click listener.
        dragImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener!=null){
                    deleteListener.onDeleteClick(v);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null onItemClickListener is allowed; the tap is then ignored.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press result is whatever the given listener returns.
                if (longClickListener != null)
                    return longClickListener.onLongClick(v);
                // With no long-click listener, false is returned, so the long press is left
                // unconsumed.
                return false;
            }
        });
    }
}
