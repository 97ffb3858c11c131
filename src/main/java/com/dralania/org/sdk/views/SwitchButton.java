/*
 * Draws a two-state switch from bitmaps and toggles it by tap or horizontal drag. onTouchEvent
 * turns drag distance into offset, and onDraw uses offset to slide a source window across the on
 * and off bitmaps. A release past half of maxOffset, or a click, flips open and notifies the
 * listener. Drawing happens in an offscreen layer, so the mask bitmap, drawn last with DST_IN,
 * clips the result to its opaque pixels.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SwitchTouchListener;

public class SwitchButton extends View implements View.OnClickListener{
	
	private Bitmap offBitmap, onBitmap, frameBitmap,
			maskBitmap;
	/**
	 * Drag range in pixels: the on bitmap's width minus the frame's width.
	 */
	private int maxOffset;
	private RectF layerRect;
	private float currentX = 0, downX = 0;
	private boolean open = true;
	private boolean dragged = false;
	private Rect frameRect = null, dstRect = null;
	private int offset = 0;
	private Paint paint = null;
	private OnChangeListener onChangeListener = null;
	
	public interface OnChangeListener{
		public void onChanged(SwitchButton button, boolean state);
	}

	public SwitchButton(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		initView();
	}
	
	public SwitchButton(Context context, AttributeSet attributeSet){
		this(context, attributeSet, 0);
	}
	
	public void initView(){
		setOnClickListener(this);
		setOnTouchListener(new SwitchTouchListener(this));
		maxOffset = onBitmap.getWidth() - frameBitmap.getWidth();

		frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
		layerRect = new RectF(frameRect);
		dstRect = new Rect();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(0xff);
		// DST_IN keeps the existing layer pixels only where the mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
	};
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// At rest, closed shows the bitmap from x = maxOffset and open shows it from 0; a
		// rightward drag from closed moves the window left by offset, and a leftward drag from
		// open moves it right.
		if (offset > 0 || (offset == 0 && !open)) {
			if (dstRect != null) {
				dstRect.set(maxOffset - offset, 0, onBitmap.getWidth() - offset,
						frameBitmap.getHeight());
			}
		} else if (offset < 0 || (offset == 0 && open)) {
			if (dstRect != null) {
				dstRect.set(-offset, 0, frameBitmap.getWidth() - offset,
						frameBitmap.getHeight());
			}
		}

		int layer = canvas.saveLayer(layerRect, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		canvas.drawBitmap(onBitmap, dstRect, frameRect, null);
		canvas.drawBitmap(offBitmap, dstRect, frameRect, null);
		canvas.drawBitmap(frameBitmap, 0, 0, null);
		canvas.drawBitmap(maskBitmap, 0, 0, paint);

		canvas.restoreToCount(layer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = true;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
		// ACTION_DOWN has no break, so it also runs this branch: it redraws and lets the
		// superclass track the press for click handling.
		default:
			invalidate();
			b = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			offset = (int) (currentX - downX);
			//用户先反向滑动出车
			if((!open && offset < 0) || (open && offset > 0)){
				dragged = true;
				offset = 0;
			}
			// Clamps the drag, e.g. with maxOffset 40 a 55 px drag becomes 40.
			if(Math.abs(offset) > maxOffset){
				offset = offset > 0 ? maxOffset : -maxOffset;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// With maxOffset 40, a release at 15 snaps back and one at 25 toggles; exactly 20
			// matches neither and falls to the last branch.
			if(Math.abs(offset) > 0 && Math.abs(offset) < (maxOffset / 2)){
				offset = 0;
				invalidate();
			}else if(Math.abs(offset) > (maxOffset / 2) && Math.abs(offset) <= maxOffset){
				offset = offset > 0 ? maxOffset : -maxOffset;
				open = !open;
				if(onChangeListener != null){
					onChangeListener.onChanged(this, open);
				}
				invalidate();
				offset = 0;
			}else if(offset == 0 && dragged){
				offset = 0;
				dragged = false;
			}else{
				//点击时不做任何处理,等待执行onClick处理逻辑
				b = super.onTouchEvent(event);
			}
			break;
		}
		return b;
	}
	
	public void setOnChangeListener(OnChangeListener listener){
		this.onChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// invalidate only schedules a redraw, so offset is zero again by the time onDraw runs and
		// the new state is drawn at rest.
		offset = open ? -maxOffset : maxOffset;
		open = !open;
		if(onChangeListener != null){
			onChangeListener.onChanged(this, open);
		}
		invalidate();
		offset = 0;
	}
	
	/**
	 * Unlike onClick, this changes the state without notifying the listener.
	 */
	public void setOpen(boolean open){
		this.open = open;
		offset = this.open ? -maxOffset : maxOffset;
		invalidate();
		offset = 0;
	}
}
