/*
 * Pairs the view and presenter interfaces of a roll-out selection screen. The presenter is given a
 * student and transfer to load, and takes order and lesson toggles and select-all requests. It
 * answers through View2 with rows, an amount, the select-all state, a confirm dialog or the final
 * submit request. The presenter registers itself with the view through set, as RollOutPresenter2
 * does in its constructor.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;

import java.util.List;

public class RollOutContract2 {
    public interface View2 extends ValueSetter<Presenter> {
        void showError(long code, String msg);

        void showEmpty();

        void showRows(List<TXETransferRollOutBaseModel> rows);

        void showContent();

        /**
         * The amount arrives already divided by 100 to two decimals.
         */
        void showRollOutAmount(double amount);

        void updateSelectAll(boolean isSelectAll);

        void showConfirmDialog();

        void showSubmitRequest(long studentId, long classId, long courseId, int amount, int number, boolean flag, TXModelConst.ChargeMode chargeMode,
                               List<TXETransferRollOutOrderModel> rollOutOrder, List<TXETransferRollOutLessonModel> rollOutLesson);

        boolean isActive();

    }

    public interface Presenter extends BasePresenter {
        void loadData(long studentId, long transferId);

        TXModelConst.ChargeMode getChargeMode();

        void toggleOrder(TXETransferRollOutOrderModel model);

        void toggleLesson(TXETransferRollOutLessonModel model);

        void selectAllLessons(boolean isSelectAll);

        void selectAllRows(boolean isSelectAll);

        void submit();

        void reset();

        void setParams(long studentId, long courseId, String courseName, String classTypeName, TXErpModelConst.OrgCourseType courseType);
    }
}
