/*
 * Keeps one address being edited and submits it. setAddress stores the first address it receives
 * and afterwards only copies location fields into it, so the id and unit survive moves on the map.
 * submitAddress writes the unit and then either shows the address directly or, when a search is
 * asked for, calls the repository: geocodeAddress for addresses that already have a positive id,
 * and searchAddress for new ones, whose returned id is copied onto the held address. Callbacks
 * drop their result once destroy() has cleared the view or the view is inactive.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

public class MapAddressPresenterImpl implements MapAddressContract.MapAddressPresenter {

    private MapDataFetcher repository = ImManagerProvider.getInstance().getConversationStore();
    private MapAddressContract.MapAddressView view;
    /**
     * Null until the first setAddress call; submitAddress does nothing while it is null.
     */
    private TXMapAddressModel address;

    public MapAddressPresenterImpl(MapAddressContract.MapAddressView view) {
        this.view = view;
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
    public void submitAddress(final String unit, boolean requireSearch) {
        if(address != null) {
            // The unit is set before either branch, so both the shown address and the sent address
            // carry it.
            address.unit = unit;

            // 不需要进行搜索
            if (!requireSearch) {
                view.showAddress(address);
            } else {
                view.showLoading();

                // 已存在的地址
                if (address.id > 0) {
                    // The reply data is not read; on success the locally held address is shown as
                    // it is.
                    repository.geocodeAddress(this, address, new ApiCallbacks.DataCallback() {
                        @Override
                        public void onDataBack(ApiResult result, Object data) {
                            if (view == null || !view.isActive()) {
                                return;
                            }

                            view.hideLoading();
                            if (result.code == 0L) {
                                view.onSaveSuccess();
                                // 返回新的地址
                                view.showAddress(address);
                            } else {
                                // 请求失败
                                view.showError(result);
                            }
                        }
                    });
                } else {
                    repository.searchAddress(this, address, new ApiCallbacks.ApiCallback<TXMapAddressModel>() {
                        @Override
                        public void onModelResult(ApiResult result, TXMapAddressModel model, Object data) {
                            if (view == null || !view.isActive()) {
                                return;
                            }

                            view.hideLoading();
                            if (result.code == 0L) {
                                view.onSaveSuccess();

                                // 返回新的地址
                                address.id = model.id;
                                view.showAddress(address);
                            } else {
                                // 请求失败
                                view.showError(result);
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void setAddress(TXMapAddressModel address) {
        // The first address is kept by reference, so later changes the caller makes to that object
        // show here too.
        if (this.address == null) {
            this.address = address;
        } else {
            // 只更新位置信息
            this.address.name = address.name;
            // For example, if the held address has id 5 and a unit and a new map point arrives,
            // the name, description, city, province, district and coordinates change, while id 5
            // and the unit stay.
            this.address.description = address.description;
            this.address.city = address.city;
            this.address.province = address.province;
            this.address.district = address.district;
            this.address.longitude = address.longitude;
            this.address.latitude = address.latitude;
        }
    }

    @Override
    public TXMapAddressModel getAddress() {
        return this.address;
    }
}
