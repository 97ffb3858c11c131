/*
 * Defines the view and presenter contract for the enrolment-form detail screen. The view shows the
 * table, the backup, errors and loading, and can close itself. The presenter loads, cancels or
 * deletes the enrolment and loads its backup.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

/**
 * 报名单的详情页
 */
public class EnrollDetailContract {

    /**
     * isViewAttached lets async callbacks skip updates once the screen is gone.
     */
    public interface EnrollDetailView extends BaseView<EnrollDetailPresenter> {

        boolean isViewAttached();

        void showError(ApiResult result);

        void showBackup(TXEEnrollBakUpModel backup);

        void showEnrollTable(TXEOrgEnrollTableModel model);

        void showCancelError(ApiResult result);

        void showDeleteError(ApiResult result);

        void showLoading();

        void finish();

        void hideLoading();

    }

    /**
     * Each operation reports back only through the view methods above.
     */
    public interface EnrollDetailPresenter extends BasePresenter {

        void loadEnrollTable();

        void cancelEnroll();

        void deleteEnroll();

        void loadBackup();

    }

}
