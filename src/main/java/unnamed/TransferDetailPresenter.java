/*
 * Loads and displays the detail of one transfer. onTransferChanged clears the view, fetches the
 * transfer detail, keeps it, and fans its parts out to the view: student name and mobile, outgoing
 * and incoming course info, and refund or charge amounts. When the detail carries a positive
 * sign-up purchase id, a second request for the enroll backup runs with that id. Both callbacks
 * drop their result once release has nulled the view or the view reports it is inactive, and
 * release cancels both requests.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferDetailModel;

public class TransferDetailPresenter implements TransferRollOutContract.Presenter {
    private TransferRollOutContract.View2 view;

    private TransferRepository transferDataSource;
    private EnrollService enrollDataSource;

    private Object lock;
    /**
     * A new request of either kind cancels the previous one of the same kind first.
     */
    private RequestHandle detailRequest, enrollBakUpRequest;

    private TXETransferDetailModel transferDetail;

    public TransferDetailPresenter(TransferRollOutContract.View2 view) {
        this.transferDataSource = ServiceLocator.getInstance().getTransferRepository();
        this.enrollDataSource = ServiceLocator.getInstance().getEnrollService();

        // The lock is made once here and tags both requests until release nulls it.
        this.lock = new Object();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
        if (enrollBakUpRequest != null) {
            enrollBakUpRequest.cancel();
            enrollBakUpRequest = null;
        }
        lock = null;
        view = null;

    }

    @Override
    public void onTransferChanged(long transferDetailId, long enrollId, long transferOutCourseId) {
        // The view is emptied before the request starts, so earlier detail is cleared while the
        // new one loads.
        view.showEmpty();

        if (detailRequest != null) {
            detailRequest.cancel();
        }
        detailRequest = transferDataSource.getTransferDetail(lock, transferDetailId, enrollId, transferOutCourseId,
                new ApiCallbacks.ApiCallback<TXETransferDetailModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXETransferDetailModel transferDetailModel, Object o) {
                        // A result is used only while the view exists and reports
                        // isActive; otherwise it is dropped.
                        if (null == view || !view.isActive()) {
                            return;
                        }
                        view.showNetError();

                        if (0L == apiResult.code) {
                            // A successful reply without a model stops here and leaves
                            // transferDetail unchanged.
                            if (null == transferDetailModel) {
                                return;
                            }
                            transferDetail = transferDetailModel;
                            // Only a positive signupPurchaseId starts the backup load; it is
                            // passed as the id argument of loadEnrollBakUp.
                            if (transferDetailModel.signupPurchaseId > 0)
                            {
                                //显示退费转赠套餐
                                loadEnrollBakUp(transferDetailModel.signupPurchaseId);
                                view.showCount(transferDetailModel.signupPurchaseId);
                            }

                            //显示转出方 学员姓名 学员手机
                            view.showMessage(transferDetailModel.studentName, transferDetailModel.studentMobile);


                            if (transferDetailModel.transferOutCourseInfo != null) {

                                //显示转出method
                                view.showCourseInfo(transferDetailModel.transferOutCourseInfo);
                            }
                            if (transferDetailModel.transferInCourseInfo != null) {
                                //显示转入 method
                                view.showTransferCourse(transferDetailModel.transferInCourseInfo);
                            }
                            // The payment part follows transferType: REFUND shows refund money,
                            // type text and time; CHARGE shows pay money, type text and time; any
                            // other type shows neither. With no refundPayInfo none of this runs.
                            if (transferDetailModel.refundPayInfo != null) {
                                //退费详情

                                if (transferDetailModel.refundPayInfo.transferType == TXErpModelConst.TransferStatus.REFUND){

                                    view.hideLoading();
                                    view.showAmount(transferDetailModel.refundPayInfo.refundMoney, transferDetailModel.refundPayInfo.refundTypeStr, transferDetailModel.refundPayInfo.refundTime);
                                } else if (transferDetailModel.refundPayInfo.transferType == TXErpModelConst.TransferStatus.CHARGE){

                                    view.showLoading();
                                    view.showAmountDetail(transferDetailModel.refundPayInfo.payMoney,transferDetailModel.refundPayInfo.payTypeStr,transferDetailModel.refundPayInfo.payTime);
                                } else {
                                    view.showLoading();
                                    view.hideLoading();
                                }
                            }
                        } else {
                            // A failed reply shows the result's default error instead of calling a
                            // view method.
                            apiResult.showDefaultError();
                        }
                    }
                });
    }

    /**
     * Fetches the enroll backup for the given id and shows it only when the call succeeds with
     * data; a failure shows the default error, and a successful empty reply does nothing.
     */
    public void loadEnrollBakUp(long enrollId) {
        if (enrollBakUpRequest != null) {
            enrollBakUpRequest.cancel();
        }

        enrollBakUpRequest = enrollDataSource.getPayPicture(lock,enrollId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onResult(ApiResult result, TXEEnrollBakUpModel data, Object extra) {
                if (view == null || !view.isActive()) {
                    return;
                }
                if (0L == result.code) {
                    if (data != null) {
                        view.showBackupEnroll(data);
                    }
                } else {
                    result.showDefaultError();
                }
            }
        }, null);
    }
}
