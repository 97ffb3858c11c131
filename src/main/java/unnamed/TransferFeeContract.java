/*
 * Declares a transfer fee screen. The presenter is initialised with the roll-out arguments and
 * chosen course, and handles course changes, the amount the user types, the refund or charge
 * choice and backup parsing. The view shows counts, amounts, courses, confirmations and follow-up
 * screens, plus tips for the lowest price, the maximum charge and the maximum refund.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;

import java.util.List;

public class TransferFeeContract {

    public interface Presenter extends BasePresenter {
        void onCreate();

        /**
         * Takes the roll-out arguments (ids, total price in fen, lesson count, chosen orders and
         * lessons), whether the roll-out refunds, the charge mode and the course chosen there.
         */
        void init(long sourceId, long targetId, int totalPriceFen, int lessonCount, List<TXETransferRollOutOrderModel> rollOutOrders,
                  List<TXETransferRollOutLessonModel> rollOutLessons, boolean useRefund, TXModelConst.ChargeMode chargeMode,
                  TXEEnrollCourseModel course);

        void loadCourses();

        void refreshSummary();

        /**
         * Takes the amount as a double, while trimDecimal and isDecimalPoint below work on the raw
         * text.
         */
        void onAmountChanged(double amount);

        void validateAmount();

        void showBackUp();

        void handleTransferStatus();

        void chooseRefund();

        void chooseCharge();

        void changeCourse(TXEEnrollCourseModel course);

        /**
         * Takes an enroll backup as JSON; empty JSON keeps the current one.
         */
        void parseBackUp(String json);

        void retry();

        void submitTransfer();

        int getCourseType(TXEEnrollCourseModel course);

        TXEEnrollBakUpModel getBakUp();

        double getAmount();

        int getCount();

        /**
         * Both take the raw input text.
         */
        String trimDecimal(String s);

        boolean isDecimalPoint(String s);
    }

    public interface View2 extends BaseView<Presenter> {
        void showRollOutNumber(TXModelConst.ChargeMode chargeMode, int number);

        void showRollOutAmount(double amount);

        void showBackupEnroll(TXEEnrollBakUpModel enrollModel);

        void updateCourse(TXEEnrollCourseModel course);

        void showCourses(List<TXEEnrollCourseModel> courses);

        void replaceCourse(TXEEnrollCourseModel newCourse);

        /**
         * The amount to charge (type 1) or refund (type 2), put into the amount field.
         */
        void showRealAmount(double amount, int type);

        /**
         * Takes an int type alongside the amount, in the same way as showRealAmount.
         */
        void showCharge(double amount, int type);

        void setRealAmount(double amount);

        /**
         * Takes the amount together with both charge type and charge mode plus an hour count.
         */
        void showRealPrice(double amount, TXModelConst.ChargeType chargeType, TXModelConst.ChargeMode chargeMode, int hours);

        void showDeleteConfirm();

        void showCreateOrderConfirm();

        /**
         * Takes the id of the transfer whose check failed.
         */
        void showCheckError(long tranId);

        void showRemarkFailed();

        void showTransferDetail(long transferId);

        /**
         * Both follow-up screens take an order id and the roll-out quit flag.
         */
        void showChargeActivity(long orderId, boolean rollOutQuit);

        void showRefundActivity(long orderId, boolean rollOutQuit);

        void showLoading();

        void hideLoading();

        /**
         * Unlike the other contracts here, errors arrive as ApiError rather than ApiResult.
         */
        void showError(ApiError apiError);

        void showPriceLowestTips();

        void showMaxChargeTips();

        void showMaxRefundTips();
    }
}
