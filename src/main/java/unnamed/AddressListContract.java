/*
 * Pairs the address-list presenter, which loads and removes addresses and keeps an edit mode and a
 * selected id, with the view that renders the list, both modes, delete progress and errors.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.List;

public class AddressListContract {
    public interface AddressListPresenter extends BasePresenter{

        void loadAddresses();

        void deleteAddress(TXMapAddressModel model);

        boolean isWithinLimit(int count);

        void setEditMode(boolean enable);

        boolean isEditMode();

        boolean isSelected(long addressId);
    }

    public interface AddressListView extends BaseView<AddressListPresenter>{

        void showLoadError(ApiResult result);

        /**
         * Presenter callbacks check this before touching the view, so late replies are dropped.
         */
        boolean isActive();

        void showAddresses(List<TXMapAddressModel> addresses);

        void showNormalMode();

        void showEditMode();

        void showDeleteProgress();

        void hideDeleteProgress();

        void removeAddress(TXMapAddressModel model);

        void showDeleteError(ApiResult result);
    }
}
