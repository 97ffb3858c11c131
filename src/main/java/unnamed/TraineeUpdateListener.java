package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeAddEditActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

public class TraineeUpdateListener implements TXDataService.ModelCallback<TXNullableDataModel> {
    private final TXTraineeAddEditActivity activity;
    private final TXRosterInfoDataModel trainee;

    public TraineeUpdateListener(TXTraineeAddEditActivity activity, TXRosterInfoDataModel trainee) {
        this.activity = activity;
        this.trainee = trainee;
    }

    @Override
    public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L) {
            activity.onSaveSuccess(trainee);
        } else {
            activity.onSaveError(serviceResult);
        }
    }
}
