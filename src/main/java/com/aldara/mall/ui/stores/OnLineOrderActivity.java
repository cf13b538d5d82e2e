/*
 * Lets the user book a store visit: it shows the store passed in under the "store" key, fetches
 * that store's phone models into a picker, lets the user choose a model and an arrival time, and
 * posts the booking. onUserReady creates the pickers and the loading dialog before it calls
 * loadModels, so the request callback can fill them. The model lists and productId are shared by
 * the load callback, the picker listener and submitOrder. widgetClick checks the form fields and
 * loads the models again when none have arrived yet.
 */
package com.aldara.mall.ui.stores;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.StoreDetailBean;
import com.aldara.mall.bean.api.entity.StoreModelBean;
import com.aldara.mall.bean.api.entity.StoreModelItemBean;
import com.aldara.mall.bean.api.request.ColorRequest;
import com.aldara.mall.bean.api.request.OrderOnlineRequest;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.bean.api.response.PhoneModelResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.character.date.TimePicker;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: OnLineOrderActivity
 * @Description: 在线预约
 */
public class OnLineOrderActivity extends CoreUserActivity {
    /**
     * Names handed to the model picker, kept in the same order as modelItems so a picker position
     * maps back to an item.
     */
    private List<String> modelNames = new ArrayList<>();// 机型名称集合
    /**
     * Full model entries, replaced by the server's list on each successful load and read by
     * position when a model is picked.
     */
    private List<StoreModelItemBean> modelItems = new ArrayList<>();// 机型详细数据集合
    private TimePicker timePicker;// 时间选择器
    private DatePopup modelPicker;// 机型选择器

    /**
     * Filled from the launching data under key "store"; when null the header stays empty and
     * loadModels returns before sending any request.
     */
    @BindData(key = "store")
    private StoreDetailBean storeDetail;// 门店详情
    /**
     * Id of the chosen model, set only by the picker listener and sent as is by submitOrder; stays
     * null until a model is picked.
     */
    private String productId;// 机型ID

    /** View注入 */
    @BindView(id = R.id.shop_img)
    private ImageView shopImage;// 门店图片
    @BindView(id = R.id.shopname_txt)
    private TextView shopName;// 门店名称
    @BindView(id = R.id.shopaddress_txt)
    private TextView shopAddress;// 店铺地址
    /**
     * click = true sends taps on this field to widgetClick, which opens the model picker or
     * reloads the models.
     */
    @BindView(click = true, id = R.id.phonemodel_txt)
    private TextView modelText;// 机型
    @BindView(click = true, id = R.id.arrivetime_txt)
    private TextView arriveTimeText;// 到店时间
    @BindView(id = R.id.username_edt)
    private EditText userNameEdit;// 联系人
    @BindView(id = R.id.userphone_edt)
    private EditText userPhoneEdit;// 联系电话

    @BindView(click = true, id = R.id.sure_btn)
    private Button sureButton;

