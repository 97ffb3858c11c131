/*
 * Shows a map with a list of nearby places and reports each settled map center to the presenter,
 * which supplies the places. Setup happens in onActivityCreated: the map is found and zoomed to
 * level 14, then the arguments either fill the list from a passed place list or move the map to
 * passed coordinates. The fragment forwards its own lifecycle calls to the map. A network listener
 * re-centers the map on the argument coordinates once a 3G, 4G or Wi-Fi connection appears. List
 * taps and refreshes are routed to the presenter.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectActivity;

import java.util.List;

public class MapSelectFragment extends BaseListFragment3 implements MapSelectContract.MapPageView,
        View.OnClickListener,BaiduMap.OnMapStatusChangeListener, TXNetworkChangeManager.NetworkChangeListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private View autoLocateButton;

    /**
     * Must be set through setPresenter before the map moves or a list event arrives, because those
     * paths call it directly.
     */
    private MapSelectContract.MapSelectPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // Bridges the raw BaseView setter to the typed one; a presenter of any other type fails
        // the cast.
        setPresenter((MapSelectContract.MapSelectPresenter) presenter);
    }

    @Override
    public void onItemClick(Object data, View view) {
        // The list hands rows over as plain Objects; they are expected to be TXMapAddressModel.
        onAddressClick((TXMapAddressModel) data, view);
    }

    @Override
    public void onLoadMore(Object data) {
        onLoadMoreAddress((TXMapAddressModel) data);
    }

    public static MapSelectFragment newInstance() {
        MapSelectFragment fragment = new MapSelectFragment();

        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_select_address_map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mapView = (MapView) getView().findViewById(R.id.mv_map);
        autoLocateButton = getView().findViewById(R.id.view_auto_location);
        autoLocateButton.setOnClickListener(this);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(this);
        // Zoom level 14 is applied again by moveMapTo after each re-center.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        mapView.onResume();

        // 传入的poi列表或坐标
        Bundle arg = getArguments();
        if (arg != null) {
            // A place list takes precedence; the coordinates are read only when no list was
            // passed.
            List<TXMapAddressModel> models = (List<TXMapAddressModel>) arg.getSerializable("poi.list");
            if (models != null) {
                showAddresses(models);
            } else {
                // A missing key yields 0.0, so without coordinates the map goes to 0,0 and the
                // presenter is told about that point.
                double x = arg.getDouble("latitude");
                double y = arg.getDouble("longitude");
                moveMapTo(new LatLng(x, y));
            }
        }

        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(getActivity());
                // Returning false leaves the touch unconsumed, so hiding the keyboard does not
                // block other touch handling.
                return false;
            }
        });

        // 隐藏放大缩小按钮和比例尺，logo移到右下角
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mapView.showScaleControl(false);
        // Paired with removeListener in onDestroyView.
        TXNetworkChangeManager.getInstance(getContext()).addListener(this);
    }

    public void setPresenter(MapSelectContract.MapSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is assigned only in onActivityCreated, so lifecycle calls that arrive earlier
        // are skipped.
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TXNetworkChangeManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    protected int getListViewId() {
        return R.id.rv_listview;
    }

    public void onLoadMoreAddress(TXMapAddressModel address) {

    }

    @Override
    public void onRefresh() {
        if (baiduMap != null && baiduMap.getMapStatus() != null) {
            // A refresh re-queries places for the current map center instead of reloading stored
            // rows.
            presenter.onMapMoved(baiduMap.getMapStatus().target);
        }
    }

    @Override
    public Cell<TXMapAddressModel> onCreateCell(int type) {
        return new AddressSelectCell();
    }

    /**
     * 只负责处理点击事件
     */
    public void onAddressClick(TXMapAddressModel data, View view) {
        // Null rows are ignored; the presenter decides what selecting an address means.
        if (data != null){
            presenter.onAddressSelected(data);
        }
    }

    public void showAddresses(List<TXMapAddressModel> addresses) {
        // 添加数据，并通知view数据已经刷新
        listView.setAllData(addresses);
        // Ends the list's refresh state once the new rows are in place.
        listView.stopRefresh();
    }

    public void loadNearbyAddresses(final long areaCode, final String keyword) {
        // The list is cleared first. The error is posted so it is shown on a later pass of the
        // view's message queue.
        listView.setAllData(null);
        listView.post(new Runnable() {
            @Override
            public void run() {
                // areaCode and keyword are passed through unchanged to the list's error display.
                listView.showError(getContext(), areaCode, keyword);
            }
        });
    }

    public void moveMapTo(LatLng latLng) {
        if (latLng != null) {
            // Centers the map first without animation, then animates the zoom to 14, and only then
            // asks the presenter for places at the new point.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
            baiduMap.animateMapStatus(mapStatusUpdate);
            presenter.onMapMoved(latLng);
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Only finished moves are reported, so a drag produces one presenter call rather than one per
     * change; the start and change callbacks are left empty.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus != null && mapStatus.target != null) {
            presenter.onMapMoved(mapStatus.target);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_auto_location){
            presenter.locateMe();
        }
    }

    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus networkStatus) {
        // Any other status is ignored.
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.CONNECTED_3G
                || networkStatus
                == TXNetworkChangeManager.NetworkStatus.CONNECTED_4G
                || networkStatus
                == TXNetworkChangeManager.NetworkStatus.CONNECTED_WIFI) {

            Bundle arg = getArguments();
            // When arguments exist, the map is re-centered on the argument coordinates even if a
            // place list was passed, so it goes to 0,0 when those keys were never set.
            if (arg != null) {
                double x = arg.getDouble("latitude");
                double y = arg.getDouble("longitude");
                moveMapTo(new LatLng(x, y));
            } else if (getActivity() != null) {
                // Without arguments the host must be a TXAddressSelectActivity, and its loading
                // state is hidden.
                TXAddressSelectActivity activity = (TXAddressSelectActivity) getActivity();
                if (activity != null) {
                    activity.hideLoading();
                }
            }
        }
    }
}
