/*
 * Draws a round play/stop button whose look follows the status and progress reported through the
 * AudioPlayCallback methods. Status 0 paints the normal circle with a play triangle or the start
 * bitmap. Status 1 paints the pressed circle with a stop square or the stop bitmap, plus a
 * progress arc that starts at the top. onStatusChanged and onProgress store the values, request a
 * redraw and forward whole seconds to a ProgressCallback when one is set. When the view is
 * detached in any status other than 0, it stops the player.
 */
package com.baijiahulian.tianxiao.views.voice;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

import unnamed.AudioPlayCallback;
import unnamed.AudioPlayer;

public class TXVoicePlayView extends View implements AudioPlayCallback {

    private int progressColor, bgCircleColor, bgCirclePressedColor;
    /**
     * Progress and duration share one unit; the starting 0/100 gives an empty arc until the first
     * onProgress call.
     */
    private int progress = 0, duration = 100;
    private int status;
    /**
     * A resource id of 0 means none was given, and the matching icon is then drawn as a shape.
     */
    private int startRes, stopRes;
    private int startColor, stopColor;
    private float progressWidth;
    private RectF arcRect = new RectF();
    private RectF iconRect = new RectF();
    private Paint progressPaint, bgCirclePaint;
    private Paint startPaint, stopPaint;
    private Bitmap startBitmap, stopBitmap;
    private ProgressCallback listener;
    private AudioPlayer player;
    private Context context;

