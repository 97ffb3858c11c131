/*
 * Item decoration for a grid of picked images. getItemOffsets sets the spacing for each item by
 * column and gives the bottom row extra space, and onDrawOver paints a floating date header while
 * the list scrolls. Offsets depend on lastRowCount, which is recounted whenever the item total
 * changes. That change also schedules a redraw of all decorations, so items laid out earlier pick
 * up the new last row. The header text comes from the image model tagged on the first visible
 * holder, so the list must use ImagePickerAdapter holders and a LinearLayoutManager or a subclass
 * of it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.Date;

/**
 * 添加header的grid网格
 */
public class GridSectionDecoration extends RecyclerView.ItemDecoration {

    private int width;
    /**
     * Width of one column: parentWidth divided by spanCount with integer division. For example,
     * 1080 over 4 gives 270.
     */
    private int cellWidth;
    private int spanCount = 1;
    private Paint sectionBgPaint;
    private Paint textPaint;
    private Paint clearPaint;
    private int headerHeight;//section 高度
    private int textLeftMargin;//区域头文字的左边距
    /**
     * Distance from the header's top to the text baseline, chosen so the text sits vertically
     * centred in the header.
     */
    private float textBaseline;
    /**
     * Number of items in the final grid row, used to decide which items get a bottom offset.
     */
    private int lastRowCount;
    /**
     * Item total seen at the last recount. The starting value of -1 forces a recount on the first
     * call.
     */
    private int lastItemCount = -1;

    public GridSectionDecoration(Context context, int parentWidth) {
        this(context, parentWidth, 1);
    }

    public GridSectionDecoration(Context context, int parentWidth, int spanCount) {
        this.width = parentWidth;
        this.spanCount = spanCount;

        this.cellWidth = parentWidth / spanCount;

        sectionBgPaint = new Paint();
        sectionBgPaint.setAntiAlias(true);
        sectionBgPaint.setColor(ContextCompat.getColor(context, R.color.TX_CO_BLACK_50));

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.TX_CO_WHITE));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.TX_FT_SUB));

        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.tx_height_section_with_text);
        textLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.tx_cell_space_20);

        Rect bounds = new Rect();
        String mockText = new DateValue(new Date()).toDisplayText();
        textPaint.getTextBounds(mockText, 0, mockText.length(), bounds);

        // Centres the text box in the header. With headerHeight 40, ascent -12 and descent 4, the
        // box is 16 tall, leaving a gap of (40 - 16) / 2 = 12 above it. The baseline then sits 12
        // - (-12) = 24 below the top.
        textBaseline = (headerHeight - (textPaint.descent() - textPaint.ascent())) / 2 - textPaint.ascent();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = layoutParams.getViewLayoutPosition();
        int spanSize = 1, spanIndex = 0;

        int itemCount = state.getItemCount();
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            spanSize = ((GridLayoutManager.LayoutParams) layoutParams).getSpanSize();
            spanIndex = ((GridLayoutManager.LayoutParams) layoutParams).getSpanIndex();

            // Recounts on the first item or whenever the total changes, and only for grids with
            // more than one column.
            if ((itemPosition == 0 || lastItemCount != itemCount)
                    && spanCount > 1) {//统计最后一行的item数
                int num = 0;
                final int startPositionInN = itemCount - spanCount;
                // Walks the last spanCount positions and counts the items since the latest one
                // that starts a row. With 3 columns and 7 single-span items, positions 4, 5 and 6
                // have span indices 1, 2 and 0, so the count ends at 1: the lone item in the final
                // row.
                for (int i = startPositionInN; i < itemCount; i++) {
                    int index = ((GridLayoutManager) parent.getLayoutManager())
                            .getSpanSizeLookup()
                            .getSpanIndex(i, spanCount);
                    if (index == 0) {
                        num = 1;
                    } else {
                        num++;
                    }
                    lastRowCount = num;
                }

                //数据总数变化时重新设置section
                if (lastItemCount != itemCount) {
                    lastItemCount = itemCount;
                    if (itemPosition != 0) {
                        // Deferred with post because RecyclerView does not allow item decorations
                        // to be invalidated during a layout pass, and getItemOffsets runs inside
                        // one.
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.invalidateItemDecorations();
                            }
                        });
                    }
                }
            }
        } else if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // A full-span staggered item covers every column; any other item takes one.
            spanSize = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).isFullSpan() ?
                    spanCount :
                    1;
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        }

        // Leaves the offsets untouched for spans outside the grid's column range.
        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) return;
        // 按所在列计算左右偏移
        outRect.left = width - cellWidth * spanIndex;
        outRect.right = cellWidth + (spanIndex + spanSize - 1) * cellWidth;
        // In a single column, only the last item gets the bottom offset. In a grid, every item
        // whose position falls in the last lastRowCount positions gets it.
        if (spanCount == 1 && itemPosition == itemCount - 1) {
            outRect.bottom = width;
        } else if (itemPosition >= itemCount - lastRowCount && itemPosition < itemCount) {
            outRect.bottom = width;
        }

        outRect.top = width;

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // While the list is idle, only the transparent paint is drawn over the header strip, so no
        // header shows. The date header appears only while the list is being dragged or is
        // settling.
        if (parent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            c.drawRect(
                    0,
                    parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + headerHeight,
                    clearPaint);
            return;
        }
        int top = parent.getPaddingTop();
        // This cast needs a LinearLayoutManager or a subclass such as GridLayoutManager.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        // A missing holder, model or date ends the draw without a header, for example when the
        // first visible row is not an image holder.
        if (holder == null || !(holder instanceof ImagePickerAdapter.ImageHolder)) return;
        Object object = ((ImagePickerAdapter.ImageHolder) holder).imageLayout.getTag();
        if (object == null || !(object instanceof TXImageModel)) return;
        DateValue dateValue = ((TXImageModel) object).getDateValue();
        if (dateValue == null) return;
        String header = dateValue.toDisplayText();

        c.drawRect(0, top, parent.getRight() - parent.getPaddingRight(), top + headerHeight, sectionBgPaint);
        c.drawText(header,
                parent.getPaddingLeft() + textLeftMargin,
                top + textBaseline,
                textPaint);
    }
}
