package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.OrgTelephone400Activity;
import com.dralania.org.sdk.activity.OrgTelephoneActivity;

/**
 * "编辑" of the 400 numbers screen: opens the telephone editing screen.
 */
public class EditTelephone400ClickListener implements View.OnClickListener {

    private final OrgTelephone400Activity activity;

    public EditTelephone400ClickListener(OrgTelephone400Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrgTelephoneActivity.start(activity);
    }
}
