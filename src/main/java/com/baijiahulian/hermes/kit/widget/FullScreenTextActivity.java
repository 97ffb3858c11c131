/*
 * Shows one string full screen without a title bar; the string arrives in the intent extra named
 * text. launch starts it from another Activity with a fade transition. onCreate reads the extra
 * and records the touch slop and screen height. It then attaches a FullScreenTextTouchListener to
 * the scroll view and posts a FullScreenTextPostTask to the text view, both built with this
 * activity. Code outside the class reads and writes the private fields through the static
 * accessors.
 */
package com.baijiahulian.hermes.kit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.hermes.kit.R;

import unnamed.FullScreenTextPostTask;
import unnamed.FullScreenTextTouchListener;

public class FullScreenTextActivity extends Activity {
    private LinearLayout layout;
    private TextView messageView = null;
    /**
     * The touch positions are changed only through the static setters below. onCreate fills only
     * touchSlop and screenHeight.
     */
    private int touchStartY = 0;
    private int touchLastY = 0;
    private int touchSlop = 0;
    private int screenHeight = 0;

    public static void launch(Context context, String text) {
        Intent intent = new Intent(context, FullScreenTextActivity.class);
        intent.putExtra("text", text);
        // The cast on the next line requires context to be an Activity. Any other Context throws
        // ClassCastException after startActivity has already been called.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.brower_in_fade, R.anim.brower_out_fade);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hermes_activity_fullscreentext);

        // This is the minimum movement, in pixels, that the platform treats as a drag rather than
        // a tap.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // This is the default display's height in pixels, read once at creation.
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        layout = (LinearLayout) findViewById(R.id.layout);
        messageView = (TextView) findViewById(R.id.message);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new FullScreenTextTouchListener(this));

        final String msg = getIntent().getStringExtra("text");
        messageView.setText(msg);

        // Queued on the view's message loop rather than run inline, so the task executes after
        // onCreate returns.
        messageView.post(new FullScreenTextPostTask(this));
    }

    /**
     * These accessors take the activity explicitly so classes in another package can reach its
     * private fields. Each setter returns the value it stored.
     */
    public static int getTouchStartY(FullScreenTextActivity activity) {
        return activity.touchStartY;
    }

    public static int setTouchStartY(FullScreenTextActivity activity, int touchStartY) {
        activity.touchStartY = touchStartY;
        return touchStartY;
    }

    public static int getTouchSlop(FullScreenTextActivity activity) {
        return activity.touchSlop;
    }

    public static int setTouchLastY(FullScreenTextActivity activity, int touchLastY) {
        activity.touchLastY = touchLastY;
        return touchLastY;
    }

    public static int getTouchLastY(FullScreenTextActivity activity) {
        return activity.touchLastY;
    }

    public static TextView getMessageView(FullScreenTextActivity activity) {
        return activity.messageView;
    }

    public static int getScreenHeight(FullScreenTextActivity activity) {
        return activity.screenHeight;
    }

    public static LinearLayout getLayout(FullScreenTextActivity activity) {
        return activity.layout;
    }
}
