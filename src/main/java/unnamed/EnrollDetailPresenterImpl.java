/*
 * Drives the enrolment detail screen for one enrolment id. It calls the enroll service and sends
 * the results to the view. The loaded table is cached so that a successful cancel can mark it
 * cancelled and redraw it without reloading. Every callback returns early once release has cleared
 * the view or the view has detached. Delete posts an event and closes the screen; cancel posts a
 * different event and stays.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

/**
 * Presenter IMPL
 */
public class EnrollDetailPresenterImpl implements EnrollDetailContract.EnrollDetailPresenter {

    private EnrollDetailContract.EnrollDetailView view;

    private EnrollService enrollService = ServiceLocator.getInstance().getEnrollService();

    /**
     * Set only by a successful loadEnrollTable; cancelEnroll changes and redraws this same object.
     */
    private TXEOrgEnrollTableModel enrollTable;
    private TXEEnrollBakUpModel backup;
    private long enrollId;

    /**
     * Registers itself with the view, so the view can call back into this presenter.
     */
    public EnrollDetailPresenterImpl(EnrollDetailContract.EnrollDetailView view, long enrollId) {
        this.view = view;
        view.set(this);
        this.enrollId = enrollId;
    }

    @Override
    public void start() {

    }

    /**
     * After this, pending callbacks drop their results; calling an operation again would reach the
     * null view directly.
     */
    @Override
    public void release() {
        view = null;
    }

    /**
     * Shows loading before the request; result code 0 with a model means success, and anything
     * else goes to showError.
     */
    @Override
    public void loadEnrollTable() {
        view.showLoading();
        enrollService.getSignupCourseInfo(this, String.valueOf(enrollId), new ApiCallbacks.ApiCallback<TXEOrgEnrollTableModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEOrgEnrollTableModel model, Object extra) {
                // Guards against a released presenter or a detached screen before touching any
                // view method, including hideLoading.
                if (view == null || !view.isViewAttached()) return;
                view.hideLoading();
                if (result.code == 0L && model != null) {
                    enrollTable = model;
                    view.showEnrollTable(model);
                } else {
                    view.showError(result);
                }
            }
        }, null);
    }

    /**
     * Depends on enrollTable from an earlier successful loadEnrollTable, since success changes its
     * status in place.
     */
    @Override
    public void cancelEnroll() {
        view.showLoading();
        enrollService.cancelSignup(this, enrollId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object extra) {
                if (view == null || !view.isViewAttached()) return;
                view.hideLoading();
                if (result.code == 0L) {
                    enrollTable.status = TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL;
                    view.showEnrollTable(enrollTable);
                    // Posted after the redraw so that other screens can react to the cancellation.
                    EventUtils.postEvent(new CancelEvent());
                } else {
                    view.showCancelError(result);
                }
            }
        });
    }

    /**
     * On success the event is posted before finish, so listeners hear of the deletion even though
     * this screen closes.
     */
    @Override
    public void deleteEnroll() {
        view.showLoading();
        enrollService.deleteSignup(this, enrollId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object extra) {
                if (view == null || !view.isViewAttached()) return;
                view.hideLoading();
                if (result.code == 0L) {
                    EventUtils.postEvent(new EnrollDeleteEvent());
                    view.finish();
                } else {
                    view.showDeleteError(result);
                }
            }
        }, null);
    }

    /**
     * Shows no loading indicator, and failures or a null model are ignored silently.
     */
    @Override
    public void loadBackup() {
        enrollService.getPayPicture(this, enrollId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEEnrollBakUpModel model, Object extra) {
                if (view == null || !view.isViewAttached()) return;
                if (result.code == 0L && model != null) {
                    backup = model;
                    view.showBackup(model);
                }
            }
        }, null);
    }

}
