/*
 * Lets the user file one of two requests for an order: with type 1 a waiver request posted as
 * savefranchiseorder, otherwise a lease-exit request posted as saveexitorder. initWidget sets the
 * labels by type, then fetches the order's exit suppliers. updateSuppliers marks the chosen
 * supplier, fills the contact lines and calls applyExitMode, which picks the store or courier
 * return mode that supplier allows. selectedIndex and exitType are shared by the tag click
 * handler, the radio listener and submitExit, so the selected supplier's exit_mode governs which
 * return modes the user can switch to and what gets sent. The courier company list is fetched on
 * the first tap of its row and reused afterwards, and each submit method validates its fields
 * before posting.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.LZMsgBean;
import com.aldara.mall.bean.api.entity.OrderDetail;
import com.aldara.mall.bean.api.request.FranchOrderRequest;
import com.aldara.mall.bean.api.request.LZMsgRequest;
import com.aldara.mall.bean.api.request.StoreBaseRequest;
import com.aldara.mall.bean.api.request.TzOrderRequest;
import com.aldara.mall.bean.api.response.LZMsgResponse;
import com.aldara.mall.bean.api.response.StoreBaseResponse;
import com.aldara.mall.bean.api.response.XzOrderResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.character.date.TimePicker;
import com.aldara.mall.ui.adapter.TagAdapter;
import com.aldara.mall.view.TagFlowLayout;
import com.aldara.mall.view.myFlowLayout;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Fields annotated with BindData are filled from the launching extras under the given keys and
 * BindView fields from the layout; views flagged click = true are the ones whose taps reach
 * widgetClick.
 */
public class FranchiseAuditAvtivity extends CoreActivity {
    /**
     * 上一界面传来的类型：1 为申请免赔，其余为申请退租
     */
    @BindData(key = "cleantype")
    private int type;
    @BindData(key = "action_order_id")
    private String orderId;
    /**
     * Source of the order id for the supplier query and both submit requests, and of the
     * consignee, phone and address they send; loadSupplierList reads it during initWidget, so it
     * must be present when the screen starts.
     */
    @BindData(key = "orderDetailBean")
    private OrderDetail.OrderDetailBean orderDetail;

    // 部分申请退租信息
    @BindView(id = R.id.detail_edt)
    private EditText reasonEdt;
    @BindView(id = R.id.mp_num_edt)
    private EditText expressNumEdt;
    @BindView(id = R.id.mp_express_txt)
    private TextView expressTxt;
    @BindView(click = true, id = R.id.mp_express_layout)
    private RelativeLayout expressLayout;
    /**
     * Shows one tag per supplier; the highlighted tag always follows selectedIndex.
     */
    @BindView(click = true, id = R.id.tag_flowlayout)
    private TagFlowLayout tagFlowLayout;
    @BindView(id = R.id.leasename_txt)
    private TextView leaseNameTxt;
    @BindView(id = R.id.leasephone_txt)
    private TextView leasePhoneTxt;
    @BindView(id = R.id.leaseaddress_txt)
    private TextView leaseAddressTxt;

    // 退还方式：store 为门店，lezu 为快递
    private String exitType = "";
    // 退还方式选择
    @BindView(id = R.id.rg_without_way)
    private RadioGroup wayGroup;
    @BindView(click = true, id = R.id.rb_sourier)
    private RadioButton courierRb;
    @BindView(click = true, id = R.id.rb_stores)
    private RadioButton storesRb;
    @BindView(click = true, id = R.id.rv_way_stores)
    private RelativeLayout storesLayout;
    @BindView(id = R.id.rv_way_sourier)
    private RelativeLayout courierLayout;
    @BindView(id = R.id.tv_without_door_time)
    private TextView doorTimeTxt;