    public TXVoicePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXVoicePlayView);
        progressColor = typedArray.getColor(R.styleable.TXVoicePlayView_progressColor,
            ContextCompat.getColor(context, R.color.tx_blue_light));
        bgCircleColor = typedArray.getColor(R.styleable.TXVoicePlayView_bgCircleColor,
            ContextCompat.getColor(context, R.color.TX_CO_BLUESEC));
        bgCirclePressedColor = typedArray.getColor(R.styleable.TXVoicePlayView_bgCirclePressedColor,
                ContextCompat.getColor(context, R.color.tx_deep_blue));

        startColor = typedArray.getColor(R.styleable.TXVoicePlayView_startColor, ContextCompat.getColor(context, R.color.tx_white));
        startRes = typedArray.getResourceId(R.styleable.TXVoicePlayView_startRes, 0);
        stopColor = typedArray.getColor(R.styleable.TXVoicePlayView_stopColor, ContextCompat.getColor(context, R.color.tx_white));
        stopRes = typedArray.getResourceId(R.styleable.TXVoicePlayView_stopRes, 0);
        // The default width of 4 dp is converted here, while an XML value arrives from
        // getDimension already in pixels.
        progressWidth = typedArray.getDimension(R.styleable.TXVoicePlayView_progressWidth, dpToPx(getResources(), 4));
        typedArray.recycle();

        initPaints();
    }

    public TXVoicePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        // Only this paint is a stroke; the arc is drawn along arcRect with this width.
        progressPaint.setStrokeWidth(progressWidth);

        bgCirclePaint = new Paint();
        bgCirclePaint.setColor(bgCircleColor);
        bgCirclePaint.setAntiAlias(true);

        startPaint = new Paint();
        startPaint.setColor(startColor);
        startPaint.setAntiAlias(true);
        stopPaint = new Paint();
        stopPaint.setColor(stopColor);
        stopPaint.setAntiAlias(true);
        stopPaint.setStyle(Paint.Style.FILL);
        if(startRes != 0) {
            // Bitmaps are decoded once here; onDraw may later replace them with scaled copies.
            startBitmap = BitmapFactory.decodeResource(getResources(), startRes);
        }
        if(stopRes != 0) {
            stopBitmap = BitmapFactory.decodeResource(getResources(), stopRes);
        }
    }

    private float getProgressAngle() {
        if(duration == 0)
            return 0;

        // The float cast avoids integer division, which would give 0 for any progress below
        // duration; e.g. 2500 of 10000 gives 0.25 × 360 = 90 degrees.
        float angle = (float) progress / duration * 360.0f;
        return angle;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setBgCircleColor(int bgCircleColor) {
        this.bgCircleColor = bgCircleColor;
        // Only the field is stored; onDraw copies it into bgCirclePaint before drawing the idle
        // circle.
        invalidate();
    }

    public void togglePlayback() {
        if(player != null) {
            // Does nothing when no player is set, and only ever stops.
            player.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Insetting the arc by the stroke width keeps the stroke inside the view. For a 100px view
        // with a 4px stroke, the arc runs at radius 46, covering 44 to 48, and circleRadius (100 −
        // 12) / 2 = 44 ends where the stroke's inner edge begins.
        arcRect.set(progressWidth, progressWidth, width - progressWidth, height - progressWidth);
        float progAngle = getProgressAngle();
        float circleRadius = (width - progressWidth * 3) / 2.0f;

        // Icon geometry is derived from the width only, and iconLeft doubles as the top, so the
        // icon is centred only in a square view; e.g. width 100 gives a 25px icon from 37.5 to
        // 62.5.
        float iconWidth = width / 4.0f, iconLeft = (width - iconWidth) / 2.0f;
        float iconRight = iconLeft + iconWidth, iconBottom = iconLeft + iconWidth;
        iconRect.set(iconLeft, iconLeft, iconRight, iconBottom);

        // The triangle's flat side sits left of the icon centre and its tip extends past
        // iconRight; at iconWidth 25, startPadding is 17.625 and the offset 1.84, which puts the
        // flat side at x ≈ 44.5 and the tip at (64.3, 50).
        float startPadding = iconWidth / 2.0f * 1.41f;
        float startLeftPadding = (iconWidth - startPadding) / 4.0f;

        // status 0: idle, status 1: playing
        if(status == 0) {
            bgCirclePaint.setColor(bgCircleColor);
            canvas.drawCircle(width / 2.0f, height / 2.0f, circleRadius, bgCirclePaint);

            if(startBitmap == null) {
                Path path = new Path();
                path.moveTo(iconLeft + startPadding  / 2.0f - startLeftPadding, iconLeft - startLeftPadding);
                path.lineTo(iconLeft + startPadding / 2.0f - startLeftPadding, iconBottom + startLeftPadding);
                path.lineTo(iconRight + startLeftPadding, iconLeft + iconWidth / 2.0f);
                path.close();
                canvas.drawPath(path, startPaint);
            } else {
                if(startBitmap.getWidth() > iconWidth) {
                    // The stored bitmap is replaced by a square copy once, so later frames skip
                    // rescaling; the aspect ratio is not kept.
                    startBitmap = Bitmap.createScaledBitmap(startBitmap, (int)iconWidth, (int)iconWidth, true);
                }
                int posLeft = (width - startBitmap.getWidth()) / 2;
                int posTop = (height - startBitmap.getHeight()) / 2;
                canvas.drawBitmap(startBitmap, posLeft, posTop, null);
            }
        } else if(status == 1) {
            bgCirclePaint.setColor(bgCirclePressedColor);
            canvas.drawCircle(width / 2.0f, height / 2.0f, circleRadius, bgCirclePaint);
            if(stopBitmap == null) {
                canvas.drawRoundRect(iconRect, 4, 4, stopPaint);
            } else {
                if(stopBitmap.getWidth() > iconWidth) {
                    stopBitmap = Bitmap.createScaledBitmap(stopBitmap, (int)iconWidth, (int)iconWidth, true);
                }
                int posLeft = (width - stopBitmap.getWidth()) / 2;
                int posTop = (height - stopBitmap.getHeight()) / 2;
                canvas.drawBitmap(stopBitmap, posLeft, posTop, null);
            }
            // draw progress
            canvas.drawArc(arcRect, 270, progAngle, false, progressPaint);
        }
    }

    private float dpToPx(Resources resources, float dp) {
        // The 0.5f is added to a float that is returned without rounding; at density 2.0, 4 dp
        // gives 8.5 px.
        float px = resources.getDisplayMetrics().density * dp + 0.5f;
        return px;
    }

    private void notifyListener() {
        if(listener != null) {
            // Both values are divided by 1000, but the position is truncated while the total is
            // rounded; e.g. 2999 and 10600 report 2 and 11.
            int playingTime = progress / 1000;
            int totalTime = (int)Math.rint(duration / 1000.0f);
            listener.onUpdate(player.isPlaying(), playingTime, totalTime);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Fields are stored before notifyListener runs so that the callback reads the new values.
        this.status = status;
        invalidate();
        notifyListener();
    }

    @Override
    public void onProgress(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
        invalidate();
        notifyListener();
    }

    @Override
    public void onShowTime(int time) {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps audio from playing on after the button has left the window.
        if(status != 0) {
            togglePlayback();
        }
    }

    public interface ProgressCallback {
        /**
         * The position and duration are whole seconds as computed in notifyListener, and playing
         * is taken from the player at the time of the update.
         */
        void onUpdate(boolean playing, int position, int duration);
    }

}
