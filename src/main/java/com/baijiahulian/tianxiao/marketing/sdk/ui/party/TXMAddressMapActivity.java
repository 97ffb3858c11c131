/*
 * Lets the user pick an event address on a Baidu map and returns its province, city, district,
 * address text and coordinates as the activity result. Launched plainly, it waits for location
 * permission, locates the device and fills in the city from the first fix. Launched with a
 * previous address, it reverse-geocodes the given coordinates instead. Text typed in the search
 * box asks SuggestionSearch for matches in the current city; showSuggestions turns them into
 * AddressItem rows with distances, and picking a row goes through applyAddress, which sets all the
 * selection fields. The flags pickedCity, hasLocated and addressFilled keep a later location fix
 * from overwriting a choice already made.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.location.BDLocation;
import android.widget.Toast;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baijiahulian.tianxiao.marketing.sdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressBackClickListener;
import unnamed.AddressGeoCodeListener;
import unnamed.AddressItemClickListener;
import unnamed.AddressLocationListener;
import unnamed.AddressSaveClickListener;
import unnamed.AddressSearchWatcher;
import unnamed.AddressSuggestionListener;
import unnamed.BaseActivity;
import unnamed.CityClickListener;
import unnamed.ClearSearchClickListener;
import unnamed.LocationPermissionCallback;
import unnamed.PermissionRequester;

/**
 * desc: 选择活动地址页面,包含百度地图、位置检索、地址推荐
 */
public class TXMAddressMapActivity extends BaseActivity {

    private Context context;
    private static final String TAG = TXMAddressMapActivity.class.getSimpleName();

    private TextView cityView;
    public EditText searchEdit;
    private ImageButton clearButton;
    private MapView mapView;
    private ListView recommendList;
    private AddressAdapter addressAdapter;

    /**
     * Registered with the client only in beginLocating and removed in stopLocating.
     */
    private BDLocationListener locationListener = new AddressLocationListener(this);
    private MapSDKReceiver sdkReceiver; //构造广播监听类，监听 SDK key 验证以及网络异常广播
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private SuggestionSearch suggestionSearch;
    private BaiduMap baiduMap;

    /**
     * The last device fix; it stays null until one arrives, and while it is null the suggestions
     * show no distance.
     */
    private LatLng currentLatLng;
    private LatLng selectedLatLng; //选择的地址经纬度
    private String province;
    private String city;
    private String district;
    private String address;

    private boolean pickedCity = false; //从选择城市页面返回后为true
    /**
     * Set by the first fix that onLocated uses, so later fixes never refill the address.
     */
    private boolean hasLocated = false;
    private boolean addressFilled = false; //是否已填写地址
    private boolean locationPending = false;
    private boolean suggestionInitialized = false;//地址前缀是否已截取过
    private boolean pickingAddress = false; //选择推荐地址时填充搜索框不再请求推荐

