/*
 * Lets the user pick a location on a map, or search by city and street keyword, and returns the
 * chosen address to the caller. Two fragments share one container and are swapped with hide and
 * show. The map fragment runs with presenter page index 1 and the suggestion list with page index
 * 2. The presenter holds the city, the keyword and the page index, runs the searches, and sends
 * results back through the view methods here, which forward them only to a fragment that is
 * active. A Baidu location fix is requested once after the location permission is granted. The
 * first callback stops the client and fills in the city, or a fallback city if none is set yet.
 */
package com.baijiahulian.tianxiao.ui.map.selectaddress;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;

import java.util.List;

import rx.functions.Action1;

import unnamed.AddressSuggestionFragment;
import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.MapAddressPresenter;
import unnamed.MapManager;
import unnamed.MapSelectContract;
import unnamed.MapSelectFragment;
import unnamed.PermissionHelper;
import unnamed.ToastHelper;

/**
 * Acts as its own Baidu location listener, receiving fixes in onReceiveLocation.
 */
public class TXAddressSelectActivity extends BaseActivity implements MapSelectContract.MapSelectView, View.OnClickListener, BDLocationListener {

    private View cityLayout;
    private TextView cityText;
    private EditText streetInput;

    private TextWatcher textWatcher;
    private MapSelectFragment mapFragment;
    private AddressSuggestionFragment suggestionFragment;

    private MapSelectContract.MapSelectPresenter presenter;

    private LocationClient locationClient;
    private MapSDKReceiver receiver;

    /**
     * Comes from the intent. Null means a new address. An id of 0 or less means a new address with
     * a preset position, and a positive id means an existing one is being edited.
     */
    private TXMapAddressModel address;
    /**
     * Only changes the title. It is applied after the other titles, so it overrides them.
     */
    private boolean fromStudentClue = false;

    public void setPresenter(MapSelectContract.MapSelectPresenter presenter) {
        this.presenter = presenter;
    }

    public static void start(Activity activity, boolean fromStudentClue, int requestCode) {
        Intent intent = new Intent(activity, TXAddressSelectActivity.class);
        intent.putExtra("intent.in.from.student.clue", fromStudentClue);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, but also passes an address so the map opens at its coordinates.
     */
    public static void startForEdit(Activity activity, TXMapAddressModel address, boolean fromStudentClue, int requestCode) {
        Intent intent = new Intent(activity, TXAddressSelectActivity.class);
        intent.putExtra("intent.in.from.student.clue", fromStudentClue);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        address = (TXMapAddressModel) getIntent().getSerializableExtra("address");
        fromStudentClue = getIntent().getBooleanExtra("intent.in.from.student.clue", false);
        initLocation();

        // presenter.init() on the next line needs the presenter field to be set by then, through
        // setPresenter.
        new MapAddressPresenter(this);
        presenter.init();

        // Both fragments are created up front because every transaction below hides one of them.
        mapFragment = MapSelectFragment.newInstance();
        mapFragment.setPresenter(presenter);
        suggestionFragment = AddressSuggestionFragment.newInstance();
        suggestionFragment.setPresenter(presenter);

        // Only the case with no address calls hideLoading, which requests permission and starts
        // location. The other two cases move the map to the stored coordinates and city. For
        // example, an address with id 0 gets the "add" title but opens at its own position.
        if (address == null) {
            setTitleText(this.getString(R.string.tx_map_add_address));
            hideLoading();
            showMapFragment();
        } else if (address.id <= 0) {
            setTitleText(getString(R.string.tx_map_add_address));
            moveMapTo(new LatLng(address.latitude, address.longitude));
            showCity(address.city);
        } else {
            setTitleText(getString(R.string.tx_map_edit_address));
            moveMapTo(new LatLng(address.latitude, address.longitude));
            showCity(address.city);
        }

        if (fromStudentClue) {
            setTitleText(getString(R.string.tx_map_edit_reside_zone));
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_select_address);

        cityText = (TextView) findViewById(R.id.tv_city);
        streetInput = (EditText) findViewById(R.id.et_street);
        cityLayout = findViewById(R.id.ll_city);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty trimmed keyword goes to setKeyword and opens the suggestions. Empty
                // text clears the suggestions, returns to the map and repeats the city search
                // unless the city is still the located one.
                String city = cityText.getText().toString().trim();
                if (s.toString().trim().length() > 0) {
                    presenter.setKeyword(s.toString().trim());
                    showCityAndKeyword(city, s.toString().trim());
                } else {
                    presenter.setKeyword("");
                    suggestionFragment.clearAddresses();
                    showMapFragment();

                    if (!presenter.isOriginCity()) {
                        presenter.setCityAndKeyword(city, city);
                    }
                }
            }
        };
        streetInput.addTextChangedListener(textWatcher);

