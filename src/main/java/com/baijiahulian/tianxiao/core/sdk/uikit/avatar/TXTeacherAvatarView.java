/*
 * Circular avatar that adds a teacher mark bitmap in the bottom-right corner above the avatar
 * picture. The mark is decoded and the padding read at construction time, and each onDraw computes
 * where the mark goes and paints it after the avatar.
 */
package com.baijiahulian.tianxiao.core.sdk.uikit.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.core.sdk.R;

public class TXTeacherAvatarView extends TXAvatarView {

    /**
     * Loaded once when the view is built and drawn again on every frame.
     */
    private Bitmap markBitmap;
    private Rect bounds;
    private Paint paint;
    private int markWidth;
    private int padding;

    public TXTeacherAvatarView(Context context) {
        this(context, null);
    }

    public TXTeacherAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXTeacherAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMark();
    }

    /**
     * Called after the super constructor has set up the hierarchy. It stores the mark width and
     * the pixel padding and prepares the anti-aliased paint and a bounds rect that each draw
     * reuses.
     */
    private void initMark() {
        markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tx_ic_teacher_mark);
        markWidth = markBitmap.getWidth();
        padding = getResources().getDimensionPixelOffset(R.dimen.tx_avatar_mark_padding);

        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the avatar before the mark so the mark overlays it.
        super.onDraw(canvas);

        // Nothing is drawn on top until both the mark bitmap and the hierarchy's top-level
        // drawable exist.
        if (markBitmap != null) {
            Drawable topLevelDrawable = getTopLevelDrawable();
            if (topLevelDrawable != null) {
                Rect tempRect = topLevelDrawable.getBounds();
                int left = getWidth() - padding - markWidth;
                int top = getHeight() - padding - markBitmap.getHeight();
                // left is taken from the view width and top from the view height. Example:
                // 80x80 view, padding 2, 16x16 mark gives left = top = 62. With 80x80 drawable bounds,
                // right = bottom = 78, so the mark is scaled into a 16x16 box.
                bounds.set(left, top, tempRect.right - padding, tempRect.bottom - padding);
                // Passing null as the source rect draws the full bitmap scaled to fill bounds.
                canvas.drawBitmap(markBitmap, null, bounds, paint);
            }
        }
    }
}
