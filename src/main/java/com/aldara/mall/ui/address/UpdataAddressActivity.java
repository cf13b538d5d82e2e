/*
 * Lets the user edit one saved delivery address. The address bound under default-data fills the
 * form in initWidget, and the area row opens SelectionActivity, whose result replaces the area
 * text and area_id. The save, delete and set-default actions each send a request and hand a
 * successful reply to showSuccessFinishFor1s. area_id and addressid carry the bound address's
 * identity into those requests. Area selection and save run only when isNetworkAvailable reports a
 * connection; otherwise a toast is shown.
 */
package com.aldara.mall.ui.address;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.AddressList;
import com.aldara.mall.bean.api.request.DefaultAddressRequest;
import com.aldara.mall.bean.api.request.DeleteAddressRequest;
import com.aldara.mall.bean.api.request.UpadtaAddressrequest;
import com.aldara.mall.bean.api.response.DefaultAddressResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.api.AddressApi;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

//修改收货地址
public class UpdataAddressActivity extends CoreActivity {

    @BindView(id = R.id.tv_add_title)
    TextView tv_add_title;
    @BindView(id = R.id.et_address_name)
    EditText et_address_name;
    @BindView(id = R.id.et_address_phone)
    EditText et_address_phone;
    @BindView(id = R.id.tv_address_province)
    TextView tv_address_province;
    @BindView(id = R.id.et_adress_detail)
    EditText et_adress_detail;
    @BindView(id = R.id.lin_address_province, click = true)
    LinearLayout lin_address_province;
    @BindView(id = R.id.tv_add_right, click = true)
    TextView tv_add_right;
    @BindView(id = R.id.bt_add_back, click = true)
    LinearLayout bt_add_back;
    @BindView(id = R.id.tv_address_delete, click = true)
    TextView tv_address_delete;
    @BindView(id = R.id.lin_address_default, click = true)
    LinearLayout lin_address_default;
    /**
     * Area id sent on save; it starts as the stored address's area and changes only when
     * SelectionActivity returns RESULT_OK with extras.
     */
    String area_id;
    /**
     * Server id of the edited address, used by both the save and the delete requests.
     */
    int addressid;


    /**
     * Filled by the framework from data passed under the key default-data; initWidget dereferences
     * it at once, so the screen must be opened with that data.
     */
    @BindData(key = "default-data")
    AddressList addressList;

