/*
 * Shows the user's delivery addresses and returns the tapped one to the caller as a Serializable
 * "add" extra with RESULT_OK. loadAddresses runs on every onResume, so the list refreshes after
 * coming back from the add or edit screens, and again after a successful delete or default change.
 * Delete and set-default buttons in each row share one confirm dialog, which calls deleteAddress
 * or setDefaultAddress according to an action code. The activityEmpty panel from CoreActivity
 * shows the loading, offline and error states, and both of its retry buttons call loadAddresses
 * again.
 */
package com.aldara.mall.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.request.Add_deleteRequest;
import com.aldara.mall.bean.api.request.Address_listRequest;
import com.aldara.mall.bean.api.request.Update_addRequest;
import com.aldara.mall.bean.api.response.Address_listResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.AsDialog;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.Serializable;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class AddSelectActivity extends CoreActivity {
    @BindView(id = R.id.list_addselect)
    private ListView listAddSelect;
    @BindView(id = R.id.lin_address_empty)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.bt_address_empty,click = true)
    private Button addButton;
    private AddSelectAdapter adapter;
    private AsDialog dialog;
    /**
     * Filled by the framework from the incoming data under key "add_id". bindView calls equals on
     * it, so it must be non-null before any row is bound.
     */
    @BindData(key = "add_id")
    private String addId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_select);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initRetryListeners();
        adapter=new AddSelectAdapter();
        listAddSelect.setAdapter(adapter);
        // When the adapter holds no rows, the list is replaced by emptyLayout, whose button opens
        // the add-address screen.
        listAddSelect.setEmptyView(emptyLayout);
        listAddSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The raw position is used as the entity index because this list has no header
                // row. The caller reads the entity back under the "add" key.
                intent.putExtra("add", (Serializable) adapter.getEntity(position));
                // The result must be set before finish, or the caller gets no data.
                setResult(RESULT_OK, intent);
                activity.finish();
            }
        });

    }

    private void loadAddresses() {
        // The loading panel stays up until a response arrives. It is hidden only on success; a
        // failure swaps it for the offline or error panel.
        activityEmpty.showPanel();

        ApiRequestHelper apiHelper=new ApiRequestHelper<>();
        Address_listRequest address_listRequest=new Address_listRequest();
        address_listRequest.setToken(SessionCache.getToken());
        address_listRequest.setType("receiptaddress");
        address_listRequest.setNamespace("order");
        // The token, the type "receiptaddress" and the namespace "order" together ask for the
        // current user's receipt addresses.
        apiHelper.queryList(adapter,address_listRequest, Address_listResponse.class, new ResponseCallback<Address_listResponse>() {
            @Override
            public void onResponse(Address_listResponse response) {
                if (Address_listResponse.isSuccess(response)){
                    activityEmpty.hidden();
                    adapter.changeList(response.getData());
                }else {
                    // On failure the message depends on connectivity. With no network the offline
                    // panel shows. With a network the server message is toasted and the error
                    // panel shows.
                    if (!GeneralResponse.isNetworkAvailable(activity)){
                        activityEmpty.lin_internet_show();
                    }else  {
                        showToast(response);
                        activityEmpty.lin_error_show();
                    }
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload is how the list picks up changes made in AddUpdateActivity or
        // AddDetailsActivity. It uses adapter, so initWidget must have created the adapter first.
        loadAddresses();
    }

    /**
     * Binds one address per row and attaches the row's set-default, edit and delete handlers.
     */
    private class AddSelectAdapter extends ViewHolderAdapter<Address_list, AddSelectViewHolder> {

        public AddSelectAdapter() {
            super(activity);
        }

        @Override
        public AddSelectViewHolder createHolder() {
            return new AddSelectViewHolder();
        }

        @Override
        public void bindView(AddSelectViewHolder holder, final Address_list address, int position) {
            if (addId.equals(address.getAddr_id())){
            }
            holder.nameText.setText(address.getVip_id());
            holder.phoneText.setText(address.getTel());
            // Area name and detail are joined with no separator, so "Area1" and "Street 5" show as
            // "Area1Street 5".
            holder.addressText.setText(address.getArea_name()+address.getAddress_detail());
            holder.nameText.setText(address.getConsignee());
            // Only the exact value "Y" counts as default; any other value gets the not-default
            // icon.
            if (address.getIs_default().equals("Y")) {
                holder.defaultImage.setImageResource(R.mipmap.my_address_defalut_img);
            } else {
                holder.defaultImage.setImageResource(R.mipmap.my_address_nodefalut_img);
            }
            // Listeners are attached again on every bind because row views are reused. Each
            // closure captures this row's address, so a tap always acts on the entry now shown.
            holder.defaultImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (address.getIs_default().equals("Y")){
                        activity.showToast("该地址已为默认地址");
                    }else{
                        // Action code "1" makes the confirm button call setDefaultAddress.
                        showConfirmDialog("确定修改默认地址吗?", "1", address);
                    }
                }
            });
            holder.updateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("add_details", address);
                    // The address is passed as "add_details" with request code 0. The list is then
                    // refreshed by onResume when this screen comes back into view.
                    activity.showActivityForResult(AddDetailsActivity.class, bundle, 0);
                }
            });
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code "0" makes the confirm button call deleteAddress.
                    showConfirmDialog("确定删除地址吗?", "0", address);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_address_select;
        }
    }

    private class AddSelectViewHolder {
        @BindView(id = R.id.tv_addselect_name)
        TextView nameText;
        @BindView(id = R.id.tv_addselect_phone)
        TextView phoneText;
        @BindView(id = R.id.tv_addselect_address)
        TextView addressText;
        @BindView(id = R.id.iv_addselect_default)
        ImageView defaultImage;
        @BindView(id = R.id.tv_addselect_updata)
        TextView updateText;
        @BindView(id = R.id.tv_addselect_delete)
        TextView deleteText;
    }

    /**
     * Each call builds a new AsDialog and stores it in the dialog field, so both button handlers
     * can close it. Action "0" deletes, "1" sets the default, and any other code just closes the
     * dialog.
     */
    private void showConfirmDialog(final String message, final String action, final Address_list address) {
        dialog = new AsDialog(activity, R.layout.dialog_my_address) {
            @Override
            public void initSetting(final Window window) {
                TextView contentText = (TextView) window.findViewById(R.id.content_txt);//绑定内容
                final TextView cancelText = (TextView) window.findViewById(R.id.cancel_txt);//绑定取消
                final TextView sureText = (TextView) window.findViewById(R.id.sure_txt);//绑定确定
                contentText.setText(message);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    //取消按钮事件
                    @Override
                    public void onClick(View v) {
                        AddSelectActivity.this.dialog.close();
                    }
                });
                sureText.setOnClickListener(new View.OnClickListener() {
                    //确定按钮事件
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the request starts, so it is gone while the
                        // loading request runs.
                        AddSelectActivity.this.dialog.close();
                        if (action.equals("0")) {
                            //删除地址
                            deleteAddress(address);
                        } else if (action.equals("1")) {
                            setDefaultAddress(address);
                        }
                    }
                });
            }
        };
        dialog.open();
    }


    /**
     * 设为默认地址请求
     */
    private void setDefaultAddress(Address_list address) {
        // Sends the address's consignee, area, tel and detail unchanged with is_default forced to
        // "Y", and targets the record by addr_id.
        Update_addRequest update_addRequest = new Update_addRequest();
        update_addRequest.setNamespace("order");
        update_addRequest.setType("updatereceiptaddress");
        update_addRequest.setConsignee(address.getConsignee());
        update_addRequest.setArea(address.getArea());
        update_addRequest.setTel(address.getTel());
        update_addRequest.setAddress_detail(address.getAddress_detail());
        update_addRequest.setIs_default("Y");
        update_addRequest.setId(address.getAddr_id());
        // The server message is toasted whether the call succeeds or fails. The list reloads only
        // on success.
        remote.updateForLoading(update_addRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse addressResponse) {
                activity.showToast(addressResponse.getMsg());
                if (GeneralResponse.isSuccess(addressResponse)) {
                    loadAddresses();
                }

            }
        });
    }

    /**
     * 删除地址请求
     */
    private void deleteAddress(Address_list address) {
        // Deleting needs only the record's addr_id plus the type and namespace.
        Add_deleteRequest add_deleteRequest = new Add_deleteRequest();
        add_deleteRequest.setId(address.getAddr_id());
        add_deleteRequest.setType("delreceiptaddress");
        add_deleteRequest.setNamespace("order");
        remote.updateForLoading(add_deleteRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse addressResponse) {
                activity.showToast(addressResponse.getMsg());
                if (GeneralResponse.isSuccess(addressResponse)) {
                    loadAddresses();

                }

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the empty-state button is handled here. It opens AddUpdateActivity without waiting
        // for a result; the new address shows up through the onResume reload.
        switch (v.getId()) {
            case R.id.bt_address_empty:
                activity.showActivity(AddUpdateActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Both the offline and the error retry buttons rerun the whole load, including the loading
     * panel.
     */
    private void initRetryListeners(){
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });

        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
    }


}
