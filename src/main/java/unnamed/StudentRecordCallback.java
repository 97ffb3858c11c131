package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXGrownRecordActivity;

/**
 * Growth records of a student; shown the same way as a consulter's.
 */
public class StudentRecordCallback implements TXDataService.ModelCallback<TXCommentListDataModel> {
    private final TXGrownRecordActivity activity;

    public StudentRecordCallback(TXGrownRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCommentListDataModel model, Object tag) {
        ConsulterRecordCallback.showRecords(activity, serviceResult, model);
    }
}
