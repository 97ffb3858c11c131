/*
 * Lets the user pick a province and then a city, or take the current location, and returns the
 * choice to the caller as an activity result. onCreate configures a location client and requests
 * location permission, and fixes are handled in onLocated until one carries a city, which stops
 * the client. The list shows provinces at level 1 and cities at level 2. loadProvinces and
 * loadCities fetch areas from AreaManager and showAreas fills the adapter, while onAreaClicked and
 * onBackPressed move between the levels. Both ways of picking end in finishWithResult, which packs
 * the shared province, city, id and coordinate fields.
 */
package com.baijiahulian.tianxiao.account.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAreaModel;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AreaClickListener;
import unnamed.AreaListCallback;
import unnamed.AreaManager;
import unnamed.BaseListActivity2;
import unnamed.DataBindingUtil;
import unnamed.CityLocationListener;
import unnamed.LocationPermissionCallback;
import unnamed.PermissionRequester;
import unnamed.SelectCityBinding;
import unnamed.SubAreaCallback;

public class TXASelectCityActivity extends BaseListActivity2 implements View.OnClickListener {

    private SelectCityBinding binding;
    private AreaManager areaManager;

    /**
     * These six fields make up the result. A list pick sets names and ids with zero coordinates,
     * and a location pick sets names and coordinates with both ids zero, so a caller can tell the
     * two apart by which pair is zero.
     */
    private String province;
    private long provinceId;
    private String city;
    private long cityId;
    private double latitude;
    private double longitude;
    /**
     * True from startLocation until a fix with a city arrives; while it is true, taps on the
     * location text request location again instead of returning.
     */
    private boolean locating;

    private LocationClient locationClient;
    /**
     * One listener instance is kept so stopLocation unregisters the same object that startLocation
     * registered.
     */
    private BDLocationListener locationListener = new CityLocationListener(this);

    /**
     * Set by showAreas from the loading callback; onAreaClicked and onBackPressed branch on it.
     */
    private int level = 1; // 1:province  2:city


    /**
     * The caller gets RESULT_OK with the finishWithResult extras, or RESULT_CANCELED when back is
     * pressed at the province level.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXASelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The AreaManager singleton is fetched at construction, so it is ready before loadData calls
     * loadProvinces.
     */
    public TXASelectCityActivity() {
        areaManager = AreaManager.getInstance();
    }

