package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * x offsets are determined from parent paddings
 *
 * @see #DividerDecoration(int, int, int, int)
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;
  private int dividerHeight;
  private int marginLeft, marginRight;

  /**
   * @param dividerColor  color of the divider to be drawn
   * @param dividerHeight height of the divider to be drawn
   * @param marginLeft    left margin
   * @param marginRight   right margin
   */
  public DividerDecoration(@ColorInt int dividerColor,
                           int dividerHeight, int marginLeft, int marginRight) {
    divider = new ColorDrawable(dividerColor);
    this.dividerHeight = dividerHeight;
    this.marginLeft = marginLeft;
    this.marginRight = marginRight;
  }

  /**
   * Draws a band dividerHeight tall below each child's bottom margin, skipping the last adapter
   * position, within the padding-plus-margin x bounds.
   */
  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    int leftX = parent.getPaddingLeft() + marginLeft;
    int rightX = parent.getWidth() - parent.getPaddingRight() - marginRight;
    int childCount = state.getItemCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      if (child != null) {
        int pos = parent.getChildAdapterPosition(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Rounds translationY so the divider moves with animating items, e.g. 2.6 gives 3.
        int childTop = (int) (child.getTranslationY() + 0.5f),
            childBottom = child.getBottom() + params.bottomMargin + childTop;
        childBottom += dividerHeight;
        if (pos >= 0 && pos < childCount - 1) {
          divider.setBounds(leftX, childBottom - dividerHeight, rightX, childBottom);
          // Follows the child's alpha, e.g. 0.5 gives 127.
          divider.setAlpha((int) (child.getAlpha() * 255));
          divider.draw(c);
        }
      }
    }
  }
}
