package unnamed;

import android.view.MotionEvent;

/**
 * A step fragment that sees the screen's touches first (e.g. to close its keyboard or pop-up);
 * true when it used the touch.
 */
public interface StepHandler {
    boolean handleTouchEvent(MotionEvent ev);
}
