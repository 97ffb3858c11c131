/*
 * Stand-in for the viewfinder view of the ZXing Android client (not part of zxing core): draws a
 * plain square scan frame over the camera preview, darkens the area around it, and moves a scan
 * line through the frame while scanning is allowed.
 */
package com.google.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.camera.CameraManager;

public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 40L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int LINE_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    private boolean scannable = true;
    private int lineOffset;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    /**
     * Shows (true) or stops (false) the moving scan line.
     */
    public void setScannable(boolean scannable) {
        this.scannable = scannable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float stroke = getResources().getDisplayMetrics().density * 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        if (scannable && cameraManager != null && cameraManager.isOpen()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(LINE_COLOR);
            lineOffset = (lineOffset + Math.max(1, side / 50)) % side;
            int y = frame.top + lineOffset;
            canvas.drawRect(frame.left + stroke, y, frame.right - stroke, y + stroke, paint);
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