    @Override
    public void initWidget() {
        super.initWidget();
        area_id = addressList.getArea();
        addressid = addressList.getId();
        tv_add_title.setVisibility(View.VISIBLE);
        tv_add_title.setText("修改收货地址");
        tv_add_right.setVisibility(View.VISIBLE);
        tv_add_right.setText("保存");
        tv_address_delete.setVisibility(View.VISIBLE);
        et_address_name.setText(addressList.getAccept_name());
        et_address_phone.setText(addressList.getMobile());
        et_adress_detail.setText(addressList.getAddress());
        tv_address_province.setText(addressList.getPcaaddress());
        addressid = addressList.getId();
        // The set-default row shows only when defaddress is not 1 (0 or 2 both show it), so an
        // address already marked default offers no set-default action.
        if (addressList.getDefaddress() == 1) {
            lin_address_default.setVisibility(View.GONE);
        } else {
            lin_address_default.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. The extras key str carries the display text, and
        // address_id carries the area id kept for the next save.
        if (resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                String str = data.getExtras().get("str").toString();
                tv_address_province.setText(str);
                area_id = data.getExtras().get("address_id").toString();
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_address_updata);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The area picker and save check connectivity first, back just finishes, and delete and
        // set-default go straight to their requests.
        switch (v.getId()) {
            case R.id.lin_address_province:
                if (isNetworkAvailable(UpdataAddressActivity.this)) {
                    // Request code 1 with no extras; the picked area comes back through
                    // onActivityResult.
                    showActivityForResult(SelectionActivity.class, null, 1);
                } else {
                    showToast("当前无网络连接");
                }

                break;
            case R.id.tv_add_right:
                if (isNetworkAvailable(UpdataAddressActivity.this)) {
                    saveAddress();
                } else {
                    showToast("当前无网络连接");
                }
                break;
            case R.id.bt_add_back:
                finish();
                break;
            case R.id.tv_address_delete:

                deleteAddress();
                break;
            case R.id.lin_address_default:
                setDefaultAddress();
                break;
        }
    }


    private void saveAddress() {
        String accept_name = et_address_name.getText().toString();
        String mobile = et_address_phone.getText().toString();
        String province_area = tv_address_province.getText().toString();
        String province_de = et_adress_detail.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows: an empty
        // name with a bad phone number gives only the name message.
        if (StringUtils.isEmpty(accept_name)) {
            showToast("收货人不能为空!");
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            showToast("手机号不能为空!");
            return;
        }
        if (!ValidateUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号码!");
            return;
        }
        // province_area is the displayed area text and is checked only for presence; the id
        // actually sent is area_id.
        if (StringUtils.isEmpty(province_area)) {
            showToast("区域选择不能为空!");
            return;
        }
        if (StringUtils.isEmpty(province_de)) {
            showToast("区详细地址不能为空!");
            return;
        }
        // The request combines the edited fields with the stored addressid and the current
        // area_id.
        UpadtaAddressrequest upadtaAddressrequest = new UpadtaAddressrequest();
        upadtaAddressrequest.setAccept_name(accept_name);
        upadtaAddressrequest.setAddress(province_de);
        upadtaAddressrequest.setArea_id(area_id);
        upadtaAddressrequest.setAddressid(addressid);
        upadtaAddressrequest.setZip("");
        upadtaAddressrequest.setMobile(mobile);
        // On failure the response object itself is passed to showToast.
        remote.update(upadtaAddressrequest, new ResponseCallback<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    showSuccessFinishFor1s(response);
                } else {
                    showToast(response);
                }
            }


        });
    }


    /**
     * Returns true only when the ConnectivityManager exists, an active network is present, it
     * reports connected and its state is CONNECTED; any missing piece yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (null != info && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Repeats save's emptiness checks, apart from the phone format check, though the request
     * carries only the session token and the bound address id, not the edited values.
     */
    private void setDefaultAddress() {
        String accept_name = et_address_name.getText().toString();
        String mobile = et_address_phone.getText().toString();
        String province_area = tv_address_province.getText().toString();
        String province_de = et_adress_detail.getText().toString();
        if (StringUtils.isEmpty(accept_name)) {
            showToast("收货人不能为空!");
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            showToast("手机号不能为空!");
            return;
        }

        if (StringUtils.isEmpty(province_area)) {
            showToast("区域选择不能为空!");
            return;
        }
        if (StringUtils.isEmpty(province_de)) {
            showToast("区详细地址不能为空!");
            return;
        }

        // Sent through a new AddressApi rather than remote; only a successful reply leads to
        // showSuccessFinishFor1s.
        AddressApi addressApi2 = new AddressApi();
        DefaultAddressRequest defaultAddressRequest = new DefaultAddressRequest();
        defaultAddressRequest.setAccessToken(SessionCache.getToken());
        defaultAddressRequest.setAddressid(addressList.getId());

        addressApi2.updateDefaultAddress(defaultAddressRequest, new ResponseCallback<DefaultAddressResponse>() {
            @Override
            public void onResponse(DefaultAddressResponse response) {
                if (DefaultAddressResponse.isSuccess(response)) {
                    showSuccessFinishFor1s(response);
                }
            }
        });

    }

    /**
     * The request carries only addressid and goes through remote.update, the same entry point save
     * uses, with the same success and failure handling.
     */
    private void deleteAddress() {
        DeleteAddressRequest deleteAddress = new DeleteAddressRequest();
        deleteAddress.setAddressid(addressid);
        remote.update(deleteAddress, new ResponseCallback<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    showSuccessFinishFor1s(response);
                } else {
                    showToast(response);
                }
            }


        });
    }

}
