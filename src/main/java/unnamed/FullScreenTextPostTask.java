package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.hermes.kit.widget.FullScreenTextActivity;

/**
 * Runs once the text is laid out: a text shorter than the screen is centred vertically, a longer
 * one starts at the top so that it can be scrolled.
 */
public class FullScreenTextPostTask implements Runnable {

    private final FullScreenTextActivity activity;

    public FullScreenTextPostTask(FullScreenTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView messageView = FullScreenTextActivity.getMessageView(activity);
        LinearLayout layout = FullScreenTextActivity.getLayout(activity);
        if (messageView.getHeight() < FullScreenTextActivity.getScreenHeight(activity)) {
            layout.setGravity(Gravity.CENTER);
        } else {
            layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }
}
