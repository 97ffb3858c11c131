// Stand-in for the uCrop image-cropping library: the crop view of UCropActivity. It shows the
// whole image fitted in the view and a crop frame over it that the user moves by dragging inside
// it and resizes by dragging a corner; with a fixed aspect ratio the frame keeps that ratio.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class CropImageView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float padding;
    private final float touchRadius;
    private final float minCropSize;

    private Bitmap bitmap;
    /** 0 means the frame may take any shape. */
    private float aspectRatio;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private boolean cropRectReady;

    private int touchMode = MODE_NONE;
    private float anchorX;
    private float anchorY;
    private float lastX;
    private float lastY;

    CropImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        padding = 16 * density;
        touchRadius = 24 * density;
        minCropSize = 48 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    void setImage(Bitmap bitmap, float aspectRatio) {
        this.bitmap = bitmap;
        this.aspectRatio = aspectRatio;
        cropRectReady = false;
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    /** The frame in the bitmap's pixels, or null before there is an image laid out. */
    Rect getCropRectInBitmap() {
        if (bitmap == null || !cropRectReady || imageRect.width() <= 0) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int right = Math.min(bitmap.getWidth(), Math.round((cropRect.right - imageRect.left) * scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) * scale));
        if (right <= left || bottom <= top) {
            return null;
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropRectReady = false;
        layoutImage(w, h);
    }

    private void layoutImage(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float availableWidth = width - 2 * padding;
        float availableHeight = height - 2 * padding;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        float drawnWidth = bitmap.getWidth() * scale;
        float drawnHeight = bitmap.getHeight() * scale;
        float left = (width - drawnWidth) / 2f;
        float top = (height - drawnHeight) / 2f;
        imageRect.set(left, top, left + drawnWidth, top + drawnHeight);

        // The first frame is the largest one of the wanted shape, centred on the image.
        float frameWidth = imageRect.width();
        float frameHeight = imageRect.height();
        if (aspectRatio > 0) {
            if (frameWidth / frameHeight > aspectRatio) {
                frameWidth = frameHeight * aspectRatio;
            } else {
                frameHeight = frameWidth / aspectRatio;
            }
        }
        cropRect.set(imageRect.centerX() - frameWidth / 2f, imageRect.centerY() - frameHeight / 2f,
                imageRect.centerX() + frameWidth / 2f, imageRect.centerY() + frameHeight / 2f);
        cropRectReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !cropRectReady) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, 0, width, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, dimPaint);

        float thirdWidth = cropRect.width() / 3f;
        float thirdHeight = cropRect.height() / 3f;
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(cropRect.left + thirdWidth * i, cropRect.top, cropRect.left + thirdWidth * i, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * i, cropRect.right, cropRect.top + thirdHeight * i, gridPaint);
        }
        canvas.drawRect(cropRect, framePaint);

        float arm = 16 * density;
        drawCorner(canvas, cropRect.left, cropRect.top, arm, arm);
        drawCorner(canvas, cropRect.right, cropRect.top, -arm, arm);
        drawCorner(canvas, cropRect.left, cropRect.bottom, arm, -arm);
        drawCorner(canvas, cropRect.right, cropRect.bottom, -arm, -arm);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !cropRectReady) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = MODE_NONE;
                if (!pickCorner(x, y) && cropRect.contains(x, y)) {
                    touchMode = MODE_MOVE;
                }
                lastX = x;
                lastY = y;
                if (touchMode != MODE_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode == MODE_RESIZE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Starts a resize when the touch is near a corner; the opposite corner stays put. */
    private boolean pickCorner(float x, float y) {
        float[][] corners = {
                {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}};
        for (float[] corner : corners) {
            if (Math.abs(x - corner[0]) <= touchRadius && Math.abs(y - corner[1]) <= touchRadius) {
                touchMode = MODE_RESIZE;
                anchorX = corner[2];
                anchorY = corner[3];
                return true;
            }
        }
        return false;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float width = Math.abs(x - anchorX);
        float height = Math.abs(y - anchorY);
        if (aspectRatio > 0) {
            if (width / Math.max(height, 1f) > aspectRatio) {
                width = height * aspectRatio;
            } else {
                height = width / aspectRatio;
            }
        }
        if (width < minCropSize || height < minCropSize) {
            return;
        }
        float left = x < anchorX ? anchorX - width : anchorX;
        float top = y < anchorY ? anchorY - height : anchorY;
        cropRect.set(left, top, left + width, top + height);
    }
}
