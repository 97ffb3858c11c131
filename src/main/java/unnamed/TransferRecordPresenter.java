/*
 * Fetches the records of one transfer and enrollment and hands them to the view; a failed reply
 * goes to the record header with its code and message instead. Each load cancels the one before
 * it, and release cancels any pending load and drops the view and lock.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRecordModel;

import java.util.List;

public class TransferRecordPresenter implements TransferRecordContract.Presenter {

    private TransferRecordContract.View2 view;

    private TransferRepository dataSource;

    private Object lock;

    private RequestHandle recordRequest;

    public TransferRecordPresenter(TransferRecordContract.View2 view) {
        this.dataSource = ServiceLocator.getInstance().getTransferRepository();

        this.lock = new Object();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        if (recordRequest != null) {
            recordRequest.cancel();
            recordRequest = null;
        }
        lock = null;
        view = null;
    }

    @Override
    public void loadRecords(long transferId, long enrollId) {
        // Loading shows before the previous request is cancelled; the callback hides it for either
        // outcome.
        view.showLoading();

        if (recordRequest != null) {
            recordRequest.cancel();
        }
        recordRequest = dataSource.getTransferRecords(lock, transferId, enrollId,
                new ApiCallbacks.ListCallback<TXETransferRecordModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, List<TXETransferRecordModel> transferRecordModels, Object o) {
                        view.hideLoading();

                        if (0L == apiResult.code) {
                            // The list is passed on as received, with no null or empty check.
                            view.showRecords(transferRecordModels);
                        } else {
                            view.showRecordHeader(apiResult.code, apiResult.msg);
                        }
                    }
                });
    }
}
