/*
 * Runs the refund screen for one enrolled course. setEnrollArgs stores the course id, charge flag
 * and sign-up origin and creates the lock object, so it must come before any load or request,
 * since every request is tagged with that lock. loadEnrollTable fetches the course's enroll table
 * and keeps it, and refund later reads that table for the student id of the event it posts.
 * Selecting cash or student account only records the refund type and shows it, and refund sends
 * whichever type was chosen last. release cancels pending requests and drops the view.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

public class EnrollRefundPresenter implements EnrollRefundContract.Presenter {
    
    private EnrollRefundContract.View2 view;

    private TransferRepository refundDataSource;
    private EnrollService enrollDataSource;

    /**
     * Tag passed to every request; it stays null until setEnrollArgs runs and is cleared again by
     * release.
     */
    private Object lock;
    /**
     * Each handle, when set, is cancelled before a new request of the same kind replaces it, so
     * only the latest request of each kind stays live.
     */
    private RequestHandle enrollTableRequest, refundRequest, cancelRequest;

    private TXEOrgEnrollTableModel enrollTable;
    private long courseId;
    private boolean chargeFlag;

    /**
     * Defaults to the student-account refund until selectCash changes it.
     */
    private TXErpModelConst.EnrollRefundType refundType = TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT;
    private boolean fromSignup = false;

    public EnrollRefundPresenter(EnrollRefundContract.View2 view) {
        this.enrollDataSource = ServiceLocator.getInstance().getEnrollService();
        this.refundDataSource = ServiceLocator.getInstance().getTransferRepository();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        lock = null;
        view = null;

        if (enrollTableRequest != null) {
            enrollTableRequest.cancel();
            enrollTableRequest = null;
        }
        if (refundRequest != null) {
            refundRequest.cancel();
            refundRequest = null;
        }
        if (cancelRequest != null) {
            cancelRequest.cancel();
            cancelRequest = null;
        }
    }

    @Override
    public void selectStudentAccount(boolean fromSignup) {
        refundType = TXErpModelConst.EnrollRefundType.STUDENT_ACCOUT;
        view.showRefundType(refundType);
    }

    @Override
    public void selectCash(boolean fromSignup) {
        refundType = TXErpModelConst.EnrollRefundType.CASH;
        view.showRefundType(refundType);
    }

    @Override
    public void submitRefund() {
        // The form depends on where the screen was opened from, not on refundType: fromSignup true
        // shows the cash form, false the student-account form.
        if (fromSignup) {
            view.showCashForm();
        } else {
            view.showStudentAccountForm();
        }
    }

    @Override
    public void setEnrollArgs(long orgCourseId, boolean enrollFlag, boolean fromSignup) {
        this.courseId = orgCourseId;
        this.chargeFlag = enrollFlag;

        this.lock = new Object();

        this.fromSignup = fromSignup;
    }

    @Override
    public void loadEnrollTable() {
        if (enrollTableRequest != null) {
            enrollTableRequest.cancel();
        }
        view.showLoading();

        enrollTableRequest = enrollDataSource.getSignupCourseInfo(lock, String.valueOf(courseId),
                new ApiCallbacks.ApiCallback<TXEOrgEnrollTableModel>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXEOrgEnrollTableModel xeOrgEnrollTableModel, Object o) {
                        view.hideLoading();

                        // A code of 0 means success; a successful reply with no model leaves the
                        // table unset and shows nothing, though loading is already hidden.
                        if (0L == apiResult.code) {
                            if (xeOrgEnrollTableModel == null) {
                                return;
                            }
                            enrollTable = xeOrgEnrollTableModel;
                            view.showEnrollTable(enrollTable);
                        } else {
                            view.showError(apiResult);
                        }
                    }
                }, null);
    }

    @Override
    public void refund() {
        if (refundRequest != null) {
            refundRequest.cancel();
        }
        view.showLoading();

        refundRequest = refundDataSource.refundEnroll(lock, courseId, refundType, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object o) {
                view.hideLoading();

                // On success a lesson-list change event carries the student id from the loaded
                // enroll table, so loadEnrollTable must have succeeded before refund is called.
                if (0L == apiResult.code) {
                    LessonListChangedEvent event = new LessonListChangedEvent();
                    event.studentId = enrollTable.studentId;
                    event.courseId = courseId;
                    event.chargeFlag = chargeFlag;

                    EventUtils.postEvent(event);

                    view.showRefundSucceed(courseId);
                } else {
                    view.showError(apiResult);
                }
            }
        });
    }

    @Override
    public void cancelRefund() {
        if (cancelRequest != null) {
            cancelRequest.cancel();
        }
        view.showLoading();

        cancelRequest = enrollDataSource.cancelSignup(lock, courseId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult apiResult, Object o) {
                view.hideLoading();

                // A successful cancel posts a transfer-back event before the view shows success.
                if (0L == apiResult.code) {
                    EventUtils.postEvent(new TransferBackEvent());

                    view.showCancelSucceed();
                } else {
                    view.showError(apiResult);
                }
            }
        });
    }
}
