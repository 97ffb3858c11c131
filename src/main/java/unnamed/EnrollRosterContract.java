/*
 * Defines the contract for finding or adding the student on an enrolment. The view shows search
 * results, student checks, dialogs and errors. The presenter searches by text, checks a name and
 * mobile against existing students, and keeps the selected roster entry with its payment data.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;

import java.util.List;

/**
 * 名单相关的
 */

public class EnrollRosterContract {

    /**
     * Shared base; the two sub-views below pick the flow the presenter follows.
     */
    public interface RosterView extends BaseView<RosterPresenter> {

        boolean isViewAttached();

        void showStudentId(long studentId);

        void showError(ApiResult result);

        void showRosterDialog(TXEEnrollRosterModel roster, boolean noCharge);

        void showNewStudentDialog(String name, String mobile, String oldName, String oldMobile, long studentId);

        void showRosters(List<TXEEnrollRosterModel> rosterTableModel);

        void showEmpty();

        void hideLoading();

        void showLoading();

    }

    /**
     * Adds no methods; it only marks a view kind.
     */
    public interface RosterEmptyView extends RosterView {

    }

    /**
     * In roster mode the presenter casts its view to this type to deliver the chosen roster.
     */
    public interface RosterConfirmView extends RosterView {

        void showRoster(TXEEnrollRosterModel roster);

    }

    /**
     * Mode flags and payment info are fixed by the implementation's constructor and
     * setPaymentInfo.
     */
    public interface RosterPresenter extends BasePresenter {

        /**
         * 模糊查询
         */
        void searchRoster(String text);

        /**
         * 取消查询
         */
        void cancelSearch();

        /**
         * Decided from account state, not from the roster.
         */
        boolean canEnroll();

        /**
         * True when the text contains a mask character.
         */
        boolean isMasked(String text);

        boolean isValidPhone(String mobile);

        /**
         * @param paidPrice 实际需要支付的费用
         */
        void setPaymentInfo(double paidPrice, long tempSignupPurchaseId);

        void setRoster(TXEEnrollRosterModel roster);

        void checkStudent(String name, String mobile);

        void selectStudent(long studentId);

        void setStudent(String name, String mobile, long studentId);

        void setNewStudent(String name, String mobile);

        void loadChargeUrl();

        /**
         * Tells the view which flow the presenter was built for.
         */
        boolean isRosterMode();

        TXEEnrollRosterModel getRoster();

    }

}
