/*
 * Collects a request to end a lease: it fills order rows from the bound order detail, lets the
 * user pick between sending the item by express or returning it at a store, checks the inputs and
 * submits an exit order. initWidget fills the view, builds the way and time pickers and starts
 * loading the store list. The courier list is fetched only when its row is first tapped. The
 * chosen way index decides which layouts are visible, which checks the submit button runs and
 * which fields go into the request. The store arrives from the store screen through
 * onActivityResult with request code 103.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.entity.StoreBean;
import com.aldara.mall.bean.api.entity.StoreListBean;
import com.aldara.mall.bean.api.entity.WordBookBean;
import com.aldara.mall.bean.api.entity.WordBookItemBean;
import com.aldara.mall.bean.api.request.StoreBaseRequest;
import com.aldara.mall.bean.api.request.StoreListRequest;
import com.aldara.mall.bean.api.request.TzOrderRequest;
import com.aldara.mall.bean.api.response.StoreBaseResponse;
import com.aldara.mall.bean.api.response.StoreListResponse;
import com.aldara.mall.bean.api.response.XzOrderResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.tools.character.date.TimePicker;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.stores.ShopMapActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 申请退租界面
 */
public class LeaseForApplyActivity extends CoreActivity{
    @BindView(id = R.id.tv_orderdetils_deposit)
    private TextView depositText;
    @BindView(id = R.id.tv_orderdetils_proof)
    private TextView proofText;
    @BindView(id = R.id.tv_lease_backway)
    private TextView backWayText;
    @BindView(id = R.id.tv_lease_userinfo)
    private TextView userInfoText;
    @BindView(click = true,id = R.id.rela_lease_storetotime)
    private RelativeLayout storeTimeRowLayout;
    @BindView(id = R.id.tv_lease_price)
    private TextView priceText;
    @BindView(click = true, id = R.id.btn_lease_lift)
    private Button liftButton;
    @BindView(click = true, id = R.id.btn_lease_right1)
    private Button submitButton;
    /**
     * initWidget fills the order rows only when this is non-null.
     */
    @BindData(key = "orderDetailBean")
    private OrderDetail.OrderDetailBean orderDetail;
    @BindData(key = "image")
    private String image;

    @BindView(id = R.id.tv_lease_no)
    private TextView orderNoText;
    @BindView(id = R.id.tv_lease_time1)
    private TextView createTimeText;

    @BindView(id = R.id.im_lease_goodsphoto)
    private ImageView goodsPhotoView;
    @BindView(id = R.id.tv_lease_goodsname)
    private TextView goodsNameText;
    @BindView(id = R.id.tv_lease_codeno)
    private TextView serialNoText;
    @BindView(id = R.id.tv_lease_payway)
    private TextView payWayText;
    @BindView(id = R.id.tv_lease_time3)
    private TextView leaseTimeText;
    @BindView(id = R.id.reason_edt)
    private EditText reasonEdit;
    @BindView(id = R.id.tv_lease_way2)
    private TextView wayText;
    @BindView(id = R.id.tv_lease_courier2)
    private TextView courierText;
    @BindView(click = true, id = R.id.rela_lease_way)
    private RelativeLayout wayRowLayout;
    @BindView(click = true, id = R.id.rela_lease_storename)
    private RelativeLayout storeNameRowLayout;
    @BindView(id = R.id.tv_lease_storename)
    private TextView storeNameText;
    @BindView(id = R.id.tv_lease_storetotime)
    private TextView storeTimeText;
    @BindView(click = true, id = R.id.rela_lease_courier)
    private RelativeLayout courierRowLayout;
    @BindView(click = true, id = R.id.tog_lease_value)
    private CheckBox valueCheckBox;
    @BindView(id = R.id.et_lease_CourierNo)
    private EditText courierNoEdit;
    @BindView(id = R.id.lease_tosotre_layout)
    private LinearLayout storeLayout;
    @BindView(id = R.id.lease_express_layout)
    private LinearLayout expressLayout;
    @BindView(id = R.id.sendaddress_layout)
    private RelativeLayout sendAddressLayout;

