/*
 * Lets the user pick a city and returns the choice to the caller as an activity result. The list
 * first shows provinces from areaDataSource. Tapping a province loads its cities and switches
 * selectionLevel to city level, and tapping a city returns it; back from city level goes back to
 * the provinces. When auto-locate is on, a one-shot location fix fills a row at the top, and
 * tapping that row returns the located province, city and coordinates instead. The choice is held
 * in the selected* fields, which returnResult packs into the result Intent.
 */
package com.baijiahulian.tianxiao.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXAreaModel;

import java.util.List;

import rx.functions.Action1;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ImManagerProvider;
import unnamed.MapDataFetcher;
import unnamed.PermissionHelper;
import unnamed.SelectCityBinding;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXSelectCityActivity extends BaseListActivity3<TXAreaModel>
        implements View.OnClickListener,BDLocationListener {

  private MapDataFetcher areaDataSource = ImManagerProvider.getInstance().getConversationStore();
  private SelectCityBinding binding;

  private LocationClient locationClient;
  /**
   * Set by onReceiveLocation; while true, tapping the location row asks for permission and locates
   * again instead of returning a result.
   */
  private boolean locationFailed;   // 定位失败
  /**
   * Defaults to true and is overwritten in onCreate from the "auto_location" extra, which only
   * launchWithoutAutoLocate sets, to false.
   */
  private boolean autoLocate = true;

  //<editor-fold desc="openSelect">
  public static void launch(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, TXSelectCityActivity.class), requestCode);
  }
  public static void launchWithoutAutoLocate(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, TXSelectCityActivity.class);
    intent.putExtra("auto_location", false);
    activity.startActivityForResult(intent, requestCode);
  }
  //</editor-fold>

  @Override
  protected boolean initContentView() {
    binding = (SelectCityBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_select_city);
    // onClick acts only on a view whose id is tv_location, so this row's taps are handled only if
    // locationText carries that id.
    binding.locationText.setOnClickListener(this);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    autoLocate = getIntent().getBooleanExtra("auto_location", true);

    setTitleText(getString(R.string.tx_select_city));
    initTitleBar();

    // Must run before requestPermissionAndLocate, whose callback uses locationClient. With
    // auto-locate off the located-city row stays hidden, so no tap starts a location.
    initLocation();
    if (autoLocate) {
      requestPermissionAndLocate();
    } else {
      binding.locationText.setVisibility(View.GONE);
      binding.locationCityText.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    stopLocation();
  }

  private void initLocation() {
    locationClient = new LocationClient(this);
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
    option.setCoorType("bd09ll");
    // The 5000 ms scan span would repeat fixes, but onReceiveLocation stops the client after its
    // first callback, so each start yields at most one result.
    option.setScanSpan(5000);
    // The address must be requested, because onReceiveLocation and onClick read the city and
    // province from getAddress().
    option.setIsNeedAddress(true);
    locationClient.setLocOption(option);
  }

  private void requestPermissionAndLocate() {
    // The listener is registered here rather than in initLocation, so each start attaches it and
    // stopLocation detaches it again, keeping them paired.
    PermissionHelper.requestLocationPermission(this).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        onPermissionResult(aBoolean);
      }
      public void onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
          locationClient.registerLocationListener(TXSelectCityActivity.this);
          locationClient.start();
        } else {
          ToastHelper.showText(TXSelectCityActivity.this, getString(R.string.tx_location_permission_fail));
        }
      }
    });
  }

  private void stopLocation() {
    // The isStarted guard makes the onDestroy call harmless when location never started or already
    // stopped after a fix; the listener is unregistered only in the started case.
    if (locationClient != null && locationClient.isStarted()) {
      locationClient.stop();
      locationClient.unRegisterLocationListener(this);
    }
  }

  @Override
  protected int getListViewId() {
    return R.id.listView;
  }

  //<editor-fold desc="回调">
  public void onAreaChosen(TXAreaModel city) {}
  //</editor-fold>

  //<editor-fold desc="ListView相关">
  @Override
  public void onRefresh() {
    loadProvinces();
  }

  @Override
  public void onLoadMore(TXAreaModel nextCursor) {
    TXAreaModel city = nextCursor;
    onAreaChosen(city);
  }

  @Override
  public Cell<TXAreaModel> onCreateCell(int viewType) {
    return new CityViewHolder();
  }

  /**
   * One row type serves both list levels; its arrow icon and its click action depend on the
   * activity's selectionLevel.
   */
  class CityViewHolder implements Cell<TXAreaModel> {
    private View contentView;
    private TextView nameView;
    private View rightIconView;

    private CityViewHolder() {}

    @Override
    public void attachView(View root) {
      contentView = root.findViewById(R.id.rl_content);
      nameView = (TextView) root.findViewById(R.id.tv_name);
      rightIconView = root.findViewById(R.id.iv_right);
    }

    @Override
    public void bindData(final TXAreaModel model, boolean reset) {
      nameView.setText(model.name);

      // 当选择的是城市是不显示右击按钮
      if (selectionLevel == LEVEL_PROVINCE) {
        rightIconView.setVisibility(View.VISIBLE);
      } else {
        rightIconView.setVisibility(View.INVISIBLE);
      }

      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The level is read at click time. A province tap only records the province and requests
          // its cities; the switch to city level happens in loadCities' success callback.
          if (selectionLevel == LEVEL_PROVINCE) {
            selectedProvince = model.name;
            selectedProvinceId = model.id;
            loadCities(selectedProvinceId);
          } else if (selectionLevel == LEVEL_CITY) {
            selectedCity = model.name;
            selectedCityId = model.id;
            // A city picked from the list returns coordinates 0, while a located pick returns ids
            // 0, so the caller gets one or the other kind of identification.
            selectedLatitude = 0;
            selectedLongitude = 0;
            returnResult();
          }
        }
      });
    }

    @Override
    public int getCount2() {
      // Supplies the row layout in which attachView looks up its views.
      return R.layout.tx_item_select_city;
    }
  }
  //</editor-fold>

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_location) {
      if (locationFailed) {
        requestPermissionAndLocate();
      } else {
        try {
          // The tag is the BDLocation that onReceiveLocation stores on success. If none is stored
          // yet, or it has no address, the exception is caught below and the tap does nothing.
          BDLocation bdLocation = (BDLocation) v.getTag();
          Address txAddressModel = bdLocation.getAddress();
          selectedProvince = txAddressModel.province;
          selectedProvinceId = 0;
          selectedCity = txAddressModel.city;
          selectedCityId = 0;
          selectedLatitude = bdLocation.getLatitude();
          selectedLongitude = bdLocation.getLongitude();
          returnResult();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  //<editor-fold desc="back">
  @Override
  public void onBackPressed() {
    // Back first steps from the city list up to the provinces; only at province level does it
    // cancel and close the picker.
    if (selectionLevel == LEVEL_CITY) {
      selectionLevel = LEVEL_PROVINCE;
      loadProvinces();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
  /**
   * The caller reads six extras: province and city names, their ids, and latitude/longitude.
   * Finishing here ends the picker with RESULT_OK.
   */
  private void returnResult() {
    Intent intent = new Intent();
    intent.putExtra("province", selectedProvince);
    intent.putExtra("city", selectedCity);
    intent.putExtra("province_id", selectedProvinceId);
    intent.putExtra("city_id", selectedCityId);
    intent.putExtra("latitude", selectedLatitude);
    intent.putExtra("longitude", selectedLongitude);
    setResult(RESULT_OK, intent);
    finish();
  }
  //</editor-fold>

  //<editor-fold desc="data loader">
  // current selection level
  private static final int LEVEL_PROVINCE = 1;
  private static final int LEVEL_CITY = 2;

  /**
   * Starts at province level. Only a successful loadCities moves it to city level, and only
   * onBackPressed moves it back.
   */
  private int selectionLevel = LEVEL_PROVINCE;

  private String selectedProvince;
  private long selectedProvinceId;
  private String selectedCity;
  private long selectedCityId;
  private double selectedLatitude;
  private double selectedLongitude;

  private void loadProvinces() {
    // Shows again the located-city row that loadCities hid. This happens only with auto-locate on,
    // so launchWithoutAutoLocate keeps the row hidden.
    if (autoLocate) {
      binding.locationCityText.setVisibility(View.VISIBLE);
      binding.locationText.setVisibility(View.VISIBLE);
    }

    ApiCallbacks.ListCallback<TXAreaModel> callback = new ApiCallbacks.ListCallback<TXAreaModel>() {
      @Override
      public void onListResult(ApiResult apiResult, List<TXAreaModel> objectList,
                               Object nextKeyForLoadMore) {
        // Results that arrive after the activity is no longer active are dropped.
        if (!isActive()) {
          return;
        }
        // Code 0 means success; any other code is shown as a load error in the list.
        if (apiResult.code == 0L) {
          listView.setAllData(objectList);
        } else {
          listView.showLoadError(TXSelectCityActivity.this, apiResult.code, apiResult.message);
        }
      }
    };
    areaDataSource.loadAreas(this, callback, callback);
  }

  private void loadCities(long provinceCode) {
    ApiCallbacks.ListCallback<TXAreaModel> callback = new ApiCallbacks.ListCallback<TXAreaModel>() {
      @Override
      public void onListResult(ApiResult apiResult, List<TXAreaModel> objectList,
                               Object nextKeyForLoadMore) {
        if (!isActive()) {
          return;
        }
        if (apiResult.code == 0L) {
          // The level changes only on success, so after a failed city load the rows still act as
          // provinces.
          selectionLevel = LEVEL_CITY;
          binding.locationCityText.setVisibility(View.GONE);
          binding.locationText.setVisibility(View.GONE);
          listView.setAllData(objectList);
        } else {
          listView.showLoadError(TXSelectCityActivity.this, apiResult.code, apiResult.message);
        }
      }
    };
    areaDataSource.loadChildAreas(this, provinceCode, callback, callback);
  }
  //</editor-fold>

  //<editor-fold desc="BDLocationListener回调">
  @Override
  public void onReceiveLocation(final BDLocation bdLocation) {
    int locType = bdLocation.getLocType();
    // Only these four location types count as success; any other type marks the attempt failed.
    if (61 == locType || 161 == locType ||
            66 == locType || 65 == locType) {
      final Address txAddressModel = bdLocation.getAddress();
      // View changes go through runOnUiThread so they run on the UI thread, whatever thread
      // delivers the location. The location is kept as the row's tag for onClick to read.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          binding.locationText.setText(txAddressModel.city);
          binding.locationText.setTag(bdLocation);
        }
      });
      locationFailed = false;
    } else {
      locationFailed = true;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          binding.locationText.setText(R.string.tx_location_fail);
        }
      });
    }
    // Every result, success or failure, stops the client, so each start is a single attempt; after
    // a failure the user retries by tapping the row.
    stopLocation();
  }
  @Override
  public void onConnectHotSpotMessage(String s, int i) {

  }
  //</editor-fold>
}
