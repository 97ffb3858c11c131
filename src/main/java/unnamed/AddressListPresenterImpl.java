/*
 * Drives the address list screen. It asks the repository for addresses, remembers the first one
 * returned as the selected address, and forwards the list or the error to the view. Removal
 * requests go through the repository, and on success the row is removed from the view. Callbacks
 * return early once destroy() has cleared the view or the view reports it is inactive, so replies
 * that arrive late are dropped.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.List;

public class AddressListPresenterImpl implements AddressListContract.AddressListPresenter{

    private MapDataFetcher repository = ImManagerProvider.getInstance().getConversationStore();
    private AddressListContract.AddressListView view;

    /**
     * Changed only through setEditMode, which also switches the view into the matching mode.
     */
    private boolean editMode = false;
    /**
     * -1 means nothing is selected; isSelected never matches it because it requires a positive id.
     */
    private long selectedId = -1;

    public AddressListPresenterImpl(AddressListContract.AddressListView view) {
        this.view = view;
        // Hands this presenter to the view, so the two are wired as soon as construction ends.
        view.set(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void loadAddresses() {
        ApiCallbacks.ListCallback callback = new ApiCallbacks.ListCallback<TXMapAddressModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXMapAddressModel> list, Object data) {
                if (view == null || !view.isActive()) {
                    return;
                }

                if (result.code == 0L) {
                    // 第一项作为选中地址
                    if (list != null && list.size() > 0) {
                        // With ids [12, 7] selectedId becomes 12; a null or empty list resets it
                        // to -1.
                        selectedId = list.get(0).id;
                    }else {
                        selectedId = -1;
                    }
                    view.showAddresses(list);
                } else {
                    // 加载失败
                    view.showLoadError(result);
                }
            }
        };

        // The same callback object fills both callback parameters.
        repository.loadAddressList(this, callback, callback);
    }

    @Override
    public void deleteAddress(final TXMapAddressModel address) {
        if(address != null){
            view.showDeleteProgress();
            repository.loadAddressById(this, address.id, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiResult result, Object data) {
                    if (view == null || !view.isActive()) {
                        return;
                    }

                    view.hideDeleteProgress();
                    if (result.code == 0L) {
                        view.removeAddress(address);
                    } else {
                        // 删除失败
                        view.showDeleteError(result);
                    }
                }
            });
        }
    }

    @Override
    public void setEditMode(boolean enable) {
        this.editMode = enable;

        if(editMode){
            view.showEditMode();
        }else {
            view.showNormalMode();
        }
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean isWithinLimit(int count) {
        // 99 is the largest count within the limit: 99 gives true and 100 gives false.
        return count < 100;
    }

    @Override
    public boolean isSelected(long addressId) {
        return addressId > 0 && selectedId == addressId;
    }
}