        cityLayout.setOnClickListener(this);

        return true;
    }

    @Override
    public void showCity(String city) {
        cityText.setText(city);
    }

    /**
     * The watcher is detached while setting text so the change does not start a search or swap
     * fragments. It is reattached afterwards, and the cursor goes to the end when there is text.
     */
    public void showStreet(String street) {
        streetInput.removeTextChangedListener(textWatcher);
        streetInput.setText(street);
        if (!TextUtils.isEmpty(street)) {
            streetInput.setSelection(streetInput.getText().length());
        }
        streetInput.addTextChangedListener(textWatcher);
    }

    /**
     * On first use the fragment is added with a tag. After that it is only shown again.
     * commitAllowingStateLoss lets the commit run even after the state is saved, and such a change
     * may be lost on restore.
     */
    public void showMapFragment() {
        presenter.setPageIndex(1);
        if (mapFragment == null) {
            mapFragment = MapSelectFragment.newInstance();
            mapFragment.setPresenter(presenter);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mapFragment.isAdded()) {
            transaction.hide(suggestionFragment).show(mapFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(suggestionFragment).add(R.id.fl_map, mapFragment, "TXAddressSelectMapFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Null is ignored. If the map is already attached it moves at once and the presenter is told
     * through onMapMoved. Otherwise the coordinates travel as "latitude" and "longitude"
     * arguments, and onMapMoved is not called from here.
     */
    @Override
    public void moveMapTo(LatLng latLng) {
        if (latLng != null) {
            presenter.setPageIndex(1);
            if (mapFragment == null) {
                mapFragment = MapSelectFragment.newInstance();
                mapFragment.setPresenter(presenter);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mapFragment.isAdded()) {
                transaction.hide(suggestionFragment).show(mapFragment).commitAllowingStateLoss();
                mapFragment.moveMapTo(latLng);
                presenter.onMapMoved(latLng);
            } else {
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latLng.latitude);
                bundle.putDouble("longitude", latLng.longitude);
                mapFragment.setArguments(bundle);
                transaction.hide(suggestionFragment).add(R.id.fl_map, mapFragment, "TXAddressSelectMapFragment").show(mapFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Mirrors moveMapTo for the suggestion list. Only an attached fragment triggers searchInCity
     * directly. A first show passes "city" and "street" as arguments instead.
     */
    @Override
    public void showCityAndKeyword(String city, String keyword) {
        presenter.setPageIndex(2);
        if (suggestionFragment == null) {
            suggestionFragment = AddressSuggestionFragment.newInstance();
            suggestionFragment.setPresenter(presenter);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (suggestionFragment.isAdded()) {
            transaction.hide(mapFragment).show(suggestionFragment).commitAllowingStateLoss();
            presenter.searchInCity(city, keyword);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("city", city);
            bundle.putString("street", keyword);
            suggestionFragment.setArguments(bundle);
            transaction.hide(mapFragment).add(R.id.fl_map, suggestionFragment, "TXAddressSelectSuggestionFragment").show(suggestionFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Results that arrive while the matching fragment is inactive are dropped. The same holds for
     * the three methods below.
     */
    @Override
    public void showAddresses(List<TXMapAddressModel> addresses) {
        if (mapFragment != null && mapFragment.isActive()) {
            mapFragment.showAddresses(addresses);
        }
    }

    @Override
    public void showGeoCoderError(long id) {
        if (mapFragment != null && mapFragment.isActive()) {
            mapFragment.loadNearbyAddresses(id, TXAddressSelectActivity.this.getString(R.string.tx_map_network_error));
        }
    }

    @Override
    public void appendAddresses(List<TXMapAddressModel> addresses) {
        if (suggestionFragment != null && suggestionFragment.isActive()) {
            suggestionFragment.showAddresses(addresses);
        }
    }

    @Override
    public void showPoiSearchError(long id) {
        if (suggestionFragment != null && suggestionFragment.isActive()) {
            suggestionFragment.showError(id, TXAddressSelectActivity.this.getString(R.string.tx_map_network_error));
        }
    }

    public void openCitySelect() {
        TXSelectCityActivity.launch(this, 100);
    }

    /**
     * Null is ignored. Otherwise the address is returned under "address", as the list screen
     * expects.
     */
    @Override
    public void showAddress(TXMapAddressModel address) {
        if (address != null) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 地图相关的
     */

    public void initLocation() {
        // The map manager is set up before the location client. The client is configured here but
        // started only in hideLoading after permission is granted. Requesting the address makes
        // getCity available in the callback.
        MapManager.getInstance().init(this);

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        int span = 5000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);

        // The receiver is registered here and unregistered in onDestroy only when it is non-null.
        registerNetworkReceiver();
    }

    @Override
    public void hideLoading() {
        // A granted permission registers this activity as listener and starts the client. A denied
        // one shows a toast and falls back to the default city.
        PermissionHelper.requestLocationPermission(this).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                onPermissionResult(result);
            }

            public void onPermissionResult(Boolean allGranted) {
                if (allGranted) {
                    locationClient.registerLocationListener(TXAddressSelectActivity.this);
                    locationClient.start();
                } else {
                    ToastHelper.showText(TXAddressSelectActivity.this.getString(R.string.tx_location_permission_fail));
                    showLocationFailed();
                }
            }
        });
    }

    /**
     * Does nothing unless the client is running, so later calls after the first fix have no
     * effect.
     */
    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
    }

    public void registerNetworkReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        receiver = new MapSDKReceiver();
        registerReceiver(receiver, iFilter);
    }

    public void unregisterNetworkReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * 百度定位SDK
     */
    @Override
    public void onReceiveLocation(final BDLocation location) {
        // Stopping on the first callback means only one fix is used, even though a scan span is
        // set.
        stopLocation();
        int code = location.getLocType();
        // any location type other than these is handled as a failure
        if (code != 61 &&
                code != 161 &&
                code != 66 &&
                code != 65) {
            // A failed fix shows the fallback only when the presenter has no city yet, so a city
            // picked earlier is kept. The isActive checks skip work once the activity is no longer
            // active.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActive() && TextUtils.isEmpty(presenter.getCity())) {
                        showLocationFailed();
                    }
                }
            });
        } else {
            // moveMapTo also tells the presenter about the new position when the map fragment is
            // already attached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        showCity(location.getCity());
                        presenter.setCity(location.getCity());
                        moveMapTo(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
            });
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    /**
     * The fallback city from resources is shown, stored, and searched with the city name as both
     * the city and the keyword.
     */
    private void showLocationFailed() {
        String city = getString(R.string.tx_map_location_fial_city);
        showCity(city);
        presenter.setCity(city);
        presenter.setCityAndKeyword(city, city);
    }

    /**
     * Only logs the two map SDK broadcasts registered in registerNetworkReceiver. Nothing on
     * screen changes.
     */
    public class MapSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("permission check error")) {
                ChunkedLogger.debug("TXAddressSelectActivity", getString(R.string.tx_map_key_validate_error));
            } else if (action.equals("network error")) {
                ChunkedLogger.debug("TXAddressSelectActivity", getString(R.string.tx_map_network_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Location and the receiver are released before the presenter, and super runs last.
        stopLocation();
        if (receiver != null) {
            unregisterNetworkReceiver();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_city) {
            openCitySelect();
        }
    }

    /**
     * A first back press with text clears the input. Through the watcher that also returns to the
     * map. A second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (streetInput.getText().toString().trim().length() > 0) {
            streetInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 100 comes from openCitySelect. The typed keyword is kept and redisplayed
            // through showStreet without firing the watcher. The presenter then searches with the
            // new city name as both the city and the keyword.
            if (requestCode == 100) {
                String city = data.getStringExtra("city");
                String key = streetInput.getText().toString().trim();

                showCity(city);
                showStreet(key);

                presenter.setCity(city);
                presenter.setKeyword(key);
                presenter.setCityAndKeyword(city, city);
            }
        }
    }
}
