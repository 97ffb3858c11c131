/*
 * Collects the student for an enrolment, by picking from a name search or by typing a name and
 * mobile that the server checks. All paths end in submitRoster, which copies in the payment info
 * and hands the roster to the view. Charge mode shows a roster dialog; roster mode passes it to a
 * RosterConfirmView. One roster model is shared and changed in place by the check, select and set
 * methods. At most one search request is kept so a newer query cancels the older one.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCheckStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollChargeModel;

import java.util.List;

/**
 * 名单调用&添加
 */
public class EnrollRosterPresenterImpl implements EnrollRosterContract.RosterPresenter {

    private EnrollRosterContract.RosterView view;
    private EnrollService enrollService = ServiceLocator.getInstance().getEnrollService();

    /**
     * The only search request tracked, replaced on each new search and cleared by cancelSearch.
     */
    private RequestHandle pendingRequest;

    /**
     * Passed as the request owner for search and charge-URL calls; release sets it to null.
     */
    private Object lock = new Object();

    private boolean isRosterMode = false;
    private boolean isChargeMode = false;

    private double payPrice;
    private long tempSignupPurchaseId;
    /**
     * Never null: it starts empty and setRoster replaces null with a fresh model.
     */
    private TXEEnrollRosterModel roster = new TXEEnrollRosterModel();

    public EnrollRosterPresenterImpl(EnrollRosterContract.RosterView view, boolean isRosterMode, boolean isChargeMode) {
        this.view = view;
        view.set(this);
        this.isRosterMode = isRosterMode;
        this.isChargeMode = isChargeMode;
    }

    @Override
    public void start() {

    }

    /**
     * Clears the view first, so a callback that arrives while the search is being cancelled is
     * dropped.
     */
    @Override
    public void release() {
        view = null;
        lock = null;
        cancelSearch();
    }

    @Override
    public void setPaymentInfo(double paidPrice, long tempSignupPurchaseId) {
        this.payPrice = paidPrice;
        this.tempSignupPurchaseId = tempSignupPurchaseId;
    }

    /**
     * Non-experience accounts can always enroll; experience accounts need permission 10302.
     */
    @Override
    public boolean canEnroll() {
        boolean isLimited = AccountManager.getInstance().isExperienceAccount();
        boolean hasPermission = AccountManager.getInstance().hasPermission(10302L);
        return !isLimited || hasPermission;
    }

    @Override
    public void setRoster(TXEEnrollRosterModel roster) {
        this.roster = roster;
        if (this.roster == null) {
            this.roster = new TXEEnrollRosterModel();
        }
    }

    /**
     * An old-student result stores the typed name and mobile and shows the found id. Otherwise, if
     * both fields match the roster, or both differ, the roster is submitted, the second case as a
     * new student with id 0. If only one field changed, for example the same name with a new
     * mobile, the dialog asks the user to choose between old and new.
     */
    @Override
    public void checkStudent(final String name, final String mobile) {
        view.showLoading();
        // Sends the current roster's studentId so the server can compare against that student.
        enrollService.checkStudent(this, roster.studentId, mobile, name, new ApiCallbacks.ApiCallback<TXEEnrollCheckStudentModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEEnrollCheckStudentModel model, Object extra) {
                if (view == null || !view.isViewAttached()) return;
                view.hideLoading();
                if (0L == result.code && model != null) {
                    if (TXErpModelConst.OrgEnrollCourseStudentType.OLD_STUDENT == model.type) {
                        roster.name = name;
                        roster.mobile = mobile;
                        view.showStudentId(model.studentId);
                    } else {
                        // name and mobile are dereferenced here, so callers must pass non-null
                        // values.
                        if (mobile.equals(roster.mobile) && name.equals(roster.name)) {
                            submitRoster();
                            return;
                        } else if (!mobile.equals(roster.mobile) && !name.equals(roster.name)) {
                            roster.studentId = 0;
                            roster.mobile = mobile;
                            roster.name = name;
                            submitRoster();
                            return;
                        }
                        view.showNewStudentDialog(name, mobile, roster.name, roster.mobile, roster.studentId);
                    }
                } else {
                    view.showError(result);
                }
            }
        });
    }

    /**
     * Keeps the roster's current name and mobile and only swaps in the id.
     */
    @Override
    public void selectStudent(long studentId) {
        roster.studentId = studentId;
        submitRoster();
    }

    /**
     * Id 0 marks a student not yet on file.
     */
    @Override
    public void setNewStudent(String name, String mobile) {
        roster.studentId = 0;
        roster.name = name;
        roster.mobile = mobile;
        submitRoster();
    }

    @Override
    public void setStudent(String name, String mobile, long studentId) {
        roster.studentId = studentId;
        roster.name = name;
        roster.mobile = mobile;
        submitRoster();
    }

    /**
     * Empty text sends nothing and leaves any earlier request running; otherwise the earlier
     * request is cancelled first.
     */
    @Override
    public void searchRoster(String text) {
        if (!StringUtils.isEmpty(text)) {
            if (pendingRequest != null) pendingRequest.cancel();
            pendingRequest = enrollService.searchStudentByName(lock, text, new ApiCallbacks.ListCallback<TXEEnrollRosterModel>() {
                @Override
                public void onListResult(ApiResult result, List<TXEEnrollRosterModel> data, Object extra) {
                    if (view == null || !view.isViewAttached()) return;
                    // A failed request and an empty list both show the empty state.
                    if (result.code == 0L && data != null && data.size() > 0) {
                        view.showRosters(data);
                    } else {
                        view.showEmpty();
                    }
                }
            });
        }
    }

    /**
     * startsWith checks the untrimmed text while the length check uses the trimmed text, so
     * "13800000000 " passes but " 13800000000" fails.
     */
    @Override
    public boolean isValidPhone(String mobile) {
        return !StringUtils.isEmpty(mobile) && mobile.startsWith("1") && mobile.trim().length() == 11;
    }

    @Override
    public void cancelSearch() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * On success the URL goes into a static holder and the view is not touched; only a failure
     * checks the view before showing an error.
     */
    @Override
    public void loadChargeUrl() {
        enrollService.getOrgEnrollCharge(lock, new ApiCallbacks.ApiCallback<TXEOrgEnrollChargeModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEOrgEnrollChargeModel model, Object extra) {
                if (0L == result.code) {
                    if (model.url != null) {
                        TXErpModelConst.StringHolder.text = model.url;
                    }
                } else {
                    if (view == null || !view.isViewAttached()) return;
                    view.showError(result);
                }
            }
        }, null);
    }

    @Override
    public boolean isRosterMode() {
        return isRosterMode;
    }

    @Override
    public TXEEnrollRosterModel getRoster() {
        return roster;
    }

    /**
     * Null or empty text gives false; "138****0000" gives true.
     */
    @Override
    public boolean isMasked(String text) {
        return !StringUtils.isEmpty(text) ? text.contains("*") : false;
    }

    /**
     * Charge mode takes priority over roster mode. With neither mode set, nothing is shown.
     */
    private void submitRoster() {
        roster.payPrice = payPrice;
        roster.tempSignupPurchaseId = tempSignupPurchaseId;
        if (isChargeMode) {
            view.showRosterDialog(roster, false);
        } else if (isRosterMode) {
            ((EnrollRosterContract.RosterConfirmView) view).showRoster(roster);
        }
    }
}
