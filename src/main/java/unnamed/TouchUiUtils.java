/*
 * Provides three ItemTouchUIUtil strategies for drawing an item while it is dragged or swiped.
 * DefaultUiUtil moves the real view by setting its translation. VisibilityUiUtil hides the view
 * when selected and paints it with drawChild at the drag offset instead. ElevationUiUtil extends
 * the default by lifting the view above its siblings during the gesture and restoring its
 * elevation in clearView.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

public class TouchUiUtils {

  static class DefaultUiUtil implements ItemTouchUIUtil {

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
      ViewCompat.setTranslationX(view, dX);
      ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void clearView(View view) {
      // Zeroing both translations puts the view back at its laid-out place.
      ViewCompat.setTranslationX(view, 0f);
      ViewCompat.setTranslationY(view, 0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
  }

  static class VisibilityUiUtil implements ItemTouchUIUtil {
    private void drawItemWithTranslation(Canvas canvas, RecyclerView recyclerView,
                                         View view, float dX, float dY) {
      // save and restore bracket the translate, so the offset applies only to this one child.
      canvas.save();
      canvas.translate(dX, dY);
      recyclerView.drawChild(canvas, view, 0);
      canvas.restore();
    }

    @Override
    public void clearView(View view) {
      view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(View view) {
      // Hidden for the gesture; onDraw and onDrawOver paint it at the offset instead, and
      // clearView makes it visible again.
      view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
      // Swipes are painted in onDraw, under other children; drags are painted in onDrawOver below,
      // above every child.
      if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
        drawItemWithTranslation(c, recyclerView, view, dX, dY);
      }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
        drawItemWithTranslation(c, recyclerView, view, dX, dY);
      }
    }
  }

  static class ElevationUiUtil extends DefaultUiUtil {

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (isCurrentlyActive) {
        // The tag doubles as a once-per-gesture marker: elevation is raised only on the first
        // active frame, not every frame.
        Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (originalElevation == null) {
          // The float is boxed to a Float, which is the type clearView checks for.
          originalElevation = ViewCompat.getElevation(view);
          // One above the highest other child, e.g. siblings at up to 4 give 5.
          float newElevation = 1f + findMaxElevation(recyclerView, view);
          ViewCompat.setElevation(view, newElevation);
          view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }
      }
      super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Scans attached children only, skipping the dragged view so its own raised value is not
     * counted; returns 0 when there are no others.
     */
    private float findMaxElevation(RecyclerView recyclerView, View itemView) {
      final int childCount = recyclerView.getChildCount();
      float max = 0;
      for (int i = 0; i < childCount; i++) {
        final View child = recyclerView.getChildAt(i);
        if (child == itemView) {
          continue;
        }
        final float elevation = ViewCompat.getElevation(child);
        if (elevation > max) {
          max = elevation;
        }
      }
      return max;
    }

    @Override
    public void clearView(View view) {
      final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag != null && tag instanceof Float) {
        ViewCompat.setElevation(view, (Float) tag);
      }
      // Clearing the tag lets the next drag record a fresh original elevation.
      view.setTag(R.id.item_touch_helper_previous_elevation, null);
      super.clearView(view);
    }
  }
}
