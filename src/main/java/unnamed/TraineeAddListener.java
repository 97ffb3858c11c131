package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeAddEditActivity;

public class TraineeAddListener implements TXDataService.ModelCallback<TXStudentAddSuccessModel> {
    private final TXTraineeAddEditActivity activity;
    private final TXRosterInfoDataModel trainee;

    public TraineeAddListener(TXTraineeAddEditActivity activity, TXRosterInfoDataModel trainee) {
        this.activity = activity;
        this.trainee = trainee;
    }

    @Override
    public void onResult(ApiError serviceResult, TXStudentAddSuccessModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L) {
            if (model != null && model.studentId != null) {
                trainee.studentId = model.studentId;
            }
            activity.onSaveSuccess(trainee);
        } else {
            activity.onSaveError(serviceResult);
        }
    }
}
