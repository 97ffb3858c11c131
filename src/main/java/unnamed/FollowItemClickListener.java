package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dralania.org.sdk.activity.FollowsActivity;

/**
 * Row of the follows filter popup: marks it chosen, closes the popup and shows that part of the
 * list (0 all, 1 mutual, 2 teachers, 3 students).
 */
public class FollowItemClickListener implements AdapterView.OnItemClickListener {

    private final FollowsActivity activity;

    public FollowItemClickListener(FollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FollowsActivity.getPopupAdapter(activity).setSelectedIndex(position);
        FollowsActivity.getPopupWindow(activity).dismiss();
        FollowsActivity.selectFollowListTab(activity, position);
    }
}
