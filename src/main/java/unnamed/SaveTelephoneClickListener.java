package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.OrgTelephoneActivity;

/**
 * "保存" of the org telephone screen: sends the typed number when it is a valid one.
 */
public class SaveTelephoneClickListener implements View.OnClickListener {

    private final OrgTelephoneActivity activity;

    public SaveTelephoneClickListener(OrgTelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String telephone = OrgTelephoneActivity.getTelephoneEt(activity).getText().toString().trim();
        if (OrgTelephoneActivity.isValidTelephoneFor(activity, telephone)) {
            OrgTelephoneActivity.submitTelephoneFor(activity, telephone, true);
        } else {
            ToastHelper.showText(activity, "请输入正确的电话号码");
        }
    }
}
