/*
 * A form for creating a new delivery address. The title bar's right-hand "保存" button calls
 * submitAddress, which checks the fields in a fixed order, stops at the first failure with a
 * message, and then posts the address. The region cannot be typed: tapping the area row opens
 * SelectAddActivity with request code 0, and onActivityResult stores the returned id in areaId and
 * shows the joined region names. On a successful save the screen finishes, and the address list
 * reloads in its own onResume.
 */
package com.aldara.mall.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.Update_addRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;

/**
 * 自定义标题栏添加地址布局
 */
public class AddUpdateActivity extends CoreActivity {
    @BindView(id = R.id.et_update_name)
    private EditText nameEdit;
    @BindView(id = R.id.et_update_phone)
    private EditText phoneEdit;
    @BindView(id = R.id.rela_update_area,click = true)
    private RelativeLayout areaLayout;
    @BindView(id = R.id.tv_details_area)
    private TextView areaText;
    @BindView(id = R.id.et_update_details)
    private EditText detailEdit;
    @BindView(id = R.id.tog_update_default)
    private ToggleButton defaultToggle;
    /**
     * Overwritten from the toggle just before every submission, so this starting value is never
     * what gets sent.
     */
    private String isDefault="Y";
    /**
     * Null until the region picker returns, and submitAddress refuses to post while it is empty.
     * It is the only way the area reaches the request.
     */
    private String areaId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_update);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tv_title_right.setVisibility(View.VISIBLE);
        titleBar.tv_title_right.setText("保存");
        titleBar.tv_title_right.setTextColor(getResources().getColor(R.color.color_cff6344));
        titleBar.tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check runs before any click is dispatched, so the region picker does not
        // open while offline.
        if (!GeneralResponse.isNetworkAvailable(activity)){
            showDialogError("请检查您的网络连接");
        }else{
            switch (v.getId()){
                case R.id.rela_update_area:
                    Bundle bundle = new Bundle();
                    activity.showActivityForResult(SelectAddActivity.class, bundle, 0);
                    break;
                default:
                    break;
            }
        }
    }

    private void submitAddress(){
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        // Checks run in order: name, empty phone, phone format (shown as a dialog, not a toast),
        // area, then detail. Only the first failing check is reported.
        if(StringUtils.isEmpty(name)){
            showToast("姓名不能为空");
        }else if(StringUtils.isEmpty(phone)){
            showToast("手机号不能为空");
        }else if(!com.jalrator.lib.util.ValidateUtils.isMobileNumber(phone)) {
            showDialogError("请输入正确的手机号码!");
        }else if (StringUtils.isEmpty(areaId)){
            showToast("所在地区不能为空");
        }else if (StringUtils.isEmpty(detail)){
            showToast("详细地址不能为空");
        }else{
            if (defaultToggle.isChecked()){
                isDefault="Y";
            }else{
                isDefault="N";
            }
            ApiRequestHelper apiHelper = new ApiRequestHelper<>();
            Update_addRequest updateAddrRequest=new Update_addRequest();
            updateAddrRequest.setConsignee(name);           //收件人姓名
            updateAddrRequest.setArea(areaId);              //地址所在区域（地区）
            updateAddrRequest.setAddress_detail(detail);    //详细地址信息
            updateAddrRequest.setTel(phone);                //联系电话
            // Unlike setDefaultAddress, no id is set, and the type is "addreceiptaddress".
            updateAddrRequest.setType("addreceiptaddress");
            updateAddrRequest.setIs_default(isDefault);
            updateAddrRequest.setNamespace("order");
            apiHelper.updateForLoading(updateAddrRequest, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse updateAddressResponse) {
                    // The screen finishes only on success. On failure the server message is shown
                    // and the typed input stays in place.
                    if (GeneralResponse.isSuccess(updateAddressResponse)){
                        showToast(updateAddressResponse);
                        activity.finish();
                    }else{
                        showToast(updateAddressResponse);
                    }
                }
            });
        }
    }


    /**
     * 获取详细地址名称
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the region picker call in widgetClick. The "address_id" and "str"
        // extras are the keys SelectAddActivity puts in its result.
        if (RESULT_OK == resultCode && 0 == requestCode) {
            areaId = data.getExtras().getString("address_id");
            String str = data.getExtras().getString("str");
            if (areaId != null || str != null) {
                areaText.setText(str);
            }

        }
    }


}
