/*
 * Defines the contract for the pay-and-enrol step. The view shows amount-range errors, request
 * errors, the signup result in its completed or pending form, and a refund state. The presenter
 * holds the roster, price, purchase id and backup, submits the payment and sends the result to the
 * right view method.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;

/**
 * 交钱报名的
 */

public class SignupContract {

    /**
     * showCompleted and showSignupDetail are chosen by the signup status.
     */
    public interface SignupView extends BaseView<SignupPresenter> {

        boolean isViewAttached();

        void showAmountTooSmall();

        void showAmountTooLarge();

        void showError(ApiResult result);

        void showSignupDetail(TXEEnrollSignupModel signupDetail);

        void showRefund(TXEEnrollSignupModel signDetail);

        void showCompleted(TXEEnrollSignupModel signDetail);

        void hideLoading();

        void showLoading();

    }

    /**
     * setSignupInfo must be called before submitPayment for a payment to be sent.
     */
    public interface SignupPresenter extends BasePresenter {

        void setBackup(TXEEnrollBakUpModel backupModel);

        void setSignupInfo(TXEEnrollRosterModel roster, double price, long tempSignupPurchaseId);

        void submitPayment(String chargeText);

        void showSignupDetail(TXEEnrollSignupModel signupDetail);

        void refundSignup(TXEEnrollSignupModel signupDetail);

        /**
         * The upper bound for an entered amount.
         */
        double getMaxAmount();

        TXEEnrollBakUpModel getBackup();

    }

}
