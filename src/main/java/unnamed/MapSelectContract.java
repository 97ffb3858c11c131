/*
 * Declares the map address picker's view and presenter. The presenter reacts to map moves,
 * searches, selection and locating, and the view shows the city, the chosen point, nearby places
 * and the related errors. Two empty view interfaces mark the map page and the list page.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.List;

public class MapSelectContract {
    public interface MapSelectView extends BaseView<MapSelectPresenter> {

        /**
         * 当前所在城市
         */
        void showCity(String cityName);
        void showCityAndKeyword(String cityName, String keyword);

        /**
         * 当前选择的坐标
         */
        void showAddress(TXMapAddressModel address);

        /**
         * 逆/正地理编码失败，code 为错误码
         */
        void showGeoCoderError(long code);

        boolean isActive();

        void hideLoading();

        /**
         * 显示周边地点
         */
        void showAddresses(List<TXMapAddressModel> addresses);

        /**
         * 关键字检索失败，code 为错误码
         */
        void showPoiSearchError(long code);

        void appendAddresses(List<TXMapAddressModel> addresses);

        void moveMapTo(LatLng latLng);
    }

    public interface MapSelectPresenter extends BasePresenter {

        void init();

        void onMapMoved(LatLng latLng);

        void onAddressSelected(TXMapAddressModel address);

        void setKeyword(String keyword);

        void searchInCity(String city, String keyword);

        void locateMe();

        String getCity();

        String getKeyword();
        void setCity(String city);
        void setCityAndKeyword(String cityName, String keyword);

        void setPageIndex(int pageIndex);

        /**
         * True while the current city is the one the map was located in.
         */
        boolean isOriginCity();
    }

    /**
     * MapSelectFragment implements this, and because the BaseView type here is raw, its presenter
     * arrives as a plain Object.
     */
    public interface MapPageView extends BaseView{

    }

    public interface ListPageView extends BaseView{

    }
}
