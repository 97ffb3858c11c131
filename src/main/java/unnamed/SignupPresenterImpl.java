/*
 * Takes an entered amount, checks it lies between 0.01 and 100000, and sends a recharge for the
 * stored roster. The amount is sent in cents with the temporary purchase id. A successful payment
 * goes through refundSignup, which attaches any backup storage ids before showing the result.
 * Without a backup it shows the result directly. The result view is completed or detail depending
 * on the signup status, and a storage failure shows the refund view.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;

import java.math.BigDecimal;

/**
 * 交钱报名的具体实现
 */

public class SignupPresenterImpl implements SignupContract.SignupPresenter {

    private SignupContract.SignupView view;
    private EnrollService enrollService = ServiceLocator.getInstance().getEnrollService();

    /**
     * Held in cents; submitPayment overwrites it with the entered amount before each recharge.
     */
    private long amountCents;
    private long tempPurchaseId;
    private TXEEnrollRosterModel roster;
    private TXEEnrollBakUpModel backup;

    /**
     * Registers itself with the view, which is then used by every callback.
     */
    public SignupPresenterImpl(SignupContract.SignupView view) {
        this.view = view;
        view.set(this);
    }

    @Override
    public void setSignupInfo(TXEEnrollRosterModel roster, double unitPrice, long tempSignupPurchaseId) {
        this.roster = roster;
        // longValue drops any fraction of a cent left after multiplying by 100.
        this.amountCents = new BigDecimal(unitPrice).multiply(new BigDecimal(100)).longValue();
        this.tempPurchaseId = tempSignupPurchaseId;
    }

    @Override
    public void setBackup(TXEEnrollBakUpModel backupModel) {
        this.backup = backupModel;
    }

    @Override
    public TXEEnrollBakUpModel getBackup() {
        return backup;
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        view = null;
    }

    /**
     * parseDouble throws on null or non-numeric text, so callers must check the text first. Both
     * bounds are inclusive, so "0.01" and "100000" pass while "0.005" is too small. A null roster,
     * meaning setSignupInfo was never called, makes a valid amount do nothing.
     */
    @Override
    public void submitPayment(String chargeText) {
        double amount = Double.parseDouble(chargeText);
        if (amount < 0.01) {
            view.showAmountTooSmall();
        } else if (amount > 100000.0) {
            view.showAmountTooLarge();
        } else if (roster != null) {
            // Cents are taken from the shortest decimal form of the parsed amount, so "12.34" gives
            // exactly 1234.
            amountCents = BigDecimal.valueOf(amount).multiply(new BigDecimal(100)).longValue();
            view.showLoading();
            enrollService.recharge(this, roster.studentId, roster.name, roster.mobile, amountCents, tempPurchaseId, new ApiCallbacks.ApiCallback<TXEEnrollSignupModel>() {
                @Override
                public void onModelResult(ApiResult result, TXEEnrollSignupModel model, Object extra) {
                    if (view != null && view.isViewAttached()) {
                        view.hideLoading();
                        if (result.code == 0L && model != null) {
                            // Payment success first tries to attach backup storage, then posts the
                            // completion event; the event does not wait for the storage request.
                            refundSignup(model);
                            EventUtils.postEvent(new EnrollCompleteEvent());
                        } else {
                            view.showError(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the view without a null check, so it is only safe to reach through the guarded
     * callbacks or while the view is set.
     */
    @Override
    public void showSignupDetail(TXEEnrollSignupModel signupDetail) {
        if (signupDetail.status == TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE) {
            view.showCompleted(signupDetail);
        } else {
            view.showSignupDetail(signupDetail);
        }
    }

    /**
     * A failed storage request still counts as a successful payment and shows the refund view
     * rather than an error.
     */
    @Override
    public void refundSignup(final TXEEnrollSignupModel signupDetail) {
        if (backup == null) {
            showSignupDetail(signupDetail);
        } else {
            // 预留的库存 id 用逗号连接，为空时传 0
            StringBuilder idsBuilder = new StringBuilder();
            // For storage ids 5 and 7 the joined text is "5,7"; with no items it becomes "0".
            if (backup.list != null && backup.list.size() > 0) {
                for (int i = 0; i < backup.list.size(); i++) {
                    idsBuilder.append(backup.list.get(i).storageId);
                    if (i != backup.list.size() - 1) {
                        idsBuilder.append(",");
                    }
                }
            }
            if (StringUtils.isEmpty(idsBuilder.toString())) {
                idsBuilder.append(0);
            }
            view.showLoading();
            enrollService.addOrgSignupStorage(this, signupDetail.signupPurchaseId, idsBuilder.toString(), "", backup.remark, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiResult result, Object extra) {
                    if (view != null && view.isViewAttached()) {
                        view.hideLoading();
                        if (result.code == 0L) {
                            showSignupDetail(signupDetail);
                        } else {
                            view.showRefund(signupDetail);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Matches the upper bound checked in submitPayment.
     */
    @Override
    public double getMaxAmount() {
        return 100000.00;
    }
}
