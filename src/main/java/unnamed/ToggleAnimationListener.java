package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dralania.org.sdk.activity.MyMoneyQueryActivity;

/**
 * End of the filter panel animation of the money query: a closing panel (show 0) is hidden and
 * its label and arrow unmarked; an opening one (show 1) marks its arrow.
 */
public class ToggleAnimationListener implements Animation.AnimationListener {

    private final MyMoneyQueryActivity activity;
    private final int show;
    private final View layout;
    private final View label;
    private final ImageView arrow;

    public ToggleAnimationListener(MyMoneyQueryActivity activity, int show, View layout, View label, ImageView arrow) {
        this.activity = activity;
        this.show = show;
        this.layout = layout;
        this.label = label;
        this.arrow = arrow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (show == 0) {
            layout.setVisibility(View.GONE);
            label.setSelected(false);
            arrow.setSelected(false);
        } else {
            arrow.setSelected(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
