/*
 * Gives each app tile and placeholder cell (draggable, plain and empty holders) a 1-pixel inset on
 * all four sides, and gives titles, hints and dividers no inset.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * App RecyclerView 装饰
 */

public class AppItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof DraggableItemHolder || holder instanceof AppItemViewHolder || holder instanceof EmptyViewHolder) {
            outRect.set(1, 1, 1, 1);
        } else {
           outRect.set(0, 0, 0, 0);
        }
    }
}
