package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;

import java.util.List;

/**
 * Pairs the transfer fee presenter with its view. The presenter takes the roll-out arguments and
 * chosen course, tracks amount, remark and count, and submits the transfer.
 */
public class TransferFeeContract {

    public interface Presenter extends BasePresenter {

        /**
         * Takes the same roll-out arguments that RollOutContract passes on, plus the course chosen
         * there.
         */
        void setTransferArgs(long orgId, long orgCourseId, int enrollCount, int enrollFlag, List<TXETransferRollOutOrderModel> transferRollOutModels,List<TXETransferRollOutLessonModel> transferRollOutLessonModel,  boolean fromSignup, TXModelConst.ChargeMode chargeMode, TXEEnrollCourseModel course);

        void setAmount(double amount);

        void setRemark(String remark);

        void refresh();

        void loadFee();

        void loadCourses();

        void loadBakUp();

        void onFeeChanged();

        void checkFee();

        void onCountChanged();

        void checkCourse();

        /**
         * Both methods take the raw input text.
         */
        boolean isValidAmount(String amount);

        String formatInput(String input);

        void selectCourse(TXEEnrollCourseModel course);

        int getCourseState(TXEEnrollCourseModel course);

        double getAmount();

        int getCount();

        TXEEnrollBakUpModel getBakUp();

        void submitTransfer();
    }

    /**
     * Amount and count each have a showX and a showDetailX variant, with a flag version for the
     * count.
     */
    public interface View2 extends BaseView<Presenter> {

        void showAmount(double amount);

        void showCount(long count);

        void showCountFlag(long count, boolean countFlag);

        void showDetailAmount(double amount);

        void showDetailCount(long count);

        void showDetailCountFlag(long count, boolean countFlag);

        void showReady();

        void showLoading();

        void showError(ApiResult result);

        void showCourses(List<TXEEnrollCourseModel> list);

        void showSelectedCourse(TXEEnrollCourseModel course);

        void showCourseLoaded();

        void showNoCourses();

        void showEmptyState();

        void showNetError();

        void showChargeMode(TXModelConst.ChargeMode chargeMode, int amount);

        void showBackupEnroll(TXEEnrollBakUpModel data);

        void showCourseDetail(TXEEnrollCourseModel course);

        void showSubmitting();

        void hideLoading();

        void showChargeInfo(double price, TXModelConst.ChargeType chargeType, TXModelConst.ChargeMode chargeMode, int enrollCount);

        void showAmountCount(double amount, int enrollCount);

        void showDetailAmountCount(double amount, int enrollCount);
    }
}
