package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.RetrievePasswordActivity;

/**
 * Title bar back button of the retrieve password screen: walks back one step.
 */
public class RetrievePasswordBackListener implements View.OnClickListener {

    private final RetrievePasswordActivity activity;

    public RetrievePasswordBackListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
