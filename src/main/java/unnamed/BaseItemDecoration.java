package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of the org lists: a line of the given height and colour under every row but the last,
 * starting leftInset from the left.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final int leftInset;
    private final Paint paint = new Paint();

    public BaseItemDecoration(int height, int color, int leftInset) {
        this.height = height;
        this.leftInset = leftInset;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + leftInset, top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
