/*
 * Declares a transfer records screen: the presenter loads records for a transfer and enrollment,
 * and the view shows them, a loading state, or an error header.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRecordModel;

import java.util.List;

public class TransferRecordContract {

    public interface Presenter extends BasePresenter {

        void loadRecords(long transferId, long enrollId);
    }

    public interface View2 extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void showRecordHeader(long errCode, String errMsg);

        void showRecords(List<TXETransferRecordModel> list);
    }
}
