/*
 * Drives drag-and-drop in the app grid. Only tiles of view type 11 get drag flags from the
 * adapter, and a tile may only be dropped on a tile of the same type. Each accepted move is passed
 * to the adapter, which reorders its mine list. A drop target is picked by how far the dragged
 * tile has passed a candidate's midpoint in the direction of movement.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class AppItemTouchCallback  extends DragSwipeCallback {
    private MainAllAppAdapter adapter;

    public AppItemTouchCallback(MainAllAppAdapter adapter) {
        super(adapter.getSwappableType(), 0);
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        // dx and dy give the drag direction as the current position minus the tile's laid-out
        // position, so a positive dx means dragging right.
        final int dx = curX - selected.itemView.getLeft();
        final int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();
        for (int i = 0; i < targetsSize; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            // Only mine tiles (type 11) are candidates, so titles, placeholders and other sections
            // are never returned.
            if (target.getItemViewType() != 11) {
                continue;
            }
            // Finds the closest drop target in the direction of the drag where the
            // dragged view's relevant side intersects with the target.
            int diff;
            int score = -1;
            if (dx > 0) {
                // Dragging right: diff is the target's horizontal center minus the dragged right
                // edge, and it turns negative once that edge passes the center. Example: a target
                // with right 300 and width 100 (center 250) and a dragged right edge of 280 give
                // (300-280)-50 = -30, so the score is 30.
                diff = (target.itemView.getRight() - right) -
                        target.itemView.getWidth() / 2;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    score = Math.abs(diff);
                    // The largest score wins, meaning the target whose center was passed furthest.
                    // All four checks share winnerScore, so a target can win on either axis.
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                // Dragging left mirrors this: diff is the target center minus the dragged left
                // edge, positive once that edge is left of the center.
                diff = (target.itemView.getLeft() - curX) +
                        target.itemView.getWidth() / 2;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy < 0) {
                diff = (target.itemView.getTop() - curY) +
                        target.itemView.getHeight() / 2;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }

            if (dy > 0) {
                diff = (target.itemView.getBottom() - bottom) -
                        target.itemView.getHeight() / 2;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }

        return winner;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Builds the candidate list given to chooseDropTarget, which also requires type 11.
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Uses the holders' current adapter positions; moveItem subtracts one for the title row.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        adapter.moveItem(from, to);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder current) {
        // Swipe flags are zero, so tiles can be dragged but not swiped.
        return makeMovementFlags(adapter.getDragFlags(current), 0);
    }
}
