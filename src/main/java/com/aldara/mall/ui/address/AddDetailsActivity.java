/*
 * Edit screen for an existing delivery address received under the "add_details" key. initData
 * fills the name, phone, detail and area fields and the default toggle from it. Tapping the area
 * row opens SelectAddActivity with request code 0, and its result replaces areaId and the area
 * label. The title bar's "保存" button checks the network, validates the inputs in a fixed order,
 * then sends an updatereceiptaddress request in the order namespace with the address's addr_id. A
 * delete path sends delreceiptaddress for the same id after a confirmation dialog.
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
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.request.Add_deleteRequest;
import com.aldara.mall.bean.api.request.Update_addRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class AddDetailsActivity extends CoreActivity {
    @BindView(id = R.id.tv_details_area, click = false)
    private TextView areaText;
    @BindView(id = R.id.et_details_details, click = false)
    private EditText detailEdit;
    @BindView(id = R.id.et_details_name, click = false)
    private EditText nameEdit;
    @BindView(id = R.id.et_details_phone, click = false)
    private EditText phoneEdit;
    @BindView(id = R.id.rela_details_area, click = true)
    private RelativeLayout areaLayout;
    @BindView(id = R.id.tog_details_default, click = false)
    private ToggleButton defaultToggle;

    /**
     * initData reads this directly, so the calling screen must supply an Address_list under
     * "add_details". AddManageActivity does this with putSerializable.
     */
    @BindData(key = "add_details")
    private Address_list address;

    /**
     * Region id sent as the request's area. It starts from the loaded address and is replaced by
     * the id SelectAddActivity returns.
     */
    private String areaId;
    /**
     * Holds "Y" or "N". It is read from the address and rewritten from the toggle just before
     * saving.
     */
    private String isDefault;
    /**
     * The save handler only acts when this is 1, which is its starting value.
     */
    private int editMode = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_details);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
    }

    @Override
    public void initData() {
        super.initData();

        nameEdit.setText(address.getConsignee());
        phoneEdit.setText(address.getTel());
        detailEdit.setText(address.getAddress_detail());
        areaText.setText(address.getArea_name());
        areaId = address.getArea();
        isDefault = address.getIs_default();
        // Any value other than exactly "Y" shows the toggle as off.
        if(isDefault.equals("Y")){
            defaultToggle.setChecked(true);
        }else {
            defaultToggle.setChecked(false);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.rela_details_area:
                //选择所在地区
                activity.showActivityForResult(SelectAddActivity.class, new Bundle(), 0);
                break;
        }
    }
    private void initTitleBar(){
        titleBar.tv_title_right.setVisibility(View.VISIBLE);
        titleBar.tv_title_right.setTextColor(getResources().getColor(R.color.color_cff6344));
        titleBar.tv_title_right.setText("保存");
        titleBar.tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a connection this saves; without one it shows an error dialog and sends no
                // request.
                if(editMode==1) {
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        showDialogError("请检查网络后重试");
                    } else {
                        //保存数据
                        saveAddress();
                    }
                }
            }
        });
    }

    /**
     * 保存收货地址的数据
     */
    private void saveAddress(){
        //保存
        String receiptName = nameEdit.getText().toString();
        String receipTel = phoneEdit.getText().toString();
        String detailedAddress = detailEdit.getText().toString();
        String areaStr = areaText.getText().toString();

        // Checks run in this order and stop at the first failure, showing one message; an empty
        // name with a bad phone only reports the name. The phone must pass
        // ValidateUtils.isMobileNumber. areaId is checked separately from the area label because
        // the request sends the id, not the text.
        if(StringUtils.isEmpty(receiptName)){
            showToast("收货人姓名不能为空");
        }else if(StringUtils.isEmpty(receipTel)){
            showToast("收货人电话不能为空");
        }else if(!ValidateUtils.isMobileNumber(receipTel)){
            showDialogError("请输入正确的手机号码!");
        }else if(StringUtils.isEmpty(areaStr)){
            showToast("请选择所在地址");
        }else if(StringUtils.isEmpty(detailedAddress)){
            showToast("详细地址不能为空");
        }else if(StringUtils.isEmpty(areaId)){
            showToast("详细地址不能为空");
        }else {
            // The toggle's state at save time overrides the flag loaded in initData.
            if(defaultToggle.isChecked()){
                isDefault = "Y";
            }else {
                isDefault = "N";
            }

            Update_addRequest update_addRequest = new Update_addRequest();
            update_addRequest.setNamespace("order");
            update_addRequest.setType("updatereceiptaddress");
            update_addRequest.setConsignee(receiptName);
            update_addRequest.setArea(areaId);
            update_addRequest.setTel(receipTel);
            update_addRequest.setAddress_detail(detailedAddress);
            update_addRequest.setIs_default(isDefault);
            // addr_id identifies which stored address the update applies to.
            update_addRequest.setId(address.getAddr_id());
            remote.updateForLoading(update_addRequest, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse result) {
                    showSuccessFinishFor1s(result);
                }
            });
        }
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress(){
        Add_deleteRequest add_deleteRequest = new Add_deleteRequest();
        add_deleteRequest.setId(address.getAddr_id());
        add_deleteRequest.setType("delreceiptaddress");
        add_deleteRequest.setNamespace("order");
        remote.updateForLoading(add_deleteRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse result) {
                showSuccessFinishFor1s(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves areaId and the area label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // areaId takes the returned "address_id" as is, which is null if the extra is
                    // absent. The label only changes when "str" is non-null. A null areaId later
                    // stops saveAddress at its areaId check.
                    areaId = data.getExtras().getString("address_id");
                    String selectAddressStr = data.getExtras().getString("str");
                    if(selectAddressStr!=null) {
                        areaText.setText(selectAddressStr);
                    }
                    break;

            }
        }
    }

    /**
     * 确认删除收货地址
     */
    private void showDeleteDialog() {
        MyDialogTool.showChooseDialog(activity, "提示", "您确认删除该收货地址？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only btn_ok triggers the delete; any other button id does nothing here.
                switch (v.getId()){
                    case R.id.btn_ok:
                        deleteAddress();
                        break;
                }
            }
        });
    }
}
