/*
 * Drives course selection for a roll-out. setRollOutArgs stores the enrollment data to pass on,
 * and loadCourseList fetches pages of the organisation's courses with the current course removed.
 * selectCourse checks the chosen course with the server before handing all stored arguments plus
 * that course to the view. Two page counters advance separately, one for plain loads and one for
 * load-more, and start resets both to 1. Every request carries the lock object, and release
 * cancels the course-check request and nulls the lock and view.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;

import java.util.ArrayList;
import java.util.List;

public class RollOutPresenter implements RollOutContract.Presenter {

    private RollOutContract.View2 view;

    private EnrollService dataSource;

    private long orgId;
    private TXEEnrollCourseModel selectedCourse;
    private long enrollId;
    private long orgCourseId;
    private int enrollCount;
    private int enrollFlag;
    private boolean fromSignup;
    private TXModelConst.ChargeMode chargeMode;
    private List<TXETransferRollOutOrderModel> transferRollOutOrderModels;
    private List<TXETransferRollOutLessonModel> transferRollOutLessonModels;
    /**
     * Next page to request for plain loads and for load-more; each becomes the loaded page plus
     * one after a successful load.
     */
    private int firstPageIndex = 1, secondPageIndex = 1;

    /**
     * Created in the constructor and nulled by release; the course-check callback uses that null
     * to drop late results.
     */
    private Object lock;

    private RequestHandle courseRequest;

    public RollOutPresenter(RollOutContract.View2 view) {
        this.dataSource = ServiceLocator.getInstance().getEnrollService();

        this.lock = new Object();

        this.view = view;
        this.view.set(this);
    }

    @Override
    public void start() {
        firstPageIndex = 1;
        secondPageIndex = 1;
    }

    @Override
    public void release() {
        if (courseRequest != null) {
            courseRequest.cancel();
            courseRequest = null;
        }
        lock = null;
        view = null;

    }

    @Override
    public void setRollOutArgs(long orgId, long enrollId, long orgCourseId, int enrollCount, int enrollFlag, boolean fromSignup,TXModelConst.ChargeMode chargeMode,List<TXETransferRollOutOrderModel> transferRollOutOrderModels,List<TXETransferRollOutLessonModel> transferRollOutLessonModels) {
        this.orgId = orgId;
        this.enrollId = enrollId;
        this.orgCourseId = orgCourseId;
        this.enrollCount = enrollCount;
        this.enrollFlag = enrollFlag;
        this.fromSignup = fromSignup;
        this.chargeMode = chargeMode;
        this.transferRollOutOrderModels = transferRollOutOrderModels;
        this.transferRollOutLessonModels = transferRollOutLessonModels;
    }

    @Override
    public void selectCourse(TXEEnrollCourseModel course) {
        // A null course is ignored; otherwise the view shows it as selected at once, before the
        // server check answers.
        if (course != null) {
            view.showSelectedCourse(course);

            selectedCourse = course;

            if (courseRequest != null) {
                courseRequest.cancel();
            }
            view.showLoading();

            courseRequest = dataSource.checkSignupInfo(lock, orgId, String.valueOf(course.orgCourseId), new ApiCallbacks.ListCallback<TXEEnrollCourseInfoModel>() {
                @Override
                public void onResult(ApiResult apiResult, List<TXEEnrollCourseInfoModel> listing, Object o) {
                    if (lock == null) {
                        return;
                    }
                    view.showCourseLoaded();

                    if (0L == apiResult.code) {
                        // A non-empty info list from the check leads to showNoCourses; only an
                        // empty or null list passes the stored arguments and selected course on to
                        // showRollOutData.
                        if(listing!=null&&!listing.isEmpty()){
                            view.showNoCourses();
                        }else{
                            view.showRollOutData(orgId, enrollId, enrollCount, enrollFlag, fromSignup,chargeMode, transferRollOutOrderModels,transferRollOutLessonModels,selectedCourse);
                        }
                    } else {
                        view.showError(apiResult);
                    }
                }
            }, null);
        }
    }

    @Override
    public RequestHandle loadCourseList(String courseName, long orgId, final int pageIndex, final boolean isLoadMore) {
        // The orgId given here replaces the stored one, so later course checks use it.
        this.orgId = orgId;
        return dataSource.getOrgCourses(lock, courseName, pageIndex, orgId, new ApiCallbacks.ApiCallback<TXEEnrollCourseListModel>() {
            @Override
            public void onResult(ApiResult apiResult, TXEEnrollCourseListModel result, Object extra) {
                // extra is read as the page that was loaded; pageIndex is handed to getOrgCourses
                // as its last argument. For example, a successful plain load of page 1 calls
                // showCourses and sets firstPageIndex to 2, while a load-more of page 3 calls
                // showMoreCourses and sets secondPageIndex to 4.
                int loadPageIndex = (int) extra;

                if (0L == apiResult.code) {
                    if (1 == loadPageIndex) {
                        view.showCourses(excludeCurrentCourse(result.list));
                    } else {
                        view.showMoreCourses(excludeCurrentCourse(result.list));
                    }

                    if (isLoadMore) {
                        RollOutPresenter.this.secondPageIndex = loadPageIndex + 1;
                    } else {
                        RollOutPresenter.this.firstPageIndex = loadPageIndex + 1;
                    }
                } else {
                    // On failure page 1 reports through showCourseTitle and any other page through
                    // showCourseTitleAlt; neither counter moves.
                    if (1 == loadPageIndex) {
                        view.showCourseTitle(apiResult.code, apiResult.msg);
                    } else {
                        view.showCourseTitleAlt(apiResult.code, apiResult.msg);
                    }
                }
            }
        }, pageIndex);
    }

    @Override
    public int pageIndexFirst() {
        return firstPageIndex;
    }

    @Override
    public int pageIndexSecond() {
        return secondPageIndex;
    }

    @Override
    public void reloadCourses() {
        // Sends the stored arguments with the current selection, which is still null if no course
        // has been chosen.
        view.showRollOutData(orgId, enrollId, enrollCount, enrollFlag, fromSignup, chargeMode,transferRollOutOrderModels,transferRollOutLessonModels,selectedCourse);
    }

    @Override
    public int courseSelectState(TXEEnrollCourseModel course) {
        // Returns 1 when the course is non-null and either no course is selected yet or its
        // orgCourseId matches the selected one; a null course or a different id gives 2.
        if (course != null && (selectedCourse != null && course != null && selectedCourse.orgCourseId == course.orgCourseId || course != null && selectedCourse == null)) {
            return 1;
        }

        return 2;
    }

    @Override
    public boolean isSameCourse(TXEEnrollCourseModel course) {
        if (course != null && selectedCourse != null && course.orgCourseId == selectedCourse.orgCourseId) {
            return true;
        }

        return false;
    }

    private List<TXEEnrollCourseModel> excludeCurrentCourse(List<TXEEnrollCourseModel> courses) {
        // A null or empty page becomes null rather than an empty list.
        if (courses == null || courses.size() == 0) {
            return null;
        }

        List<TXEEnrollCourseModel> result = new ArrayList<>(courses);
        // Removes only the first course whose id matches orgCourseId from the copy; breaking
        // straight after the removal stops the loop before the iterator sees the changed list.
        for (TXEEnrollCourseModel course : result) {
            if (course.orgCourseId == orgCourseId) {
                result.remove(course);
                break;
            }
        }
        return result;
    }
}
