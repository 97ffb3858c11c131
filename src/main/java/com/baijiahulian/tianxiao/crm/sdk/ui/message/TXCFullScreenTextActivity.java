/*
 * Shows a long text in a full-screen window without a title bar. The text is passed in the "text"
 * extra. A tap anywhere on the scroll view closes the screen with a fade, while a drag only
 * scrolls. Once the text has been laid out, the container's layout params are replaced if the text
 * is taller than the screen.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseActivity;

public class TXCFullScreenTextActivity extends BaseActivity{

	private TextView messageView = null;
	private LinearLayout layout;
	private int touchDownX = 0;
	private int touchDownY = 0;
	private int touchSlop = 0;
	private int screenHeight = 0;

	/**
	 * The context must be an Activity, because it is cast to one to apply the fade transition
	 * after startActivity.
	 */
	public static void start(Context context, String text) {
		Intent intent = new Intent(context, TXCFullScreenTextActivity.class);
		intent.putExtra("text", text);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.brower_in_fade, R.anim.brower_out_fade);
	}

	@Override
	protected boolean initContentView() {
		setContentView(R.layout.txc_activity_fullscreentext);
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, because a window feature must
        // be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //隐藏状态栏显示

		// The platform's scaled touch slop, in pixels, is the greatest finger movement still
		// counted as a tap.
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// The display height in pixels, read through the deprecated getHeight that the
		// SuppressWarnings covers. It is compared against the text height once layout is done.
		screenHeight = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		layout = (LinearLayout) findViewById(R.id.layout);
		messageView = (TextView) findViewById(R.id.message);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		//ScrollView的onTouch事件判断down和up的距离是否小于touchSlop，如果是，则视为点击，关闭页面
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
		        {
		        case MotionEvent.ACTION_DOWN:
		        	touchDownX = (int) event.getX();
		        	touchDownY = (int) event.getY();
		            break;
		        case MotionEvent.ACTION_UP:
		            int upX = (int) event.getX();
		            int upY = (int) event.getY();
		            // A gesture counts as a tap only if it moves less than touchSlop on both axes.
		            // With a slop of 16 and a press at (100,200), a release at (110,205) closes
		            // the screen, while a release at (100,230) counts as a scroll and keeps it
		            // open.
		            if (Math.abs(upX - touchDownX) < touchSlop && Math.abs(upY - touchDownY) < touchSlop) {
		            	finish();
		            	overridePendingTransition(R.anim.brower_in_fade, R.anim.brower_out_fade);
		            }
		            break;
		        default:
		            break;
		        }
				// Returning false leaves the event to the ScrollView, so scrolling keeps working
				// while taps are being detected.
				return false;
			}
		});

		String message = getIntent().getStringExtra("text");
		messageView.setText(message);
		messageView.post(new Runnable(){
			@Override
			public void run() {
				//在TextView measure之前求得的measureHeight为0，在View加载完之后调用messageView.post(Runnable)求得的measureHeight为实际高度
				if (messageView.getHeight() > screenHeight) {
					// Applied only when the measured text height exceeds screenHeight; shorter
					// text keeps the layout params from the XML.
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(param);
				}
			}
		});
	}
	
}
