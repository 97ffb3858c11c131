/*
 * Declares the presenter and view contracts for the roll-out transfer screen, pairing a presenter
 * that is told about changed counts with a view that renders course info, amounts, counts and
 * loading, empty or network-error states.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferCourseInfoModel;

public class TransferRollOutContract {
    public interface Presenter extends BasePresenter {
        /**
         * Takes the card id together with both the roll-out and roll-in counts in a single call.
         */
        void onTransferChanged(long cardId, long rollOutCount, long rollInCount);
    }

    public interface View2 extends BaseView<Presenter> {
        void showCourseInfo(TXETransferCourseInfoModel course);

        void showAmount(double amount, String desc, DateValue date);

        void showTransferCourse(TXETransferCourseInfoModel transferCourseInfo);

        void showBackupEnroll(TXEEnrollBakUpModel backupEnroll);

        void showAmountDetail(double amount, String desc, DateValue date);

        void showCount(long number);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showNetError();

        void showMessage(String title, String message);

        boolean isActive();
    }
}
