/*
 * Declares a roll-out screen. The presenter holds the roll-out arguments, pages through an
 * organisation's courses with two separate page counters and tracks one selected course. The view
 * shows the course lists, the selection and errors by page, and finally receives the collected
 * roll-out data together with the chosen course.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;

import java.util.List;

public class RollOutContract {

    public interface Presenter extends BasePresenter {

        void setRollOutArgs(long orgId, long enrollId, long orgCourseId, int enrollCount, int enrollFlag, boolean fromSignup, TXModelConst.ChargeMode chargeMode,List<TXETransferRollOutOrderModel> transferRollOutOrderModels,List<TXETransferRollOutLessonModel> transferRollOutLessonModel);

        /**
         * Returns the request handle so the caller can cancel it; isLoadMore picks which page
         * counter a successful result advances.
         */
        RequestHandle loadCourseList(String courseName, long orgId, int pageIndex, boolean isLoadMore);

        void reloadCourses();

        void selectCourse(TXEEnrollCourseModel course);

        int courseSelectState(TXEEnrollCourseModel course);

        int pageIndexFirst();

        int pageIndexSecond();

        boolean isSameCourse(TXEEnrollCourseModel course);
    }

    public interface View2 extends BaseView<Presenter> {

        void showLoading();

        void showError(ApiResult apiResult);

        /**
         * Both title methods take the error code and message of a failed page load; the first
         * serves page 1, the alternate one every later page.
         */
        void showCourseTitle(long errCode, String errMsg);

        void showCourseTitleAlt(long errCode, String errMsg);

        void showCourses(List<TXEEnrollCourseModel> list);

        void showMoreCourses(List<TXEEnrollCourseModel> list);

        void showSelectedCourse(TXEEnrollCourseModel course);

        void showRollOutData(long orgId, long enrollId, int enrollCount, int enrollFlag, boolean fromSignup, TXModelConst.ChargeMode chargeMode, List<TXETransferRollOutOrderModel> list,List<TXETransferRollOutLessonModel> listlesson, TXEEnrollCourseModel selectedCourse);

        void showCourseLoaded();

        void showNoCourses();
    }
}
