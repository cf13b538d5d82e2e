/*
 * Shows a paged, pull-to-refresh list of stores for one service tab and keeps it in step with the
 * user's location. getInstance stores a tab index in the arguments, onCreate maps it to a service
 * type, and initWidget builds the adapter and the refresh handlers. When the fragment becomes
 * visible with an empty list, it either starts a location fix or loads at once. A location fix
 * writes coordinates into CoreApplication and StoresFragment static fields, reloads page 1 and
 * asks for a reverse geocode that fills the address label. Every load goes through queryList and
 * requestStoreList, which read their filters from StoresFragment statics.
 */
package com.aldara.mall.ui.stores;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Province;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Also acts as the geocoder's result listener; startLocation registers it on each new GeoCoder.
 */
public class ZuFragment extends Custom_Fragment implements
        OnGetGeoCoderResultListener {

    /**
     * Tab position read from the "tabindex" argument in onCreate; it only selects servicetype.
     */
    int tabIndex;

    private com.jalrator.lib.core.widget.LoadingDialog loadingDialog;

    /**
     * 1-based page sent with each request. It is reset to 1 for a fresh load, increased on
     * pull-up, and stepped back when a later page fails.
     */
    private int pageNumber = 1;

    @BindView(id = R.id.list_product)
    private PullToRefreshListView productListView;
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout;
    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout;
    @BindView(click = true, id = R.id.bt_internet_error)
    private Button internetErrorButton;
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;
    @BindView(click = true, id = R.id.bt_internet_again)
    private Button internetAgainButton;

    LocationClient locationClient;
    /**
     * One listener instance is kept and registered on every LocationClient that startLocation
     * creates.
     */
    public LocationListener myListener = new LocationListener();

    public class LocationListener implements BDLocationListener {
        /**
         * Handles a fix by storing it, reloading the list from its position, then
         * reverse-geocoding it. A null location is ignored, and the client keeps running until a
         * real fix arrives.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                CoreApplication.userLat = location.getLatitude();
                CoreApplication.userLon = location.getLongitude();

                StoresFragment.searchLat = CoreApplication.userLat + "";
                StoresFragment.searchLon = CoreApplication.userLon + "";
                // Clearing the area filter makes the next request search by coordinates rather
                // than by area.
                StoresFragment.area_id = "";

                //发出请求，查询地址
                //根据地理坐标获取地址信息
                LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());

                // This reload runs before the address lookup, so the list does not wait for the
                // geocoder's answer.
                dingWeiPX();

                // Uses the geoCoder that startLocation created alongside the client; the answer
                // arrives in onGetReverseGeoCodeResult.
                geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                        .location(ptCenter));

                // Stopping after the first fix turns the 1000 ms scan span into a single reading
                // per start; the location button restarts it.
                locationClient.stop();
            }
        }

        public void clearLocation(BDLocation location) {

        }
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                               Bundle arg2) {
        return arg0.inflate(R.layout.fragmet_shop_zulin, arg1, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments, which getInstance supplies. Index 0 maps to "lease", 1 to "exit" and
        // 2 to "change"; any other index keeps the "lease" initial value.
        tabIndex = getArguments().getInt("tabindex");
        switch (tabIndex) {
            case 0:
                servicetype = "lease";
                break;

            case 1:
                servicetype = "exit";
                break;

            case 2:
                servicetype = "change";
                break;

            default:
                break;
        }
    }

    /**
     * Valid only after initWidget, since storeAdapter is created there.
     */
    public List<StoreListBean> getzuList() {
        return storeAdapter.getList();
    }

    GeoCoder geoCoder = null;

    @BindView(id = R.id.tv_homepage_location)
    public TextView tv_homepage_location;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the adapter exists, CoreApplication.isFragZu is set and the list is
        // still empty, so returning to a filled tab does not reload it.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (storeAdapter != null) {
                if (CoreApplication.isFragZu) {
                    //当前fragment可见
                    if (storeAdapter.getList().size() < 1) {
                        loadingDialog.show();
                        // A zero latitude or longitude counts as "no stored position" and triggers
                        // a fresh fix. That fix then calls dingWeiPX itself.
                        if (CoreApplication.userLat == 0 || CoreApplication.userLon == 0) {
                            startLocation();
                        } else {
                            dingWeiPX();
                        }
                    }
                }
            }

        }
    }

    /**
     * dingWeiPX, zhiNengPX, menDianPX and diQuPX all restart at page 1 with the update state. The
     * sort or filter they stand for is read from StoresFragment statics in requestStoreList.
     * Before initWidget they do nothing.
     */
    public void dingWeiPX() {
        pageNumber = 1;
        if (storeAdapter != null) {
            storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
            queryList();
        }
    }

    public void zhiNengPX() {
        pageNumber = 1;
        if (storeAdapter != null) {
            storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
            queryList();
        }
    }

    public void menDianPX() {
        pageNumber = 1;
        if (storeAdapter != null) {
            storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
            queryList();
        }
    }

    public void diQuPX() {
        pageNumber = 1;
        if (storeAdapter != null) {
            storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
            queryList();
        }
    }

    /**
     * Same reload as the methods above, but it also clears updataStore first.
     */
    public void StorePX() {
        updataStore = false;
        pageNumber = 1;
        if (storeAdapter != null) {
            storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
            queryList();
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        loadingDialog = new com.jalrator.lib.core.widget.LoadingDialog(getActivity());

        storeAdapter = new StoreAdapter();
        productListView.setAdapter(storeAdapter);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The refreshable list's header row takes position 0, so the adapter entry is
                // position - 1.
                Bundle bundle = new Bundle();
                bundle.putSerializable("store",
                        (Serializable) storeAdapter.getEntity(position - 1));
                activity.showActivity(ShopdetailActivity.class, bundle);
            }
        });


        // BOTH enables pulling from the top and from the bottom; the listener below tells them
        // apart by which indicator is shown.
        productListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新第一页，上拉加载下一页
        productListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                if (refreshView.isHeaderShown()) {
                    pageNumber = 1;
                    storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    queryList();
                }
                if (refreshView.isFooterShown()) {
                    pageNumber++;
                    storeAdapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    queryList();
                }

            }
        });


    }


    private void startLocation() {
        // Releasing first means a repeated call never leaves an old client or geocoder running.
        releaseLocation();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        locationClient = new LocationClient(getActivity());     //声明LocationClient类
        locationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                //打开gps
        option.setCoorType("bd09ll");           //设置坐标类型
        // Requests a fix every 1000 ms, but onReceiveLocation stops the client after the first
        // one.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);

        locationClient.start();
    }

    private void releaseLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates and destroys the geocoder so neither calls back into a destroyed
        // fragment.
        releaseLocation();
        super.onDestroy();
    }


    public void queryList() {

        // Without a network it shows the no-network view and ends the refresh animation, so a pull
        // gesture does not spin forever.
        if (GeneralResponse.isNetworkAvailable(activity)) {
            loadingDialog.show();
            requestStoreList();
        } else {
            show_nodata(2);
            productListView.onRefreshComplete();
        }
    }

    private void requestStoreList() {

        ApiRequestHelper<StoreListResponse> query = new ApiRequestHelper();
        StoreListRequest request = new StoreListRequest();
        request.setNamespace("store");
        request.setType("storelist");

        request.setPageNumber(pageNumber);

        // Area, store type, sort flags and coordinates are shared static state in StoresFragment,
        // set by the filter UI and by location fixes.
        request.setArea_id(StoresFragment.area_id);
        request.setIs_activity("");
        request.setStore_name("");
        request.setStore_type(StoresFragment.store_type);
        request.setPartner_service_type(servicetype);

        // A coordinate string of length 0 or 1 is treated as unknown, and both values are sent
        // empty. For example, "" or "0" clears both.
        if (StoresFragment.searchLat.length() <= 1) {
            StoresFragment.searchLat = "";
            StoresFragment.searchLon = "";
        }

        request.setLat(StoresFragment.searchLat);
        request.setLon(StoresFragment.searchLon);
        request.setByscore(StoresFragment.byscore);
        request.setBysale(StoresFragment.bysale);
        request.setBydistance(StoresFragment.bydistance);

        query.query(request, StoreListResponse.class,
                new ResponseCallback<StoreListResponse>() {

                    @Override
                    public void onResponse(StoreListResponse t) {
                        // Runs on every response, so the dialog and the pull indicator are
                        // dismissed whether the call succeeded or not.
                        loadingDialog.hide();
                        productListView.onRefreshComplete();

                        if (StoreListResponse.isSuccess(t)) {
                            if (t.getData() == null
                                    || t.getData().getStorelist() == null
                                    || t.getData().getStorelist().size() < 1) {
                                // An empty later page leaves the list and heading unchanged; only
                                // an empty first page shows the empty view and a count of 0.
                                if (pageNumber == 1) {
                                    show_nodata(0);
                                    storesTitle = "附近有" + 0 + "家悦享门店";
                                    storesTotal = Integer.parseInt("0");
                                }
                            } else {
                                // Flag 3 matches no case in show_nodata, so it just hides every
                                // placeholder view.
                                show_nodata(3);
                                storesTitle = "附近有" + t.getData().getTotal() + "家悦享门店";
                                storesTotal = Integer.parseInt(t.getData().getTotal());
                                storeAdapter.changeList(t.getData()
                                        .getStorelist());
                            }

                            // Enlarges and colours the count between index 3 and the first "家".
                            // For example, "附近有12家悦享门店" has "家" at index 5, so the span covers
                            // "12".
                            final int l = storesTitle.indexOf("家");
                            storesSpannableText = new SpannableString(storesTitle);
                            storesSpannableText.setSpan(new RelativeSizeSpan(1.50f), 3, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        //字体
                            storesSpannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color5)), 3, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        //颜色

                            storesCountText.setText(storesSpannableText);
                            storesCountText.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // A failed response on a later page keeps the loaded rows on screen and
                            // is asked for again on the next pull-up. Only a failed first page
                            // switches to the error view.
                            if (pageNumber == 1) {
                                show_nodata(1);
                            } else {
                                pageNumber--;
                            }
                        }
                    }
                });

    }

    /**
     * Partner service type sent with every request; onCreate sets it from the tab index.
     */
    public String servicetype = "lease";

    Province province = new Province();

    @BindView(id = R.id.tv_homepage_stores)
    private TextView storesCountText;
    SpannableString storesSpannableText = null;
    /**
     * Starting text only; every successful response replaces it before it is formatted.
     */
    String storesTitle = "附近有100家悦享门店";
    private int storesTotal = 0;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详情查询失败
            Toast.makeText(getActivity(), "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        } else {
            String strInfo = String.format("纬度：%f 经度：%f",
                    result.getLocation().latitude, result.getLocation().longitude);

        }
    }

    public boolean updataStore = false;
    public StoreAdapter storeAdapter;

    @BindView(click = true, id = R.id.im_homepage_location)
    private ImageView locationButton;

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A null or failed lookup shows a "not found" toast and keeps the current label.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详情查询失败
            Toast.makeText(getActivity(), "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        } else {

            // The address is district + street + street number, stored globally and shown in the
            // location label.
            CoreApplication.userAddress = result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
            tv_homepage_location.setText(result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber);
            // The district goes to StoresFragment's label only after the location button set isloc
            // and that view exists.
            if(StoresFragment.isloc && StoresFragment.tv_product_model != null) {
                StoresFragment.tv_product_model.setText(result.getAddressDetail().district);
            }
        }
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);

        switch (view.getId()) {
            case R.id.bt_internet_again:
                queryList();
                break;
            case R.id.bt_internet_error:
                queryList();
                break;
            case R.id.im_homepage_location:

                // Marks this fix as user-requested, so the reverse geocode result also updates
                // StoresFragment's district label.
                StoresFragment.isloc = true;

                // When the label reads "重新定位", the last fix failed. With a network the hint points
                // to location permission; without one, to the network.
                if (tv_homepage_location.getText().toString().contains("重新定位")) {
                    if (GeneralResponse.isNetworkAvailable(activity)) {
                        activity.showToast("请检查定位权限是否开启");
                    } else {
                        activity.showToast("请检查网络是否存在");
                    }
                }

                // Reuses the existing client and geocoder after the first start; startLocation is
                // needed only when none exists.
                if (locationClient == null) {
                    startLocation();
                } else {
                    locationClient.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds StoreListBean rows to the item_main_shop layout through ViewHolder; the base adapter
     * calls createHolder and bindView.
     */
    private class StoreAdapter extends com.jalrator.lib.core.adapter.ViewHolderAdapter {

        public StoreAdapter() {
            super(activity);
        }

        @Override
        public Object createHolder() {
            return newHolder();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_main_shop;
        }

        @Override
        public void bindView(Object oh, Object oi, int pos) {
            bindStore((ViewHolder) oh, (StoreListBean) oi, pos);
        }

        public void bindStore(ViewHolder h, StoreListBean store, int pos) {

            MyBitmapLoad.display(getActivity(), h.shopImage,
                    store.getPartner_image(), R.mipmap.store_detail_moren_img);

            // Distance is shown only when the store has coordinates and a search position is
            // known. A store without coordinates hides the field but keeps its space.
            if (store.getLat().length() > 0 && store.getLon().length() > 0) {
                h.distanceText.setVisibility(View.VISIBLE);
                double lat = Double.parseDouble(store.getLat());
                double lon = Double.parseDouble(store.getLon());

                if (StoresFragment.searchLat.length() > 1) {
                    double distance = MainActivity.gps2m(Double.parseDouble(StoresFragment.searchLat), Double.parseDouble(StoresFragment.searchLon), lat, lon);
                    // Values above 1000 are shown as kilometres. For example, 2500 becomes
                    // "2.5km", while 800 stays "800.0m" because the double is concatenated
                    // directly.
                    if (distance > 1000) {
                        distance = distance / 1000;
                        h.distanceText.setText(distance + "km");
                    } else {
                        h.distanceText.setText(distance + "m");
                    }
                } else {
                    h.distanceText.setText("");
                }

            } else {
                h.distanceText.setVisibility(View.INVISIBLE);
            }

            h.shopNameText.setText(store.getPartner_name());
            // The store level is turned into an index into StoresFragment's level image array.
            h.levelImage.setImageResource(StoresFragment.lvimgs[StoresFragment.getLevel(store
                    .getPartner_level())]);
            if (store.getIs_direct().equals("yes")) {
                h.sellText.setText("官方直营");
            } else {
                h.sellText.setText("合作门店");
            }

            // An empty score shows "0.0分" with an empty rating bar; otherwise the text and the
            // stars use the same value.
            if (store.getEvaluate_score().length() > 0) {
                h.pointText.setText(store.getEvaluate_score() + "分");
                h.pointRatingBar.setRating(Float.parseFloat(store.getEvaluate_score()));
            } else {
                h.pointText.setText("0.0分");
                h.pointRatingBar.setRating(0f);
            }

            if (store.getIs_activity().equals("yes")) {
                h.activeImage.setVisibility(View.VISIBLE);
            } else {
                h.activeImage.setVisibility(View.INVISIBLE);
            }
        }

        public ViewHolder newHolder() {
            return new ViewHolder();
        }
    }

    private class ViewHolder {
        @BindView(id = R.id.shop_img)
        ImageView shopImage;
        @BindView(id = R.id.active_img)
        ImageView activeImage;
        @BindView(id = R.id.shopname_txt)
        TextView shopNameText;
        @BindView(id = R.id.point_txt)
        TextView pointText;
        @BindView(id = R.id.sell_txt)
        TextView sellText;
        @BindView(id = R.id.distance_txt)
        TextView distanceText;
        @BindView(id = R.id.lv_img)
        ImageView levelImage;
        @BindView(id = R.id.point_rbar)
        RatingBar pointRatingBar;
    }

    /**
     * Hides every placeholder first, so only one state is visible at a time. Flag 0 means empty
     * result, 1 a failed request and 2 no network; any other value leaves all hidden.
     */
    public void show_nodata(int flag) {
        internetLayout.setVisibility(View.GONE);
        internetEmptyLayout.setVisibility(View.GONE);
        internetErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        switch (flag) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                internetEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                emptyLayout.setVisibility(View.VISIBLE);
                internetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取Fragment实例的方法
     */
    public static ZuFragment getInstance(int index) {
        // The index is read back in onCreate, so a recreated fragment keeps its tab.
        ZuFragment fragment = new ZuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