    @Override
    protected boolean initLayout() {
        binding = (SelectCityBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_select_city);
        binding.locationText.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.txa_select_city));
        initTitleBar();
        initLocationClient();
        locate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    /**
     * Battery-saving mode with a 5000 ms scan span asks for a fix about every five seconds, in
     * bd09ll coordinates. Address lookup is required because onLocated ignores fixes without an
     * address city. The client is only configured here and does not start until startLocation.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * Called from onCreate and again when the location text is tapped before a usable fix; the
     * client is started through the permission callback, not here.
     */
    private void locate() {
        PermissionRequester.forLocation(this)
                .request(new LocationPermissionCallback(this));
    }

    private void stopLocation() {
        // The isStarted guard makes the call from onDestroy do nothing when onLocated has already
        // stopped the client.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new CityAdapter();
    }

    @Override
    protected void loadData() {
        // Every data load by the list base class starts at the province level.
        loadProvinces();
    }

    @Override
    protected void onAdapterSet() {

    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_location) {
            // While locating or before any fix, a tap retries the request. Otherwise the tag holds the last
            // BDLocation, which is returned with both ids set to 0 and its own coordinates.
            if (locating || v.getTag() == null) {
                locate();
            } else {
                try {
                    BDLocation location = (BDLocation) v.getTag();
                    Address address = location.getAddress();
                    province = address.province;
                    provinceId = 0;
                    city = address.city;
                    cityId = 0;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    finishWithResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At city level, back returns to provinces instead of closing; province and provinceId
        // keep the earlier pick until another province is chosen.
        if (level == 2) {
            level = 1;
            loadProvinces();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Starts the location client once location permission is granted. Each fix arrives in
     * onLocated.
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            locating = true;
            locationClient.registerLocationListener(locationListener);
            locationClient.start();
        }
    }

    /**
     * A fix fills the location shortcut; its tag keeps the fix for onClick.
     */
    public void onLocated(BDLocation location) {
        // Fixes without a resolved city are dropped, so the client keeps running and locating
        // stays true until one with a city arrives.
        if (location.getAddress() == null || location.getAddress().city == null) {
            return;
        }
        locating = false;
        binding.locationText.setTag(location);
        binding.locationText.setText(location.getAddress().city);
        stopLocation();
    }

    /**
     * Shows the loaded areas of the given level.
     */
    public void showAreas(int areaLevel, List<TXAAreaModel> areas) {
        // The adapter is cleared first so the old level's rows never mix with the new ones; a null
        // list leaves the list empty.
        level = areaLevel;
        adapter.clearData();
        if (areas != null) {
            adapter.addAll(areas);
        }
    }

    /**
     * A province opens its cities; a city returns the picked area.
     */
    public void onAreaClicked(TXAAreaModel model) {
        // The province name and id are stored before the city list loads, so finishWithResult
        // later reports the province and city picked together.
        if (level == 1) {
            province = model.name;
            provinceId = model.id;
            loadCities(model.id);
        } else {
            city = model.name;
            cityId = model.id;
            // Zeroed so a pick from the list never returns coordinates.
            latitude = 0;
            longitude = 0;
            finishWithResult();
        }
    }

    /**
     * Extras are province and city as strings, province_id and city_id as long, and latitude and
     * longitude as double. The caller must read each with the matching getter, for example
     * getLongExtra for the ids.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("province_id", provinceId);
        intent.putExtra("city_id", cityId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadProvinces() {
        // Shows the location shortcut that loadCities hides; the loading dialog is handed to
        // AreaListCallback with this activity.
        binding.locationCityText.setVisibility(View.VISIBLE);
        binding.locationText.setVisibility(View.VISIBLE);
        TXDialog dialog = TXDialogTemplate.showLoading(TXASelectCityActivity.this, getString(R.string.tx_loading));
        areaManager.getProvinces(this, new AreaListCallback(this, dialog));
    }

    private void loadCities(long provinceId) {
        // The location shortcut is hidden at city level, so a fix can only be returned from the
        // province list.
        binding.locationCityText.setVisibility(View.GONE);
        binding.locationText.setVisibility(View.GONE);
        TXDialog dialog = TXDialogTemplate.showLoading(TXASelectCityActivity.this, getString(R.string.tx_loading));
        areaManager.getCities(this, provinceId, new SubAreaCallback(this, dialog));
    }

    /**
     * Binds one TXAAreaModel row. Only the first row hides its divider, and a tap is handled by an
     * AreaClickListener built with this cell and the row's model.
     */
    public class CityCell implements BaseListCell {

        private View contentView;
        private View divider;
        private TextView nameView;

        private CityCell() {}

        @Override
        public void setData(Object o, int i) {
            bindModel((TXAAreaModel) o, i);
        }

        @Override
        public int getCellResource() {
            return R.layout.txa_item_select_city;
        }

        @Override
        public void initialChildViews(View view) {
            contentView = view.findViewById(R.id.ll_content);
            divider = view.findViewById(R.id.line);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        public void bindModel(final TXAAreaModel model, int position) {
            if (position == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            nameView.setText(model.name);

            contentView.setOnClickListener(new AreaClickListener(this, model));

        }
    }

    /**
     * Every row uses CityCell, whatever cellType is passed.
     */
    class CityAdapter extends BaseListDataAdapter<TXAAreaModel> {

        private CityAdapter() {}

        @Override
        protected BaseListCell<TXAAreaModel> createCell(int cellType) {
            return new CityCell();
        }

    }


}
