/*
 * Presenter for a map-based address picker. It drives the map SDK's geocoder and POI city search
 * and turns their asynchronous results into TXMapAddressModel lists for the view. init must run
 * before onMapMoved, setCityAndKeyword or destroy, because only init creates geoCoder and
 * registers the result listeners. Moving the map reverse-geocodes the target point into nearby
 * places and the current city; a city search appends its results plus a trailing id -1 entry. The
 * mode set by setPageIndex decides whether forward geocoding moves the map and whether setCity
 * also updates originCity.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.ArrayList;
import java.util.List;

public class MapAddressPresenter implements MapSelectContract.MapSelectPresenter {

    private MapSelectContract.MapSelectView view;
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;

    private TXMapAddressModel addressModel;

    private String city;           //当前城市
    private String address;        //检索关键字
    private String originCity;     //原始检索中发现的地址所处城市
    /**
     * Starts at 1 and is replaced by setPageIndex. Mode 1 centres the map on geocoded points and
     * lets setCity update originCity.
     */
    private int mode = 1;

    /**
     * The presenter registers itself with the view on construction, so the view holds it before
     * init is called.
     */
    public MapAddressPresenter(MapSelectContract.MapSelectView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void init() {
        addressModel = new TXMapAddressModel();
        geoCoder = GeoCoder.newInstance();
        poiSearch = PoiSearch.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // After destroy nulls the view, or while the view reports itself inactive, late
                // results are dropped.
                if (null == view || !view.isActive()) {
                    return;
                }
                // Only a null result or a NETWORK_ERROR is reported, with a fixed error code.
                // Every other result takes the success branch.
                if (geoCodeResult == null || geoCodeResult.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                    view.showGeoCoderError(1012020010L);
                } else {
                    // In mode 1 the map moves to the geocoded point. In any other mode the stored
                    // city and keyword are shown instead.
                    if (getMode() == 1) {
                        view.moveMapTo(geoCodeResult.getLocation());
                    }else{
                        view.showCityAndKeyword(city,address);
                    }
                }

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (null == view || !view.isActive()) {
                    return;
                }
                if (result == null || result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                    view.showGeoCoderError(1012020010L);
                } else {
                    List<TXMapAddressModel> addressList = new ArrayList<>();
                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        for (PoiInfo poi : result.getPoiList()) {
                            // Bus and subway lines and stations are skipped. For example, five
                            // POIs that include two stations yield three models.
                            if (isTransitPoi(poi))
                                continue;
                            TXMapAddressModel model = new TXMapAddressModel();
                            model.city = poi.city;
                            model.name = poi.name;
                            model.description = poi.address;
                            model.latitude = poi.location.latitude;
                            model.longitude = poi.location.longitude;
                            addressList.add(model);
                        }
                    }
                    // city and originCity are updated, and the list is shown, only when an address
                    // detail exists; otherwise the built list is dropped. Both fields get the same
                    // value, so isOriginCity is true until setCity changes city outside mode 1.
                    if (result.getAddressDetail() != null) {
                        city = result.getAddressDetail().city;
                        originCity = city;
                        view.showCity(city);
                        view.showAddresses(addressList);
                    }
                }
            }
        });

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (null == view || !view.isActive()) {
                    return;
                }
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                    view.showPoiSearchError(1012020010L);
                } else {
                    List<TXMapAddressModel> addresses = new ArrayList<>();
                    if (null != poiResult.getAllPoi() && poiResult.getAllPoi().size() > 0) {
                        for (PoiInfo poi : poiResult.getAllPoi()) {
                            if (isTransitPoi(poi))
                                continue;
                            TXMapAddressModel model = new TXMapAddressModel();
                            model.city = poi.city;
                            model.name = poi.name;
                            model.description = poi.address;
                            model.latitude = poi.location.latitude;
                            model.longitude = poi.location.longitude;
                            addresses.add(model);
                        }
                    }
                    // 末尾的城市入口项
                    TXMapAddressModel model = new TXMapAddressModel();
                    // This empty entry with id -1 is added even when no POI passes the filter, so
                    // every appended list holds at least one row.
                    model.id = -1L;
                    addresses.add(model);
                    // Results are appended to the view's list, not set in place of it.
                    view.appendAddresses(addresses);
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // do nothing
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                // do nothing
            }
        });
    }

    @Override
    public void destroy() {
        // The view is cleared before the SDK objects are destroyed, so any callback that still
        // arrives stops at its null check.
        view = null;
        geoCoder.destroy();
        poiSearch.destroy();
    }

    @Override
    public void searchInCity(String city, String keywords) {
        // An empty city or keyword makes the call a no-op. Results arrive asynchronously, up to 10
        // per page.
        if (StringUtils.isEmpty(city) || StringUtils.isEmpty(keywords))
            return;
        if (poiSearch == null)
            poiSearch = PoiSearch.newInstance();
        poiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword(keywords)
                .pageCapacity(10));
    }

    @Override
    public void onMapMoved(LatLng target) {
        // A null target is ignored. The reverse-geocode result refreshes the city and the nearby
        // list.
        if (null != target)
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
    }

    @Override
    public void setCityAndKeyword(String city, String street) {
        // Needs both values. What happens on the result depends on the mode at the time the result
        // arrives.
        if (StringUtils.isEmpty(city) || StringUtils.isEmpty(street))
            return;
        geoCoder.geocode(new GeoCodeOption().city(city).address(street));
    }

    @Override
    public void onAddressSelected(final TXMapAddressModel address) {
        // Remembered as the current selection and passed straight to the view.
        addressModel = address;
        view.showAddress(address);
    }

    @Override
    public void locateMe() {
        // Here this only hides the loading indicator; no location request is made.
        view.hideLoading();
    }

    @Override
    public void setCity(String city) {
        // In mode 1 the new city also becomes the origin, so isOriginCity stays true. In other
        // modes only the current city changes, e.g. origin "A" with setCity("B") makes
        // isOriginCity false.
        if (getMode() == 1)
            originCity = city;
        this.city = city;
    }

    @Override
    public void setKeyword(String keyword) {
        this.address = keyword;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getKeyword() {
        return address;
    }

    @Override
    public void setPageIndex(int page) {
        // The page index is stored as the mode that getMode returns.
        this.mode = page;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean isOriginCity() {
        // If either city is null, the result is false.
        return null != city && null != originCity && city.equals(originCity);
    }

    /**
     * Matches the four transit POI types, which the result handlers leave out of address lists.
     */
    private boolean isTransitPoi(PoiInfo poiInfo) {
        return poiInfo.type == PoiInfo.POITYPE.BUS_LINE || poiInfo.type == PoiInfo.POITYPE.BUS_STATION
                || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE || poiInfo.type == PoiInfo.POITYPE.SUBWAY_STATION;
    }


}
