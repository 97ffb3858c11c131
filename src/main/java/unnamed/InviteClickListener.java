package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dralania.org.sdk.activity.OrgInitTaskActivity;

/**
 * "邀请" of the invite dialog: sends the typed name and telephone.
 */
public class InviteClickListener implements View.OnClickListener {

    private final OrgInitTaskActivity activity;
    private final EditText nameEt;
    private final EditText telephoneEt;

    public InviteClickListener(OrgInitTaskActivity activity, EditText nameEt, EditText telephoneEt) {
        this.activity = activity;
        this.nameEt = nameEt;
        this.telephoneEt = telephoneEt;
    }

    @Override
    public void onClick(View v) {
        OrgInitTaskActivity.callSendInvite(activity, nameEt.getText().toString().trim(), telephoneEt.getText().toString().trim());
    }
}
