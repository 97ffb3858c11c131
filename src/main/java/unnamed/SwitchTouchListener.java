package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dralania.org.sdk.views.SwitchButton;

/**
 * Keeps a scrolling parent from taking a drag that starts on the switch; the switch itself then
 * handles the touch in onTouchEvent.
 */
public class SwitchTouchListener implements View.OnTouchListener {

    private final SwitchButton button;

    public SwitchTouchListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && button.getParent() != null) {
            button.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
