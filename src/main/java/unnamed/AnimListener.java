package unnamed;

import android.view.animation.Animation;

import com.baijiahulian.hermes.kit.audio.RecordView;

/**
 * Marks the record view's volume animation as running until it ends, so a new volume level waits
 * for the running animation.
 */
public class AnimListener implements Animation.AnimationListener {

    private final RecordView view;

    public AnimListener(RecordView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        RecordView.setAnimating(view, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RecordView.setAnimating(view, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
