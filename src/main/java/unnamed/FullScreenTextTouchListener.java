package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.hermes.kit.widget.FullScreenTextActivity;

/**
 * A tap on the full-screen text closes it; a drag (moving further than the touch slop) only
 * scrolls the text.
 */
public class FullScreenTextTouchListener implements View.OnTouchListener {

    private final FullScreenTextActivity activity;

    public FullScreenTextTouchListener(FullScreenTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FullScreenTextActivity.setTouchStartY(activity, y);
                FullScreenTextActivity.setTouchLastY(activity, y);
                break;
            case MotionEvent.ACTION_MOVE:
                FullScreenTextActivity.setTouchLastY(activity, y);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - FullScreenTextActivity.getTouchStartY(activity)) <= FullScreenTextActivity.getTouchSlop(activity)) {
                    activity.finish();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
