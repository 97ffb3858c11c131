package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeAddEditActivity;

/**
 * Back from editing a trainee leaves without saving.
 */
public class TraineeEditBackListener implements View.OnClickListener {
    private final TXTraineeAddEditActivity activity;

    public TraineeEditBackListener(TXTraineeAddEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
