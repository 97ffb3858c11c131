/*
 * Pairs the address-edit presenter, which holds one address and submits it with a unit string,
 * with the view that shows the address, loading state, errors and save success.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

public class MapAddressContract {
    public interface MapAddressView extends BaseView<MapAddressPresenter>{

        void showAddress(TXMapAddressModel model);

        void showError(ApiResult result);

        void showLoading();

        void hideLoading();

        boolean isActive();

        void onSaveSuccess();
    }

    public interface MapAddressPresenter extends BasePresenter{

        TXMapAddressModel getAddress();

        void setAddress(TXMapAddressModel address);

        void submitAddress(String unit, boolean requireCheck);
    }
}
