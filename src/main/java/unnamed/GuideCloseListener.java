package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.dralania.org.sdk.activity.GetStudentActivity;

/**
 * Close of the get-student guide: remembers that the guide was seen, hides it and starts the load
 * that waited for it.
 */
public class GuideCloseListener implements View.OnClickListener {

    private final GetStudentActivity activity;
    private final SharedPreferences preferences;

    public GuideCloseListener(GetStudentActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        preferences.edit().putBoolean("isFirstUse", false).apply();
        GetStudentActivity.getGuidePageView(activity).setVisibility(View.GONE);
        GetStudentActivity.reloadData(activity);
    }
}
