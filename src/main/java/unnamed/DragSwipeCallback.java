/*
 * Configures an item touch callback that starts drags on long press, starts no swipes from touch,
 * and accepts every move and drop. Among the candidates ItemTouchHelper offers, chooseDropTarget
 * picks the one whose middle the dragged item's leading edge has passed by the most.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class DragSwipeCallback extends TouchHelper.TouchCallback {

  public DragSwipeCallback(int dragDirs, int swipeDirs) {
    super(dragDirs, swipeDirs);
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    // A long press starts a drag.
    return true;
  }

  /**
   * Left empty, so a completed swipe changes nothing in the list.
   */
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

  }

  /**
   * Every move is accepted, so ItemTouchHelper goes on to onMoved, where subclasses move the item.
   */
  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        RecyclerView.ViewHolder target) {
    return true;
  }

  @Override
  public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                             RecyclerView.ViewHolder target) {
    // Any holder may be dropped over any other; the choice between candidates is made in
    // chooseDropTarget.
    return true;
  }

  @Override
  public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected,
                                                  List<RecyclerView.ViewHolder> dropTargets,
                                                  int curX, int curY) {
    // right and bottom are where the selected item's far edges sit at the current drag offset; dx
    // and dy give the drag direction relative to its resting place.
    int right = curX + selected.itemView.getWidth();
    int bottom = curY + selected.itemView.getHeight();
    RecyclerView.ViewHolder winner = null;
    int winnerScore = -1;
    final int dx = curX - selected.itemView.getLeft();
    final int dy = curY - selected.itemView.getTop();
    final int targetsSize = dropTargets.size();
    // Each direction check keeps the candidate with the largest overshoot, and the score is
    // shared, so on a diagonal drag the larger overshoot on either axis wins. Example for a
    // rightward drag: a target spans 200 to 300, the selected item is 100 wide at curX 160, so
    // right is 260 and diff is 300 - 260 - 50 = -10, a score of 10.
    for (int i = 0; i < targetsSize; i++) {
      RecyclerView.ViewHolder target = dropTargets.get(i);
      // distances are measured to the middle of each target
      if (dx > 0) {
        int diff = target.itemView.getRight() - right - target.itemView.getWidth() / 2;
        // Only targets whose right edge lies beyond the selected item's resting right edge count
        // for a rightward drag.
        if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
          final int absDiff = Math.abs(diff);
          if (absDiff > winnerScore) {
            winnerScore = absDiff;
            winner = target;
          }
        }
      }
      if (dx < 0) {
        int diff = target.itemView.getLeft() - curX + target.itemView.getWidth() / 2;
        if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
          final int absDiff = Math.abs(diff);
          if (absDiff > winnerScore) {
            winnerScore = absDiff;
            winner = target;
          }
        }
      }
      if (dy < 0) {
        int diff = target.itemView.getTop() - curY + target.itemView.getHeight() / 2;
        if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
          final int absDiff = Math.abs(diff);
          if (absDiff > winnerScore) {
            winnerScore = absDiff;
            winner = target;
          }
        }
      }
      if (dy > 0) {
        int diff = target.itemView.getBottom() - bottom - target.itemView.getHeight() / 2;
        if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
          final int absDiff = Math.abs(diff);
          if (absDiff > winnerScore) {
            winnerScore = absDiff;
            winner = target;
          }
        }
      }
    }
    // Null when no target's middle has been crossed, so no move is made.
    return winner;
  }
}