    @BindView(click = true, id = R.id.bzhi_ck)
    private CheckBox protocolCk;
    /**
     * Recreated on each tap of the store row; only the latest instance is kept, and its listener
     * writes into doorTimeTxt.
     */
    private TimePicker timePicker;
    // 勾选框状态：0 未勾选，1 已勾选
    private String expressVal = "0";
    // 快递公司
    private String expressCompany = "";
    @BindView(click = true, id = R.id.startmp_btn)
    private Button submitBtn;
    // 快递公司的弹出选项列表
    private DatePopup expressDialog;
    /**
     * Display values (dic_value) of the courier dictionary in the response's order, so an index
     * picked in expressDialog also indexes the response list for dic_name. Empty means not fetched
     * yet, and a tap on the courier row then triggers the fetch.
     */
    private List<String> expressCompanies = new ArrayList<>();
    /**
     * Replaced by the response list once loaded; it stays empty if the query fails, which
     * submitExit checks before reading selectedIndex.
     */
    private List<LZMsgBean> supplierList;
    private TagAdapter supplierAdapter;
    /**
     * Position in supplierList of the chosen supplier, starting at 0; set by updateSuppliers to
     * the default and by tag taps, and read by the radio listener and submitExit.
     */
    private int selectedIndex = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_franchise_audit);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only 1 selects the waiver texts; any other value is treated as lease exit here and in
        // widgetClick.
        if (type == 1) {
            titleBar.tvTitle.setText("申请免赔");
            reasonEdt.setHint("请详细描述免赔申请原因");
            submitBtn.setText("申请免赔");
        } else {
            titleBar.tvTitle.setText("申请退租");
            reasonEdt.setHint("请详细描述退租申请原因");
            submitBtn.setText("申请退租");
        }
        // Starts empty so the radio listener has a list before the response arrives; while it is
        // empty the listener applies no exit-mode rule.
        supplierList = new ArrayList<>();
        loadSupplierList();
        wayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Acts only when the newly checked button is being pressed, i.e. a user tap. The
                // setChecked calls below and in applyExitMode also fire this listener, but on an
                // unpressed button, so they pass through without re-running the rules or looping.
                if (radioGroup.findViewById(i).isPressed()) {
                    switch (i) {
                        case R.id.rb_sourier:
                            // exit_mode "1" on the selected supplier forbids courier return: the
                            // tap is undone by re-checking the store button, and exitType and the
                            // visible layout stay as they were.
                            if (!supplierList.isEmpty()
                                    && supplierList.get(selectedIndex).getExit_mode().equals("1")) {
                                showToast("不支持快递退租");
                                storesRb.setChecked(true);
                                break;
                            }
                            exitType = "lezu";
                            storesLayout.setVisibility(View.GONE);
                            courierLayout.setVisibility(View.VISIBLE);
                            break;
                        case R.id.rb_stores:
                            // exit_mode "2" forbids store return the same way, switching back to
                            // courier; mode "0" passes both checks.
                            if (!supplierList.isEmpty()
                                    && supplierList.get(selectedIndex).getExit_mode().equals("2")) {
                                showToast("不支持门店退租");
                                courierRb.setChecked(true);
                                break;
                            }
                            exitType = "store";
                            storesLayout.setVisibility(View.VISIBLE);
                            courierLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载供货商列表
     */
    private void loadSupplierList() {
        LZMsgRequest msgRequest = new LZMsgRequest();
        msgRequest.setNamespace("order");
        msgRequest.setType("getExitSupplierList");
        msgRequest.setOrder_id(orderDetail.getOrder_id());

        remote.query(msgRequest, LZMsgResponse.class, new ResponseCallback<LZMsgResponse>() {
            @Override
            public void onResponse(LZMsgResponse response) {
                // updateSuppliers must run before the adapter is built because it sets
                // selectedIndex, which the highlight below uses.
                if (LZMsgResponse.isSuccess(response)) {
                    activityEmpty.hidden();
                    supplierList = updateSuppliers(response.getData(), true);
                    supplierAdapter = new TagAdapter<LZMsgBean>(supplierList) {
                        @Override
                        public View getView(myFlowLayout parent, int position,
                                            LZMsgBean suppliersBean) {
                            // Inflated without attaching (false) so the flow layout handles
                            // placing the tag.
                            TextView tv = (TextView) LayoutInflater.from(
                                    FranchiseAuditAvtivity.this).inflate(
                                    R.layout.textview_exit_store, tagFlowLayout, false);
                            tv.setText(suppliersBean.getSupplier_name());
                            return tv;
                        }
                    };
                    tagFlowLayout.setAdapter(supplierAdapter);
                    // Highlights the index that updateSuppliers chose as the default.
                    supplierAdapter.setSelectedPositions(new int[]{selectedIndex});
                    tagFlowLayout
                            .setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                                @Override
                                public boolean onTagClick(View view,
                                                          int position,
                                                          myFlowLayout parent) {
                                    // Tapping the already selected tag only re-asserts its
                                    // highlight, keeping one tag selected. Another tag moves
                                    // selectedIndex, then updateSuppliers re-marks isCheck,
                                    // refreshes the contact lines and return mode, and the adapter
                                    // redraws.
                                    if (position == selectedIndex) {
                                        supplierAdapter
                                                .setSelectedPositions(new int[]{position});
                                    } else {
                                        selectedIndex = position;
                                        supplierList = updateSuppliers(supplierList, false);
                                        supplierAdapter
                                                .setSelectedPositions(new int[]{position});
                                        supplierAdapter.notifyDataChanged();
                                    }
                                    return true;
                                }
                            });
                } else {
                    // Code S1000 shows the empty state; otherwise a missing network shows the
                    // offline state, and anything else toasts the server message and shows the
                    // error state.
                    if (response.getCode().equals("S1000")) {
                        activityEmpty.lin_empty_show();
                    } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                        activityEmpty.lin_internet_show();
                    } else {
                        showToast(response);
                        activityEmpty.lin_error_show();
                    }
                }
            }
        });
    }

    /**
     * With isDefult true, marks every supplier whose is_default is "1" as checked and sets
     * selectedIndex to the last of them, falling back to index 0 when none is. Example: is_default
     * values "0","1","1" give selectedIndex 2. With isDefult false it only re-marks isCheck to
     * match the current selectedIndex. Either way it then fills the name, phone and address lines
     * from the selected supplier and applies its exit mode; the list is changed in place and
     * returned.
     */
    private List<LZMsgBean> updateSuppliers(List<LZMsgBean> suppliers, boolean isDefult) {
        if (isDefult) {
            boolean flag = false;
            for (int i = 0; i < suppliers.size(); i++) {
                if (suppliers.get(i).getIs_default().equals("1")) {
                    suppliers.get(i).setIsCheck(true);
                    selectedIndex = i;
                    flag = true;
                } else {
                    suppliers.get(i).setIsCheck(false);
                }
            }
            if (!flag) {
                suppliers.get(0).setIsCheck(true);
                selectedIndex = 0;
            }
        } else {
            for (int i = 0; i < suppliers.size(); i++) {
                if (selectedIndex == i) {
                    suppliers.get(i).setIsCheck(true);
                } else {
                    suppliers.get(i).setIsCheck(false);
                }
            }
        }
        leaseNameTxt.setText("联系人：" + suppliers.get(selectedIndex).getSupplier_concat_name());
        leasePhoneTxt.setText("联系电话：" + suppliers.get(selectedIndex).getSupplier_concat_phone());
        leaseAddressTxt.setText(suppliers.get(selectedIndex).getSupplier_concat_address());
        applyExitMode(suppliers.get(selectedIndex).getExit_mode());
        return suppliers;
    }

    /**
     * Fetches the courier dictionary (dic_type kuaidi) and, when it has entries, builds
     * expressDialog over the dic_value strings and opens it at once, so the first tap on the
     * courier row both loads and opens the list. An empty or failed response leaves
     * expressCompanies empty, so the next tap fetches again.
     */
    private void loadExpressCompanies() {
        ApiRequestHelper<StoreBaseResponse>
                recommendHelper = new ApiRequestHelper<>();
        StoreBaseRequest storeBaseRequest = new StoreBaseRequest();
        storeBaseRequest.setNamespace("base");
        storeBaseRequest.setType("getDicList");
        storeBaseRequest.setDic_type("kuaidi");

        recommendHelper.queryForLoading(storeBaseRequest, StoreBaseResponse.class, new ResponseCallback<StoreBaseResponse>() {
            @Override
            public void onResponse(final StoreBaseResponse response) {
                if (StoreBaseResponse.isSuccess(response)) {
                    expressCompanies.clear();
                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        expressCompanies.add(response.getData().getList().get(i).getDic_value().toString());
                    }
                    if (expressCompanies.size() > 0) {
                        expressDialog = new DatePopup(FranchiseAuditAvtivity.this);
                        expressDialog.setItems(expressCompanies);
                        expressDialog.setListener(new DatePopup.DateSelectListener() {
                            @Override
                            public void onSelected(String result, int index) {
                                expressTxt.setText(result);
                                expressCompany = response.getData().getList().get(index).getDic_name();
                            }
                        });
                        expressDialog.show(expressLayout);
                    }
                }
            }
        });
    }

    /**
     * Checks the reason, then the courier label, then the tracking number, stopping at the first
     * empty one with an error dialog. The courier label is tested rather than expressCompany. The
     * waiver is always sent as a courier return ("lezu") with the order's own address, phone and
     * consignee.
     */
    private void submitFranchise() {
        String reason = reasonEdt.getText().toString();
        if (StringUtils.isEmpty(reason)) {
            showDialogError("请填写免赔申请原因");
        } else if (expressTxt.getText().toString().trim().length() < 1) {
            showDialogError("请选择快递公司");
        } else if (expressNumEdt.getText().toString().trim().length() < 1) {
            showDialogError("请填写快递单号");
        } else {
            ApiRequestHelper<XzOrderResponse>
                    recommendHelper = new ApiRequestHelper<>();
            FranchOrderRequest orderRequest = new FranchOrderRequest();
            orderRequest.setNamespace("order");
            orderRequest.setType("savefranchiseorder");
            orderRequest.setOrder_id(orderDetail.getOrder_id());
            orderRequest.setOrder_remark(reason);
            orderRequest.setOrder_exit_type("lezu");
            orderRequest.setSend_express(expressCompany);
            orderRequest.setSend_express_no(expressNumEdt.getText().toString());
            orderRequest.setSend_express_val(expressVal);
            orderRequest.setOrder_recive_address(orderDetail.getOrder_recive_address());
            orderRequest.setOrder_recive_phone(orderDetail.getOrder_recive_phone());
            orderRequest.setOrder_consignee(orderDetail.getOrder_consignee());
            recommendHelper.query(orderRequest, XzOrderResponse.class, new ResponseCallback<XzOrderResponse>() {
                @Override
                public void onResponse(XzOrderResponse response) {
                    // The response dialog shows whatever the outcome; on success the order list
                    // opens with orderType 3, CLEAR_TOP dropping activities above an existing
                    // order list, and this screen finishes.
                    showDialog(response);
                    if (XzOrderResponse.isSuccess(response)) {
                        Intent intent = new Intent(FranchiseAuditAvtivity.this, MyOrderActivity.class);
                        intent.putExtra("orderType", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Validates in order: reason, a loaded supplier, then the fields of the return mode, door time
     * when the store button is checked and otherwise courier label and tracking number. Which
     * branch is checked follows storesRb, not exitType.
     */
    private void submitExit() {
        String reason = reasonEdt.getText().toString();
        if (StringUtils.isEmpty(reason)) {
            showDialogError("请填写退租申请原因");
        } else {
            if (supplierList.isEmpty()) {
                showDialogError("请选择供货商");
                return;
            }
            if (storesRb.isChecked()) {
                if (StringUtils.isEmpty(doorTimeTxt.getText().toString())) {
                    showDialogError("请填写上门时间");
                    return;
                }
            } else {
                if (expressTxt.getText().toString().trim().length() < 1) {
                    showDialogError("请选择快递公司");
                    return;
                }
                if (expressNumEdt.getText().toString().trim().length() < 1) {
                    showDialogError("请填写快递单号");
                    return;
                }
            }
            ApiRequestHelper<XzOrderResponse>
                    recommendHelper = new ApiRequestHelper<>();
            TzOrderRequest tzOrderRequest = new TzOrderRequest();
            tzOrderRequest.setNamespace("order");
            tzOrderRequest.setType("saveexitorder");
            tzOrderRequest.setOrder_id(orderDetail.getOrder_id());
            tzOrderRequest.setAction_type("exit");
            tzOrderRequest.setRent_reason(reason);
            // Sent as an empty status; arrive_time below is the door time the user picked.
            tzOrderRequest.setRent_status("");
            tzOrderRequest.setRent_name(orderDetail.getOrder_consignee());
            tzOrderRequest.setRent_phone(orderDetail.getOrder_recive_phone());
            // Store short name and receiving contact come from the selected supplier; the
            // emptiness check above keeps get(selectedIndex) off an empty list.
            tzOrderRequest.setStore_short_name(supplierList.get(selectedIndex).getShort_name());
            tzOrderRequest.setOrder_exit_type(exitType);
            // Courier fields and arrive_time are all sent whatever the mode; which one applies is
            // carried by order_exit_type.
            tzOrderRequest.setSend_express(expressCompany);
            tzOrderRequest.setSend_express_no(expressNumEdt.getText().toString());
            tzOrderRequest.setSend_express_val(expressVal);
            tzOrderRequest.setOrder_recive_address(supplierList.get(selectedIndex).getSupplier_concat_address());
            tzOrderRequest.setOrder_recive_phone(supplierList.get(selectedIndex).getSupplier_concat_phone());
            tzOrderRequest.setOrder_consignee(supplierList.get(selectedIndex).getSupplier_concat_name());
            tzOrderRequest.setArrive_time(doorTimeTxt.getText().toString());
            recommendHelper.queryForLoading(tzOrderRequest, XzOrderResponse.class, new ResponseCallback<XzOrderResponse>() {
                @Override
                public void onResponse(XzOrderResponse response) {
                    // On success the coupon page opens and this screen finishes; on failure the
                    // response dialog shows and the form keeps its input.
                    if (XzOrderResponse.isSuccess(response)) {
                        activity.showActivity(GetLuckyBagActivity.class);
                        finish();
                    } else {
                        showDialog(response);
                    }
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rv_way_stores:
                // A new picker per tap; the result is written as date, two spaces, hour:minutes,
                // so hour "09" and minutes "30" end the text with "  09:30".
                timePicker = new TimePicker(this);
                timePicker.setListener(new TimePicker.Listener() {
                    @Override
                    public void onSelected(String date, String week, String hour, String minutes) {
                        String time = date + "  " + hour + ":" + minutes;
                        KJLoger.d("上门时间", time);
                        doorTimeTxt.setText(time);
                    }
                });
                timePicker.show(storesLayout);
                break;
            case R.id.bzhi_ck:
                // expressVal mirrors the checkbox as "1" or "0" and is sent as send_express_val by
                // both submit methods.
                if (protocolCk.isChecked()) {
                    expressVal = "1";
                } else {
                    expressVal = "0";
                }
                break;
            case R.id.startmp_btn:
                // A waiver submits straight away; a lease exit first asks for confirmation, and
                // only a click on the view with id btn_cancel proceeds to submitExit.
                if (type == 1) {
                    submitFranchise();
                } else {
                    MyDialogTool.showChooseDialogBtnName(this, "申请退租", "", "去退租", "先不退", "退租", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_cancel) {
                                submitExit();
                            }
                        }
                    });
                }
                break;
            case R.id.mp_express_layout:
                // A list already fetched reuses the existing dialog; an empty one triggers the
                // fetch, which opens the dialog itself when data arrives.
                if (expressCompanies.size() > 0) {
                    expressDialog.show(expressLayout);
                } else {
                    loadExpressCompanies();
                }
                break;
        }
    }

    /**
     * Sets the return mode from a supplier's exit_mode: "0" (both allowed) and "1" (store only)
     * select store, "2" (courier only) selects courier, and any other value leaves the radio,
     * exitType and layouts unchanged. The radio is checked in code, which the listener ignores
     * because the button is not pressed.
     */
    private void applyExitMode(String exit_mode) {
        if (exit_mode.equals("0")) {
            storesRb.setChecked(true);
            exitType = "store";
            storesLayout.setVisibility(View.VISIBLE);
            courierLayout.setVisibility(View.GONE);
        } else if (exit_mode.equals("1")) {
            storesRb.setChecked(true);
            exitType = "store";
            storesLayout.setVisibility(View.VISIBLE);
            courierLayout.setVisibility(View.GONE);
        } else if (exit_mode.equals("2")) {
            courierRb.setChecked(true);
            exitType = "lezu";
            storesLayout.setVisibility(View.GONE);
            courierLayout.setVisibility(View.VISIBLE);
        }
    }
}
