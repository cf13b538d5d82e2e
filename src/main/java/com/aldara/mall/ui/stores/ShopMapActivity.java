/*
 * Shows stores as tappable markers on a Baidu map and lets the user pick one. It also returns that
 * store to the calling screen. initWidget sets up the map, the geocoder and a location client that
 * reports every 1000 ms. The first location fix records the user's coordinates and draws the
 * stores passed in the intent. A typed search is geocoded, and the result replaces those
 * coordinates before the store list is fetched again from the API and redrawn. storeList,
 * selectedIndex and userLat/userLon are shared by all these paths. Marker titles carry each
 * store's index into storeList.
 */
package com.aldara.mall.ui.stores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.MyBitmapLoad;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Implements the geocoder listener, so search results arrive in onGetGeoCodeResult on this
 * activity.
 */
public class ShopMapActivity extends CoreActivity implements OnGetGeoCoderResultListener {

    @BindView(id = R.id.shopname_txt)
    private TextView shopNameText;
    @BindView(id = R.id.storechoose_txt)
    private TextView storeChooseText;
    /**
     * Annotated with click = true, so taps reach widgetClick, where they return the selected
     * store.
     */
    @BindView(click = true, id = R.id.choose_img)
    private CheckBox chooseCheckBox;

    @BindView(id = R.id.name_layout)
    private LinearLayout nameLayout;
    @BindView(id = R.id.shop_img)
    private ImageView shopImage;
    @BindView(id = R.id.active_img)
    private ImageView activeImage;//活动背景图
    @BindView(id = R.id.point_txt)
    private TextView pointText;
    @BindView(id = R.id.sell_txt)
    private TextView sellText;
    @BindView(id = R.id.distance_txt)
    private TextView distanceText;
    @BindView(id = R.id.lv_img)
    private ImageView levelImage;
    @BindView(id = R.id.point_rbar)
    private RatingBar pointRatingBar;

    /**
     * Kept invisible until a store has been selected; tapping it opens that store's detail screen.
     */
    @BindView(click = true, id = R.id.mapdetail_rlayout)
    private RelativeLayout mapDetailLayout;//详情

    @BindView(click = true, id = R.id.btn_back)
    private LinearLayout backLayout;