    /**
     * courierPicker exists only after an express-company load succeeds with at least one entry.
     */
    private DatePopup wayPicker,courierPicker;
    private TimePicker timePicker;
    private LoadingDialog loadingDialog;

    /**
     * Position 0 is the express return and position 1 the store return; the picker's position is
     * copied into wayIndex.
     */
    private List<String> wayOptions = new ArrayList<>();
    /**
     * Holds the dic_value display strings in the same order as the response list, so a picker
     * position also indexes that list to find the matching dic_name.
     */
    private List<String> courierOptions = new ArrayList<>();
    /**
     * -1 means no way chosen yet; the submit handler refuses with a prompt until the picker sets 0
     * or 1.
     */
    private int wayIndex = -1;
    private List<StoreListBean> stores = new ArrayList<>();
    /**
     * Sent as send_express_val; the checkbox handler sets "0" when checked and "1" when unchecked.
     */
    private String valueFlag = "0";
    /**
     * Set from the store returned in onActivityResult and sent as order_partner_id for store
     * returns.
     */
    private String partnerCode ="";
    /**
     * Holds the dic_name of the chosen courier, while courierText shows its dic_value.
     */
    private String expressCompany = "";
    /**
     * Used both as the service filter in loadStores and as the service_type extra for the store
     * screen.
     */
    private String serviceType = "exit";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_lease_for_apply);
    }
    @Override
    public void initWidget(){
        super.initWidget();
        loadingDialog = new LoadingDialog(this);
        if (orderDetail != null){
            orderNoText.setText("退租订单："+orderDetail.getOrder_id());
            // Drops the first five characters, so a "YYYY-MM-DD hh:mm" value shows as "MM-DD
            // hh:mm"; a value shorter than five characters throws StringIndexOutOfBoundsException.
            createTimeText.setText(orderDetail.getCreate_time().substring(5,orderDetail.getCreate_time().length()));

            MyBitmapLoad.display(this, goodsPhotoView, orderDetail.getProduct_image_url(), R.mipmap.img_product_lose);
            goodsNameText.setText(orderDetail.getOrder_goods_name());
            serialNoText.setText("序列号："+orderDetail.getSn());
            payWayText.setText("押金支付："+orderDetail.getOrder_money_pay_type());
            leaseTimeText.setText(orderDetail.getLease_begin_time()+"至"+ orderDetail.getLease_end_time());
            userInfoText.setText(orderDetail.getOrder_consignee()+"  "+orderDetail.getOrder_recive_phone());
        }

        // The store list starts loading here, ahead of any tap on the store row.
        initPickers();
        loadStores();
    }

    /**
     * Builds the fixed two-entry way picker and the arrival-time picker; the courier picker is
     * built later from server data.
     */
    private void initPickers(){
        wayOptions.add("快递到安泰");
        wayOptions.add("门店退租");
        wayPicker = new DatePopup(this);
        wayPicker.setItems(wayOptions);
        wayPicker.setListener(new DatePopup.DateSelectListener() {
            @Override
            public void onSelected(String value, int position) {
                wayText.setText(value);
                // The choice is shown both in the picker row and in the summary row.
                backWayText.setText(value);
                wayIndex = position;
                // Express shows the send-address and express layouts and hides the store layout;
                // any other position does the reverse.
                if ( position == 0 ){
                    sendAddressLayout.setVisibility(View.VISIBLE);
                    expressLayout.setVisibility(View.VISIBLE);
                    storeLayout.setVisibility(View.GONE);
                }else {
                    sendAddressLayout.setVisibility(View.GONE);
                    expressLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        timePicker = new TimePicker(this);
        timePicker.setListener(new TimePicker.Listener() {
            @Override
            public void onSelected(String year, String month, String hour, String minute) {
                // Joins the date part and the time with two spaces, ignoring the month argument;
                // this text is what submit sends as arrive_time.
                String sdate = year+"  " + hour+ ":" + minute;
                storeTimeText.setText(sdate);
            }
        });
    }

    /**
     * Shows the loading dialog, then asks the base namespace for the "kuaidi" dictionary. On
     * success it rebuilds courierOptions, creates the picker and opens it at once under the
     * courier row, so the first tap both loads and opens. On failure only the dialog is hidden.
     */
    private void loadExpressCompanies(){
        loadingDialog.show();
        ApiRequestHelper<StoreBaseResponse> helper = new ApiRequestHelper<>();
        StoreBaseRequest request = new StoreBaseRequest();
        request.setNamespace("base");
        request.setType("getDicList");
        request.setDic_type("kuaidi");
        helper.query(request, StoreBaseResponse.class, new ResponseCallback<StoreBaseResponse>() {
            @Override
            public void onResponse(final StoreBaseResponse response) {
                loadingDialog.hide();
                if (StoreBaseResponse.isSuccess(response)) {
                    courierOptions.clear();
                    for (int i =0 ; i< response.getData().getList().size() ; i++){
                        courierOptions.add(response.getData().getList().get(i).getDic_value().toString());
                    }
                    // An empty list creates no picker, so the next tap on the courier row fetches
                    // again.
                    if ( courierOptions.size() > 0 ){
                        courierPicker = new DatePopup(LeaseForApplyActivity.this);
                        courierPicker.setItems(courierOptions);
                        courierPicker.setListener(new DatePopup.DateSelectListener() {
                            @Override
                            public void onSelected(String value, int position) {
                                courierText.setText(value);
                                // Reads the response list captured by this callback; it lines up
                                // with courierOptions because both were filled in the same order.
                                expressCompany = response.getData().getList().get(position).getDic_name();
                            }
                        });
                        courierPicker.show(courierRowLayout);
                    }
                }
            }
        });
    }

    /**
     * Requests up to 500 stores offering serviceType, with the other filters empty, sorted by
     * distance from CoreApplication's user coordinates. A failure shows the response in a dialog.
     */
    private void loadStores(){
        loadingDialog.show();
        ApiRequestHelper<StoreListResponse> helper = new ApiRequestHelper<>();
        StoreListRequest request = new StoreListRequest();
        request.setNamespace("store");
        request.setType("storelist");
        request.setPageSize(500);
        request.setArea_id("");  // 地区
        request.setIs_activity("");//是否有活动
        request.setStore_name("");//门店名称
        request.setStore_type("");//门店类型
        request.setPartner_service_type(serviceType);//所需要拥有的服务
        // Concatenating with "" turns the numeric coordinate into the string the request expects.
        request.setLat("" + CoreApplication.userLat);
        request.setLon("" + CoreApplication.userLon);
        request.setBydistance("yes");
        request.setByscore("");
        request.setBysale("");

        helper.query(request, StoreListResponse.class, new ResponseCallback<StoreListResponse>() {
            @Override
            public void onResponse(StoreListResponse response){
                loadingDialog.hide();
                if(StoreListResponse.isSuccess(response)){
                    // Clearing first makes a reload triggered from the store row replace the list
                    // instead of appending duplicates.
                    stores.clear();
                    stores.addAll(response.getData().getStorelist());
                }else{
                    activity.showDialog(response);
                }
            }
        });
    }
    /**
     * Runs only after widgetClick's checks, so wayIndex is 0 or 1 here. Index 0 sends exit type
     * "lezu" with the courier fields; otherwise it sends "store" with partnerCode and the arrival
     * text. Name, phone and address always come from orderDetail.
     */
    private void submitExitOrder(){
        ApiRequestHelper<XzOrderResponse> helper = new ApiRequestHelper<>();
        TzOrderRequest request = new TzOrderRequest();
        request.setNamespace("order");
        request.setType("saveexitorder");
        request.setOrder_id(orderDetail.getOrder_id());
        request.setAction_type("exit");
        request.setRent_reason(reasonEdit.getText().toString());
        request.setRent_status("");
        request.setRent_name(orderDetail.getOrder_consignee());
        request.setRent_phone(orderDetail.getOrder_recive_phone());
        if (wayIndex == 0){
            request.setOrder_exit_type("lezu");
            request.setSend_express(expressCompany);
            request.setSend_express_no(courierNoEdit.getText().toString());
            request.setSend_express_val(valueFlag);
        }else {
            request.setOrder_exit_type("store");
            request.setOrder_partner_id(partnerCode);
            request.setArrive_time(storeTimeText.getText().toString());
        }
        request.setOrder_recive_address(orderDetail.getOrder_recive_address());
        request.setOrder_recive_phone(orderDetail.getOrder_recive_phone());
        request.setOrder_consignee(orderDetail.getOrder_consignee());
        helper.queryForLoading(request, XzOrderResponse.class, new ResponseCallback<XzOrderResponse>() {
            @Override
            public void onResponse(XzOrderResponse response) {
                // The server message is shown as a toast whether or not the call succeeded.
                activity.showToast(response.getMsg());
                if (XzOrderResponse.isSuccess(response)) {
                    // On success the order list opens with orderType 1; FLAG_ACTIVITY_CLEAR_TOP
                    // clears activities stacked above an existing order list, including this one.
                    Intent intent = new Intent(LeaseForApplyActivity.this, MyOrderActivity.class);
                    intent.putExtra("orderType", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    LeaseForApplyActivity.this.showDialog(response);
                }
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rela_lease_way:
                wayPicker.show(wayRowLayout);
                break;
            case R.id.rela_lease_storename:
                // With no stores loaded, the tap reloads the list instead of opening the store
                // screen, so the user must tap again.
                if (stores.size() < 1) {
                    activity.showToast("正在重新获取门店信息");
                    loadStores();
                    break;
                }
                Intent intent = new Intent(LeaseForApplyActivity.this, ShopMapActivity.class);
                // The ArrayList is passed as a Serializable extra, so the whole list goes to the
                // store screen.
                intent.putExtra("store", (Serializable) stores);
                intent.putExtra("open", true);
                intent.putExtra("service_type", serviceType);
                // Request code 103 must match the case in onActivityResult, or the chosen store is
                // ignored.
                startActivityForResult(intent,103);
                break;
            case R.id.rela_lease_storetotime:
                timePicker.show(storeTimeRowLayout);
                break;
            case R.id.rela_lease_courier:
                // Reopens the existing picker when options were loaded; otherwise
                // loadExpressCompanies fetches them and opens the picker itself.
                if (courierOptions.size() > 0){
                    courierPicker.show(courierRowLayout);
                }else {
                    loadExpressCompanies();
                }
                break;
            case R.id.tog_lease_value:
                // The mapping is inverted: checked gives "0", unchecked gives "1".
                if (valueCheckBox.isChecked())
                    valueFlag = "0";
                else
                    valueFlag = "1";
                break;
            case R.id.btn_lease_lift:
                finish();
                break;
            case R.id.btn_lease_right1:
                // Checks run in order and stop at the first failure: a trimmed non-empty reason,
                // then the fields of the chosen way. When wayIndex is still -1, the final else
                // asks for a way.
                if (reasonEdit.getText().toString().trim().length()<1){
                    activity.showToast("请填写退租原因");
                    break;
                }
                if (wayIndex == 0){
                    // courierText is filled only by the courier picker, so an empty text means no
                    // company was chosen; the number is checked without trimming.
                    if (courierText.getText().length()<1){
                        activity.showToast("请选择快递公司");
                        break;
                    }
                    if (courierNoEdit.getText().toString().length()<1){
                        activity.showToast("请填写快递单号");
                        break;
                    }
                }else if ( wayIndex == 1 ){
                    // The store name is filled only from onActivityResult, which also sets
                    // partnerCode.
                    if (storeNameText.getText().length()<1){
                        activity.showToast("请填写店铺名称");
                        break;
                    }
                    if (storeTimeText.getText().length()<1){
                        activity.showToast("请填写到店时间");
                        break;
                    }
                }else {
                    activity.showToast("请选择退租方式");
                    break;
                }
                submitExitOrder();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the store screen returns with no data, leaves the current store
        // unchanged; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case 103:
                    StoreListBean store = (StoreListBean) data.getSerializableExtra("store");
                    if (store != null) {
                        storeNameText.setText(store.getPartner_name());
                        partnerCode = store.getPartner_code();
                    }
                    break;
            }
        }
    }
}
