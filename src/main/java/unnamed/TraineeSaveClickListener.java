package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeAddEditActivity;

public class TraineeSaveClickListener implements View.OnClickListener {
    private final TXTraineeAddEditActivity activity;

    public TraineeSaveClickListener(TXTraineeAddEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
