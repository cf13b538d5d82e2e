/*
 * Collects a receiver name, phone number, area and detail address, then sends them through
 * AddressApi.updateAddress. The area is picked in SelectionActivity, which is started for a
 * result; onActivityResult writes the returned id into address_id and the returned text into the
 * area TextView. On save, submitAddress checks the fields in a fixed order and builds the request
 * only when every check passes.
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
import com.aldara.mall.bean.api.request.AddAddressRequest;
import com.aldara.mall.bean.api.response.AddAddressResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.api.AddressApi;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class AddAddressActivity extends CoreActivity {
    @BindView(id = R.id.tv_add_right, click = true)
    TextView tv_add_right;//保存
    @BindView(id = R.id.bt_add_back, click = true)
    LinearLayout bt_add_back;

    @BindView(id = R.id.tv_add_title)
    TextView tv_add_title;//标题


    @BindView(id = R.id.et_address_name)
    EditText et_address_name;

    @BindView(id = R.id.et_address_phone)
    EditText et_address_phone;


    @BindView(id = R.id.lin_address_province, click = true)
    LinearLayout lin_address_province;


    @BindView(id = R.id.tv_address_province)
    TextView tv_address_province;


    @BindView(id = R.id.et_adress_detail)
    EditText et_adress_detail;

    @BindView(id = R.id.tv_address_delete, click = true)
    TextView tv_address_delete;


    @BindData(key = "str")
    private String str;
    @BindData(key = "address_id")
    private int address_id;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_address);


    }


    @Override
    public void initWidget() {
        super.initWidget();
        tv_add_right.setVisibility(View.VISIBLE);
        // The right-hand header text becomes the save button; its click reaches widgetClick
        // because the field is bound with click = true.
        tv_add_right.setText("\u4fdd\u5b58");
        tv_add_title.setVisibility(View.VISIBLE);
        tv_add_title.setText("\u6dfb\u52a0\u6536\u8d27\u5730\u5740");

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_add_back:
                activity.finish();
                break;
            case R.id.tv_add_right:
                // submitAddress runs only when GeneralResponse.isNetworkAvailable returns true;
                // otherwise a toast is shown and nothing is validated.
                if (GeneralResponse.isNetworkAvailable(activity)) {
                    submitAddress();
                } else {
                    showToast("\u8bf7\u60a8\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
                break;
            case R.id.lin_address_province:
                // Opening the area picker checks connectivity with the local helper rather than
                // GeneralResponse, since the picker loads areas from the server.
                if (isNetworkConnected(this)) {


                    // Request code 1 is passed with no extras; onActivityResult does not look at
                    // the request code, so any RESULT_OK with extras updates the area.
                    showActivityForResult(SelectionActivity.class, null, 1);
                } else {
                    showToast("\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5");
                }

                break;

        }
    }

    /**
     * 加载点击保存事件
     */
    private void submitAddress() {
        String name = et_address_name.getText().toString();
        String phone = et_address_phone.getText().toString();
        String para = tv_address_province.getText().toString();
        String detail = et_adress_detail.getText().toString();
        // Each branch stops at the first failure with its own toast: name empty, then phone empty,
        // then phone rejected by ValidateUtils.isMobile, then area text empty, then detail empty.
        // The phone emptiness check comes before the format check, so an empty phone gets the
        // emptiness message.
        if (StringUtils.isEmpty(name)) {
            showToast("\u6536\u8d27\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (StringUtils.isEmpty(phone)) {
            showToast("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (!ValidateUtils.isMobile(phone)) {
            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801!");
        } else if (StringUtils.isEmpty(para)) {
            showToast("\u6240\u5728\u5730\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (StringUtils.isEmpty(detail)) {
            showToast("\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else {
            AddressApi api = new AddressApi();
            AddAddressRequest request = new AddAddressRequest();
            // Sends whatever address_id holds at this point, which is the last value written by
            // onActivityResult, or the value the field held before any pick.
            request.setArea_id(address_id);
            request.setAccept_name(name);
            request.setAddress(detail);
            // The zip code is always sent as an empty string; this screen has no zip input.
            request.setZip("");
            request.setMobile(phone);
            api.updateAddress(request, new ResponseCallback<AddAddressResponse>() {
                @Override
                public void onResponse(AddAddressResponse response) {
                    // On success showSuccessFinishFor1s receives the response; on failure the
                    // response itself is passed to showToast.
                    if (AddAddressResponse.isSuccess(response)) {
                        showSuccessFinishFor1s(response);
                    } else {
                        showToast(response);
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with extras changes the form. If "address_id" is missing, getIntExtra
        // gives -1.
        if (resultCode == RESULT_OK && data.getExtras() != null) {
            address_id = data.getIntExtra("address_id", -1);
            tv_address_province.setText(data.getExtras().get("str").toString());
        }
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when a ConnectivityManager is available, an active network exists, and
        // that network is both connected and in the CONNECTED state; every other case falls
        // through to false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }


}
