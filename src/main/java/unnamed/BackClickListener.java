package unnamed;

import android.app.Activity;
import android.view.View;

/** Back button of a screen's own title: acts as the back key of the activity. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