    private LoadingDialog progressDialog;// 进度条

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_online_order);
    }

    @Override
    protected void onUserReady() {
        // Created before loadModels runs so its callback can fill it; until then it has no items
        // and no listener.
        this.modelPicker = new DatePopup(this);

        if (storeDetail != null) {
            shopName.setText(storeDetail.getPartner_name());
            shopAddress.setText(storeDetail.getAddress());
            MyBitmapLoad.display(OnLineOrderActivity.this, shopImage, storeDetail.getPartner_image(),
                            R.mipmap.img_lzshop_lose);
        }

        progressDialog = new LoadingDialog(this);

        timePicker = new TimePicker(this);

        // Formats the pick as date, two spaces, hour:minute, with dashes turned into slashes and
        // seconds fixed at 00; for example a date Y-M-D with hour 09 and minute 30 gives "Y/M/D
        // 09:30:00".
        timePicker.setListener(new TimePicker.Listener() {

            @Override
            public void onSelected(String date, String week, String hour, String minute) {
                // 第二个参数不参与拼接
                String data = (date + "  " + hour + ":" + minute).replaceAll("-", "/");

                String endTime = data + ":00";

                arriveTimeText.setText(endTime);
            }
        });

        this.loadModels();
    }

    /**
     * 获取机型
     */
    private void loadModels() {
        // With no store there is nothing to query; dismissing also clears the dialog that a retry
        // tap in widgetClick has already shown.
        if (storeDetail == null) {
            this.progressDialog.dismiss();
            return;
        }
        this.progressDialog.show();
        ApiRequestHelper<PhoneModelResponse> helper = new ApiRequestHelper<PhoneModelResponse>();

        ColorRequest request = new ColorRequest();
        request.setNamespace("product");
        request.setType("getGoodsListSimple");
        request.setPartner_code(storeDetail.getPartner_code());

        // Only a successful response changes any state; on failure the earlier lists and the
        // picker's old items stay as they were.
        helper.query(request, PhoneModelResponse.class, new ResponseCallback<PhoneModelResponse>() {

            @Override
            public void onResponse(final PhoneModelResponse response) {
                progressDialog.dismiss();

                if (PhoneModelResponse.isSuccess(response)) {
                    modelNames.clear();// 清除机型名称
                    modelItems.clear();// 清除机型详细

                    // The cleared list is replaced by the response's own list, so modelItems and
                    // modelNames are rebuilt from the same source.
                    modelItems = response.getData().getList();

                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        modelNames.add(modelItems.get(i).getGood_name());
                    }

                    // 给机型选择器添加数据
                    if (modelNames.size() > 0) {
                        modelPicker.setItems(modelNames);
                        modelPicker.setListener(new DatePopup.DateSelectListener() {

                            @Override
                            public void onSelected(String express, int position) {
                                modelText.setText(express);
                                // position indexes modelItems, which lines up with modelNames
                                // because both were built from the same list in the same order.
                                productId = modelItems.get(position).getId();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // 提交之前,显示一个进度条
        progressDialog.show();

        ApiRequestHelper<MsgResponse> apiHelper = new ApiRequestHelper<MsgResponse>();
        OrderOnlineRequest request = new OrderOnlineRequest();
        request.setNamespace("store");
        request.setType("onlinemakestore");
        // 传入必要参数
        request.setProduct_id(productId);
        // storeDetail is non-null here, because a model can only be picked after loadModels, which
        // needs the store, has filled the picker.
        request.setStore_code(storeDetail.getPartner_code());
        request.setLinkman(userNameEdit.getText().toString());
        request.setTel(userPhoneEdit.getText().toString());
        request.setArrive_time(arriveTimeText.getText().toString());
        request.setGood_name(modelText.getText().toString());

        apiHelper.query(request, MsgResponse.class, new ResponseCallback<MsgResponse>() {

            @Override
            public void onResponse(MsgResponse response) {
                // Re-enables the button that widgetClick disabled, so a failed booking can be sent
                // again.
                progressDialog.hide();
                sureButton.setEnabled(true);

                activity.showToast(response.getMsg());

                // 提交订单成功,在线预定成功,需要关闭当前页
                if (response.getCode().equals("S0000")) {
                    finish();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // 机型
            case R.id.phonemodel_txt:
                // No models yet, because the first load failed, returned none or is still running:
                // show a notice and load again instead of opening an empty picker.
                if (modelNames.size() < 1) {
                    activity.showToast("正在重新获取机型");
                    progressDialog.show();
                    loadModels();
                    return;
                }
                modelPicker.show(modelText);// 机型选择器
                break;
            // 到店时间
            case R.id.arrivetime_txt:
                timePicker.show(arriveTimeText);
                break;
            // 提交订单
            case R.id.sure_btn:
                // The checks run in this order (model, name, phone, time), and only the first one
                // that fails is reported.
                if (modelText.getText().length() < 1) {
                    activity.showToast("请选择机型");
                } else if (userNameEdit.getText().length() < 1) {
                    activity.showToast("请填写您的姓名");
                } else if (userPhoneEdit.getText().length() < 11) {
                    activity.showToast("请检查您的联系方式是否正确");
                } else if (arriveTimeText.getText().length() < 1) {
                    activity.showToast("请选到店时间");
                } else {
                    // Disabled before submitting to block duplicate bookings; the response
                    // callback turns it back on.
                    sureButton.setEnabled(false);// 提交,不可点击
                    submitOrder();// 提交订单
                }
                break;
            default:
                break;
        }
    }
}