    @BindView(id = R.id.search_et_input)
    private EditText searchInput;//搜索输入
    @BindView(click = true, id = R.id.search_btn_back)
    private Button searchBackButton;//搜索确定

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Kept as strings: the first location fix or a geocode result sets them. They are sent with
     * the store query and used to centre the map when no store has coordinates.
     */
    private String userLon, userLat;// 定位到的坐标
    /**
     * Read from the intent only when a search triggers loadQueryParams.
     */
    private String serviceType, productId;//和店大类型有关的选择。
    public LocationReceiver myListener = new LocationReceiver();
    /**
     * Only the first fix loads the intent's store list; later fixes just move the my-location dot.
     */
    boolean isFirstLocate = true;
    private InfoWindow infoWindow;
    private GeoCoder geoCoder = null;//地址搜索
    BitmapDescriptor unclickIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_shop_unclick_img);
    /**
     * Markers store positions in this list in their titles. It must be redrawn whenever its
     * contents change, or a tap will index the wrong store.
     */
    private List<StoreListBean> storeList = new ArrayList<StoreListBean>();//门店列表。
    /**
     * Index into storeList of the store shown in the detail panel; reset to 0 when a new query
     * result arrives.
     */
    int selectedIndex = 0;// 选中中的门店
    /**
     * Taken from the "open" extra; it decides whether updateStoreView shows nameLayout.
     */
    boolean isOpen;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_shop_map);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mapDetailLayout.setVisibility(View.INVISIBLE);
        mapView = (MapView) this.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap.setMyLocationEnabled(true);
        // Requests GPS fixes every 1000 ms in bd09ll coordinates, the same system used for the
        // map's markers.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);//设置默认缩放级别
        baiduMap.setMapStatus(msu);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // 覆盖物的点击事件
            @Override
            public boolean onMarkerClick(final Marker marker) {
                String title = marker.getTitle();
                // Titles have the form "name&index", and lastIndexOf keeps an '&' inside a name
                // harmless: "A&B&3" gives 3.
                selectedIndex = Integer.parseInt(title.substring(title.lastIndexOf("&") + 1));
                updateStoreView();
                // All markers are cleared and rebuilt so that only the tapped store gets the
                // clicked background.
                baiduMap.clear();
                for (int i = 0; i < storeList.size(); i++) {
                    View layout = LayoutInflater.from(ShopMapActivity.this).inflate(R.layout.item_map_pop, null);
                    if (i == selectedIndex) {
                        layout.setBackgroundResource(R.mipmap.map_shop_click_img);
                    } else {
                        layout.setBackgroundResource(R.mipmap.map_shop_unclick_img);
                    }
                    TextView itemName = (TextView) layout.findViewById(R.id.item_shopname);
                    itemName.setText(storeList.get(i).getPartner_name());
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(layout));
                    // Stores with null or empty coordinates get no marker. The title still uses i,
                    // so every title matches the store's position in storeList.
                    if (storeList.get(i).getLat() != null && storeList.get(i).getLon() != null
                            && !storeList.get(i).getLat().equals("") && !storeList.get(i).getLon().equals("")) {
                        double latitude = Double.parseDouble(storeList.get(i).getLat());
                        double longitude = Double.parseDouble(storeList.get(i).getLon());
                        LatLng llA = new LatLng(latitude, longitude); //定义地图覆盖物坐标
                        MarkerOptions ooA = new MarkerOptions().position(llA).icon(icon).zIndex(9).title(storeList.get(i).getPartner_name() + "&" + i)
                                .draggable(true);
                        baiduMap.addOverlay(ooA);
                    } else {
                        // 门店缺少坐标时跳过该门店
                        continue;
                    }

                }

                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    /**
     * Fills the detail panel from storeList at selectedIndex and makes it visible.
     */
    private void updateStoreView() {
        mapDetailLayout.setVisibility(View.VISIBLE);
        if (isOpen) {
            nameLayout.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setVisibility(View.INVISIBLE);
        }
        // 绑定数据
        MyBitmapLoad.display(this, shopImage, storeList.get(selectedIndex).getPartner_image(), R.mipmap.img_lzshop_lose);

        // Distance is shown only when both coordinates are non-empty strings.
        if (storeList.get(selectedIndex).getLat().length() > 0 && storeList.get(selectedIndex).getLon().length() > 0) {
            distanceText.setVisibility(View.VISIBLE);
            double latitude = Double.parseDouble(storeList.get(selectedIndex).getLat());
            double longitude = Double.parseDouble(storeList.get(selectedIndex).getLon());
            // Measured from CoreApplication's user coordinates, not from this activity's
            // userLat/userLon. Above 1000 it is shown divided by 1000: 2500 becomes "2.5km", while
            // 800 stays "800.0m".
            double distance = MainActivity.gps2m(CoreApplication.userLat, CoreApplication.userLon, latitude, longitude);
            if (distance > 1000) {
                distanceText.setText(distance / 1000 + "km");
            } else {
                distanceText.setText(distance + "m");
            }
        } else {
            distanceText.setVisibility(View.INVISIBLE);
        }

        shopNameText.setText(storeList.get(selectedIndex).getPartner_name());
        storeChooseText.setText(storeList.get(selectedIndex).getPartner_name());
        levelImage.setImageResource(StoresFragment.lvimgs[StoresFragment.getLevel(storeList.get(selectedIndex).getPartner_level())]);
        // Only the exact string "yes" counts as directly operated; any other value is labelled as
        // a partner store.
        if (storeList.get(selectedIndex).getIs_direct().equals("yes")) {
            sellText.setText("官方直营");
        } else {
            sellText.setText("合作门店");
        }
        // An empty score shows as "0.0分" with an empty rating bar; otherwise the text is parsed as
        // a float for the bar.
        if (storeList.get(selectedIndex).getEvaluate_score().length() > 0) {
            pointText.setText(storeList.get(selectedIndex).getEvaluate_score() + "分");
            float tf = Float.parseFloat(storeList.get(selectedIndex).getEvaluate_score());
            pointRatingBar.setRating(tf);
        } else {
            pointText.setText("0.0分");
            pointRatingBar.setRating(0.0f);
        }
    }

    /**
     * Runs on the first location fix. Without a "store" extra the current list is kept and no
     * markers are drawn.
     */
    private void loadIntentData() {
        isOpen = getIntent().getBooleanExtra("open", false);
        List<StoreListBean> intentList = (List<StoreListBean>) getIntent().getSerializableExtra("store");
        if (intentList != null) {
            storeList = intentList;
            initOverlay();
        }


    }

    /**
     * Called after a geocode so the query uses the searched location's coordinates.
     */
    private void loadQueryParams() {
        serviceType = getIntent().getStringExtra("service_type");
        productId = getIntent().getStringExtra("product_id");
        queryStores();
    }

    /**
     * 查询门店列表
     */
    private void queryStores() {
        dialogLoading.show();
        ApiRequestHelper request = new ApiRequestHelper<>();
        StoreListRequest requestBean = new StoreListRequest();
        requestBean.setNamespace("store");
        requestBean.setType("storelist");
        // A page size of 10000 fetches the list in one request. The empty filters and "bydistance"
        // make the server sort by distance from userLat/userLon.
        requestBean.setPageSize(10000);
        requestBean.setArea_id("");
        requestBean.setIs_activity("");
        requestBean.setStore_name("");
        requestBean.setStore_type("");
        requestBean.setPartner_service_type(serviceType);
        requestBean.setLat(userLat);
        requestBean.setLon(userLon);
        requestBean.setBydistance("yes");
        // product_id is sent only when the intent supplied one.
        if (productId != null) {
            requestBean.setProduct_id(productId);
        }

        request.query(requestBean, StoreListResponse.class, new ResponseCallback<StoreListResponse>() {
            @Override
            public void onResponse(StoreListResponse o) {
                dialogLoading.hide();
                if (StoreListResponse.isSuccess(o)) {
                    // The old selection is dropped and the panel hidden, because indexes into the
                    // previous list are no longer valid.
                    storeList.clear();
                    selectedIndex = 0;
                    mapDetailLayout.setVisibility(View.INVISIBLE);
                    if (o.getData().getStorelist() != null && o.getData().getStorelist().size() > 0) {
                        storeList.addAll(o.getData().getStorelist());
                    } else {
                        showToast("该地区暂无门店");
                    }
                    // Runs even for an empty result, so old markers are cleared and the map
                    // centres on the user's coordinates.
                    initOverlay();

                } else {
                    // On failure the previous list and markers are left as they were.
                    activity.showDialog(o);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_btn_back:
                // Blank input only shows a toast; no geocode request is made.
                if (searchInput.getText().toString().trim().length() < 1) {
                    showToast("请输入查询内容");
                    return;
                }
                String city = searchInput.getText().toString().trim();
                String address = searchInput.getText().toString().trim();
                // The same trimmed text is passed as both city and address.
                geoCoder.geocode(new GeoCodeOption().city(city).address(address));
                break;
            case R.id.btn_back://后退
                finish();
                break;
            case R.id.choose_img:
                // Guards the empty-list case, where selectedIndex 0 would be out of range.
                if (selectedIndex >= storeList.size()) {
                    break;
                }
                chooseCheckBox.setChecked(true);
                Intent intent = new Intent();
                // The chosen store goes back to the caller as the "store" extra with RESULT_OK.
                intent.putExtra("store", storeList.get(selectedIndex));
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Reachable only after a marker tap has made the panel visible and set selectedIndex.
            case R.id.mapdetail_rlayout://门店详情
                Bundle b = new Bundle();
                b.putSerializable("store", storeList.get(selectedIndex));
                activity.showActivity(ShopdetailActivity.class, b);
                break;
        }
    }

    /**
     * 绘制门店标记
     */
    public void initOverlay() {
        // Redraws every store that has coordinates, without the selected background, using the
        // same "name&index" titles that the marker listener parses.
        baiduMap.clear();
        for (int i = 0; i < storeList.size(); i++) {
            if (storeList.get(i).getLat().length() > 0 && storeList.get(i).getLon().length() > 0) {
                View layout = LayoutInflater.from(this).inflate(R.layout.item_map_pop, null);
                TextView itemName = (TextView) layout.findViewById(R.id.item_shopname);
                itemName.setText(storeList.get(i).getPartner_name());
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(layout));
                double latitude = Double.parseDouble(storeList.get(i).getLat());
                double longitude = Double.parseDouble(storeList.get(i).getLon());
                LatLng llA = new LatLng(latitude, longitude); //定义地图覆盖物坐标
                MarkerOptions ooA = new MarkerOptions().position(llA).icon(icon).zIndex(9).title(storeList.get(i).getPartner_name() + "&" + i)
                        .draggable(true);
                baiduMap.addOverlay(ooA);
            }
        }
        // Centres at zoom 13 on the first store when its longitude is non-empty, otherwise on the
        // user's coordinates. Both call paths set those first, from a location fix or a geocode.
        if (storeList.size() > 0 && storeList.get(0).getLon().length() > 0) {
            double latitude = Double.parseDouble(storeList.get(0).getLat());
            double longitude = Double.parseDouble(storeList.get(0).getLon());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13);
            baiduMap.animateMapStatus(u);
        } else {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLon)), 13);
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size. Laying it out at the origin
     * then lets the drawing cache render it for use as a marker icon.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code ends with a toast; the current stores stay on the map.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ShopMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude,
                result.getLocation().longitude);
        // The searched place becomes the reference point, and loadQueryParams then fetches stores
        // sorted by distance from it.
        userLon = result.getLocation().longitude + "";
        userLat = result.getLocation().latitude + "";
        loadQueryParams();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Receives fixes from locationClient. It updates the my-location overlay and starts the first
     * store load.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is null after onDestroy, so fixes arriving late are ignored.
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLocate) {
                isFirstLocate = false;
                userLon = location.getLongitude() + "";
                userLat = location.getLatitude() + "";
                loadIntentData();
            }
        }

        public void handleLocation(BDLocation location) {
        }
    }

    @Override
    protected void onResume() {
        // MapView needs the activity's resume and pause events forwarded to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed. Nulling mapView afterwards makes any
        // pending callback return early.
        locationClient.stop();
        // 回收 bitmap 资源
        unclickIcon.recycle();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }

    /**
     * On ACTION_DOWN outside the focused EditText, hides the soft keyboard and then dispatches
     * normally. Other events go to the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

}
