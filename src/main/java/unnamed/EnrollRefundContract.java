/*
 * Declares the two sides of an enrollment refund screen. The presenter takes course arguments,
 * loads the enroll table and runs refund or cancel requests. The view is driven with the table,
 * the chosen refund type, forms, loading state, outcomes and errors.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

public class EnrollRefundContract {

    public interface Presenter extends BasePresenter {

        void setEnrollArgs(long orgCourseId, boolean enrollFlag, boolean fromSignup);

        void loadEnrollTable();

        void selectStudentAccount(boolean fromSignup);

        void selectCash(boolean fromSignup);

        void submitRefund();

        void refund();

        void cancelRefund();
    }

    public interface View2 extends BaseView<Presenter> {

        void showEnrollTable(TXEOrgEnrollTableModel data);

        void showRefundType(TXErpModelConst.EnrollRefundType refundType);

        void showCashForm();

        void showStudentAccountForm();

        void showRefundSucceed(long orgCourseId);

        void showCancelSucceed();

        void showLoading();

        void hideLoading();

        void showError(ApiResult apiResult);
    }
}
