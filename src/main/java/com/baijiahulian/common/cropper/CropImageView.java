package com.baijiahulian.common.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：图片按比例完整显示，上面有可拖动、可从四角缩放的裁剪框（可固定宽高比），框外变暗。
 * setNeedCrop(false) 时不显示裁剪框，getCroppedImage 返回整张图片。
 */
public class CropImageView extends View {

    private static final float MIN_WINDOW_DP = 40f;
    private static final float HANDLE_TOUCH_DP = 24f;
    private static final float HANDLE_LENGTH_DP = 16f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private final RectF bitmapRect = new RectF();
    private final RectF window = new RectF();

    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio = false;
    private boolean needCrop = true;

    private final float density;

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3f * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutBitmap();
        invalidate();
    }

    /**
     * 按 EXIF 方向转正后显示
     */
    public void setImageBitmap(Bitmap bitmap, ExifInterface exif) {
        if (bitmap == null || exif == null) {
            setImageBitmap(bitmap);
            return;
        }
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        setImageBitmap(degrees == 0 ? bitmap : rotate(bitmap, degrees));
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return;
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixedAspectRatio) {
            resetWindow();
            invalidate();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        resetWindow();
        invalidate();
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        invalidate();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        setImageBitmap(rotate(bitmap, degrees));
    }

    /**
     * 裁剪框内的图片（原图分辨率）；不裁剪时返回整张图片
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (!needCrop || bitmapRect.width() <= 0 || bitmapRect.height() <= 0) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / bitmapRect.width();
        int x = Math.max(0, Math.round((window.left - bitmapRect.left) * scale));
        int y = Math.max(0, Math.round((window.top - bitmapRect.top) * scale));
        int w = Math.min(bitmap.getWidth() - x, Math.round(window.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(window.height() * scale));
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBitmap();
    }

    private void layoutBitmap() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            bitmapRect.setEmpty();
            window.setEmpty();
            return;
        }
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewWidth - w) / 2f;
        float top = getPaddingTop() + (viewHeight - h) / 2f;
        bitmapRect.set(left, top, left + w, top + h);
        resetWindow();
    }

    /**
     * 固定比例时取图片内最大的该比例矩形，否则取图片区域的 80%，居中
     */
    private void resetWindow() {
        if (bitmapRect.isEmpty()) {
            return;
        }
        float w;
        float h;
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (bitmapRect.width() / bitmapRect.height() > ratio) {
                h = bitmapRect.height();
                w = h * ratio;
            } else {
                w = bitmapRect.width();
                h = w / ratio;
            }
        } else {
            w = bitmapRect.width() * 0.8f;
            h = bitmapRect.height() * 0.8f;
        }
        float cx = bitmapRect.centerX();
        float cy = bitmapRect.centerY();
        window.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || bitmapRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
        if (!needCrop) {
            return;
        }
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, window.top, dimPaint);
        canvas.drawRect(bitmapRect.left, window.bottom, bitmapRect.right, bitmapRect.bottom, dimPaint);
        canvas.drawRect(bitmapRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bitmapRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        float len = HANDLE_LENGTH_DP * density;
        drawCorner(canvas, window.left, window.top, len, len);
        drawCorner(canvas, window.right, window.top, -len, len);
        drawCorner(canvas, window.left, window.bottom, len, -len);
        drawCorner(canvas, window.right, window.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, handlePaint);
        canvas.drawLine(x, y, x, y + dy, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needCrop || bitmap == null || window.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveWindow(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resizeWindow(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        float slop = HANDLE_TOUCH_DP * density;
        if (near(x, y, window.left, window.top, slop)) return LEFT_TOP;
        if (near(x, y, window.right, window.top, slop)) return RIGHT_TOP;
        if (near(x, y, window.left, window.bottom, slop)) return LEFT_BOTTOM;
        if (near(x, y, window.right, window.bottom, slop)) return RIGHT_BOTTOM;
        if (window.contains(x, y)) return MOVE;
        return NONE;
    }

    private static boolean near(float x, float y, float px, float py, float slop) {
        return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(bitmapRect.left - window.left, Math.min(bitmapRect.right - window.right, dx));
        dy = Math.max(bitmapRect.top - window.top, Math.min(bitmapRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    /**
     * 拖动的角跟随手指，对角固定；固定比例时按宽度换算高度
     */
    private void resizeWindow(float x, float y) {
        float min = MIN_WINDOW_DP * density;
        boolean left = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean top = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = left ? window.right : window.left;
        float anchorY = top ? window.bottom : window.top;
        x = Math.max(bitmapRect.left, Math.min(bitmapRect.right, x));
        y = Math.max(bitmapRect.top, Math.min(bitmapRect.bottom, y));
        float w = Math.max(min, Math.abs(anchorX - x));
        float h = Math.max(min, Math.abs(anchorY - y));
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            h = w / ratio;
            float maxH = top ? anchorY - bitmapRect.top : bitmapRect.bottom - anchorY;
            float maxW = left ? anchorX - bitmapRect.left : bitmapRect.right - anchorX;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
        } else {
            w = Math.min(w, left ? anchorX - bitmapRect.left : bitmapRect.right - anchorX);
            h = Math.min(h, top ? anchorY - bitmapRect.top : bitmapRect.bottom - anchorY);
        }
        float newLeft = left ? anchorX - w : anchorX;
        float newTop = top ? anchorY - h : anchorY;
        window.set(newLeft, newTop, newLeft + w, newTop + h);
    }
}