    //启动地址选择
    public static void launch(FragmentActivity activity , int requestCode){
         Intent intent = new Intent(activity,TXMAddressMapActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    //启动地址选择,包含原地址和经纬度,进入地址选择后会进行逆向地址解析
    public static void launchWithAddress(FragmentActivity activity,String address,
                                         double latitude,double longitude,int requestCode){
        Intent intent = new Intent(activity,TXMAddressMapActivity.class);
        Bundle args = new Bundle();
        // These keys, wrapped in the "args" bundle, are the ones onCreate reads back.
        args.putString("address",address);
        args.putDouble("latitude",latitude);
        args.putDouble("longitude",longitude);
        intent.putExtra("args",args);
        activity.startActivityForResult(intent,requestCode);
    }

    //应用选择后的地址填充到相应的成员变量里面
    private void applyAddress(String province,String city,String district,String address,LatLng latLng){
        this.province = province;
        this.city = city;
        this.district =district;
        this.address = address;
        this.selectedLatLng = latLng;
        moveMapTo(latLng);
        cityView.setText(city); //显示城市名称
        addressFilled =true; //地址已填写完成
        // The address must not be null, since its length places the cursor; every caller passes a
        // non-null string, using an empty string when there is none.
        searchEdit.setText(this.address);
        searchEdit.setSelection(this.address.length()); //editText移动光标到文本最后一位
    }

    //将地图中心移动到选中位置
    private void moveMapTo(LatLng latLng){
        moveMapWithZoom(latLng,false);
    }

    //将地图中心移动到选中位置,需要时使用级别14放大地图
    private void moveMapWithZoom(LatLng latLng,boolean zoom){
        // This always re-centres the map but zooms only on request; moveMapTo never zooms, and
        // initMap sets the starting level to 14.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        if(zoom){
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    //截取地址开头的省、市、区名称，只在第一次调用时处理
    private String trimAddressPrefix(String name){
        // The trim only runs while suggestionInitialized is false, and calling it sets the flag to
        // true. Once the flag is set, the name comes back unchanged. A null or empty name becomes
        // an empty string.
        String trimArea = name;
        if(!suggestionInitialized){
            suggestionInitialized = true;
            if(TextUtils.isEmpty(trimArea)){
                trimArea = "";
            }else{
                // The order matters: province, then city, then district are each removed only if
                // they begin the remaining text. With province P, city C and district D, "PCD Road
                // 5" becomes "Road 5", and "CD Road" becomes "Road".
                if(!TextUtils.isEmpty(province)&&trimArea.startsWith(province)){
                    trimArea = trimArea.substring(province.length());
                }
                if(!TextUtils.isEmpty(city)&&trimArea.startsWith(city)){
                    trimArea = trimArea.substring(city.length());
                }
                if(!TextUtils.isEmpty(district)&&trimArea.startsWith(district)){
                    trimArea = trimArea.substring(district.length());
                }
            }
        }
        return trimArea;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_address_map);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithBackListener(getString(R.string.txm_choose_address), new AddressBackClickListener(this));
        setRightText(getString(R.string.tx_save), new AddressSaveClickListener(this));
        context = this;
        initViews();
        initMap();
        registerSdkReceiver();
        //如果进来后没有传递地址信息,则获取当前位置;
        Intent intent = getIntent();
        // With no "args" bundle the device is located. With one, the given coordinates are
        // reverse-geocoded, and missing coordinates default to 0.0.
        if(intent !=null){
            Bundle args = intent.getBundleExtra("args");
            if(args==null){
                startLocation();
            }else{
                // The launch address is kept so onReverseGeoCoded puts it back in the search box
                // instead of leaving it empty.
                address = args.getString("address");
                double latitude = args.getDouble("latitude",0.0);
                double longitude = args.getDouble("longitude",0.0);
                selectedLatLng = new LatLng(latitude, longitude);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng));
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));
            }
        }else{
            startLocation();
        }
    }

    private void initViews(){
        cityView = (TextView)findViewById(R.id.tv_address_city);
        cityView.setOnClickListener(new CityClickListener(this));
        searchEdit = (EditText)findViewById(R.id.et_address_search_content);
        searchEdit.addTextChangedListener(new AddressSearchWatcher(this));
        clearButton = (ImageButton)findViewById(R.id.ib_clear_content);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        mapView = (MapView)findViewById(R.id.mv_map);
        mapView.showZoomControls(false);
        recommendList = (ListView)findViewById(R.id.lv_address_recommand);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        addressAdapter = new AddressAdapter();
        recommendList.setAdapter(addressAdapter);
    }

    private void startLocation(){
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Uses battery-saving mode and Baidu bd09ll coordinates, with fixes every 5000 ms. It asks
        // for address data so onLocated can read the province and city. The client is only
        // configured here; beginLocating starts it once permission is granted.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式 低功耗
        option.setCoorType("bd09ll");// 设置坐标类型  百度经纬度定位
        option.setScanSpan(5000); //定位时间间隔
        option.setIsNeedAddress(true); //是否需要地址信息
        locationClient.setLocOption(option);
        //检测定位权限
        PermissionRequester.forLocation(this).request(new LocationPermissionCallback(this));
    }

    private void initMap(){
        //创建搜索实例
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new AddressSuggestionListener(this));

        baiduMap = mapView.getMap();
        // The starting zoom of 14 is the same level moveMapWithZoom uses.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.animateMapStatus(mapStatusUpdate);

        //创建逆地理编码检索实例
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new AddressGeoCodeListener(this));

        mapView.onResume();
    }

    private void registerSdkReceiver(){
        //注册 SDK 广播监听者
        IntentFilter filter = new IntentFilter();
        // These action strings are the ones MapSDKReceiver compares against; the receiver is
        // unregistered in onDestroy.
        filter.addAction("permission check error");
        filter.addAction("network error");
        sdkReceiver = new MapSDKReceiver();
        registerReceiver(sdkReceiver, filter);
    }

    /**
     * Starts the location client set up by startLocation; LocationPermissionCallback calls it once
     * location permission is granted.
     */
    public static void beginLocating(TXMAddressMapActivity activity) {
        // Does nothing if startLocation never ran, which happens when the activity was launched
        // with an address, or if the client is already running.
        if (activity.locationClient != null && !activity.locationClient.isStarted()) {
            activity.locationClient.registerLocationListener(activity.locationListener);
            activity.locationClient.start();
        }
    }

    private void stopLocating(){
        // Does nothing when there is no client or it is stopped, so onLocated and onDestroy can
        // both call it.
        if (locationClient !=null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }



    /**
     * Each location fix; the first one fills the address unless the user already picked one.
     */
    public void onLocated(BDLocation location) {
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the first usable fix with address data fills the city, and only if no city was
        // picked and no address was filled. District and address are left empty.
        if (!hasLocated && !pickedCity && !addressFilled && location.getAddress() != null) {
            hasLocated = true;
            com.baidu.location.Address located = location.getAddress();
            applyAddress(located.province, located.city, "", "", currentLatLng);
        }
        // The client stops after every callback, so only one fix is taken even though the scan
        // span is 5000 ms.
        stopLocating();
    }

    /**
     * The address of the map position given at launch.
     */
    public void onReverseGeoCoded(ReverseGeoCodeResult result) {
        ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
        // A result without address detail changes nothing; the coordinates used are the ones given
        // at launch.
        if (detail != null) {
            applyAddress(detail.province, detail.city, detail.district,
                    address == null ? "" : address, selectedLatLng);
        }
    }

    /**
     * The typed text asks for suggestions in the current city.
     */
    public void onSearchTextChanged(String text) {
        // The clear button shows only when there is text. Suggestions need a known city, which
        // comes from the location fix, reverse geocoding or the city picker, and they are skipped
        // while onAddressPicked is filling the box.
        clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!pickingAddress && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(city)) {
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(text).city(city));
        }
    }

    /**
     * Suggestions become the recommended addresses, with their distance from the located position.
     */
    public void showSuggestions(SuggestionResult result) {
        List<AddressItem> items = new ArrayList<>();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Suggestions without a point are dropped, since they cannot be placed on the map
                // or measured.
                if (info.pt == null) {
                    continue;
                }
                AddressItem item = new AddressItem();
                // Resetting the flag before each call makes the prefix trim apply to every
                // suggestion, not just the first one.
                suggestionInitialized = false;
                item.name = trimAddressPrefix(info.key);
                // The province comes from the activity's current state, while the city and
                // district come from the suggestion itself.
                item.province = province;
                item.city = info.city;
                item.street = info.district;
                item.latLng = info.pt;
                // A distance of -1 tells the adapter to hide the distance text.
                item.distance = currentLatLng == null ? -1 : distance(currentLatLng, info.pt);
                items.add(item);
            }
        }
        addressAdapter.setItems(items);
    }

    public void onAddressPicked(AddressItem item) {
        // The flag is true only while applyAddress runs, so a text change raised by its setText
        // does not request new suggestions; the list is then emptied.
        pickingAddress = true;
        // The province stays as it is, and the row's city, street and trimmed name become the
        // selection.
        applyAddress(province, item.city, item.street, item.name, item.latLng);
        pickingAddress = false;
        addressAdapter.setItems(null);
    }

    /**
     * Returns the picked address; without one only a hint is shown.
     */
    public void saveAddress() {
        // Saving needs an address filled through applyAddress and a selected coordinate; otherwise
        // only the hint toast is shown.
        if (!addressFilled || selectedLatLng == null) {
            Toast.makeText(this, getString(R.string.txm_choose_address), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("province", province);
        data.putExtra("city", city);
        data.putExtra("district", district);
        // The address returned is the search box text, so any edits made after picking are kept.
        data.putExtra("address", searchEdit.getText().toString());
        data.putExtra("latitude", selectedLatLng.latitude);
        data.putExtra("longitude", selectedLatLng.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Haversine great-circle distance in metres. For two points 0.01 degrees of latitude apart, a
     * is about 0.000174533 rad, s is about the same, and the result is about 1113 m.
     */
    private static double distance(LatLng from, LatLng to) {
        double radLat1 = Math.toRadians(from.latitude);
        double radLat2 = Math.toRadians(to.latitude);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(from.longitude) - Math.toRadians(to.longitude);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The angle in radians times the 6378137 m equatorial radius gives metres.
        return s * 6378137.0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView !=null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView !=null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView !=null) {
            mapView.onDestroy();
        }
        if (sdkReceiver !=null) {
            unregisterReceiver(sdkReceiver);
        }
        stopLocating();
        if (geoCoder !=null) {
            geoCoder.destroy();
        }
        if (suggestionSearch !=null) {
            suggestionSearch.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is read as a city choice. Setting pickedCity stops a later
        // location fix from replacing it. The box is cleared, and suggestions are requested using
        // the city name as the keyword.
        if (resultCode == RESULT_OK && data !=null) {
            pickedCity = true;
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            cityView.setText(city);
            searchEdit.setText("");
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(city).city(city));
        }
    }



    /**
     * Only logs the Baidu SDK key-check and network-error broadcasts; the page itself is left
     * unchanged.
     */
    public class MapSDKReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                Log.e(TAG,"key 验证出错");
            } else if (s.equals("network error")) {
                Log.e(TAG,"网络出错");
            }
        }

    }

    class AddressViewHolder{
        public RelativeLayout itemLayout;
        public TextView nameView;   //地址名称
        public TextView addressView; //地址所在省市
        public TextView distanceView;
        public View dividerView;

        public AddressViewHolder(View view){
            addressView = (TextView)view.findViewById(R.id.tv_address);
            nameView = (TextView)view.findViewById(R.id.tv_address_name);
            itemLayout = (RelativeLayout)view.findViewById(R.id.rl_item_address);
            distanceView = (TextView)view.findViewById(R.id.tv_distance);
            dividerView = view.findViewById(R.id.map_address_divider);
        }
    }

    public class AddressItem{

        public String name;
        public String province;
        public String city;
        public String street;
        public LatLng latLng;
        public double distance;
    }

    /**
     * Keeps its own list of rows; the single holder field is reassigned on every getView call.
     */
    public class AddressAdapter extends BaseAdapter {
        private List<AddressItem> items = new ArrayList<>();
        private AddressViewHolder holder;

        private AddressAdapter() {}

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView ==null){
                // New row views get a holder stored as their tag, and recycled views reuse it.
                convertView = LayoutInflater.from(context).inflate(R.layout.txm_item_address_recommand, null, false);
                holder = new AddressViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (AddressViewHolder)convertView.getTag();
            }

            //除了第一个地址之外,都显示分割线
            if(position==0){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            AddressItem item = items.get(position);
            holder.nameView.setText(item.name);
            holder.addressView.setText(String.format("%s %s",item.province,item.city));
            // For example, 856.7 m is shown as "856米" (the fraction is truncated), and 1113.2 m is
            // shown as "1.11千米".
            if(item.distance <0){
                holder.distanceView.setVisibility(View.GONE);
            }else{
                holder.distanceView.setVisibility(View.VISIBLE);
                String distance;
                if(item.distance <1000){
                    distance = String.format("%d米",(int)item.distance);
                }else{
                    distance = String.format("%.2f千米",item.distance /1000);
                }
                holder.distanceView.setText(distance);
            }

            // The listener captures the row position at bind time, together with this adapter.
            holder.itemLayout.setOnClickListener(new AddressItemClickListener(this,position));

            return convertView;
        }

        //更新地址列表
        public void setItems(List<AddressItem> newItems) {
            // A null or empty list leaves the adapter empty; otherwise the items are copied into
            // its own list.
            items.clear();
            if (newItems != null && newItems.size() > 0) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }


    }

}
