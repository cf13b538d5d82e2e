/*
 * Lists the user's delivery addresses and lets each one be edited, deleted or made the default.
 * The list is fetched with a receiptaddress query in onResume, so it reloads every time the screen
 * comes back to the foreground, including when the edit screen closes. The empty-state retry
 * buttons also reload it. Delete and set-default both go through a confirmation dialog whose type
 * code picks the action, send a request, and reload the list on success. Tapping the empty layout
 * opens AddUpdateActivity when the network is available.
 */
package com.aldara.mall.ui.address;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.util.AsDialog;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 地址管理
 */
public class AddManageActivity extends CoreUserActivity {

    @BindView(click = true, id = R.id.address_empty_layout)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.list_manage, click = false)
    private ListView listView;
    /**
     * Created in initWidget and filled by loadAddressList through changeList; the load expects it
     * to already exist.
     */
    private AddressListAdapter adapter;

    /**
     * Holds the current confirmation dialog so its own button listeners can close it; each
     * showConfirmDialog call replaces it.
     */
    private AsDialog dialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_manage);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        adapter = new AddressListAdapter();
        listView.setAdapter(adapter);
        bindEmptyButtons();
    }


    @Override
    protected void onUserReady() {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // This runs after super.widgetClick. Without a connection, only an error dialog appears
        // and no screen opens.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showDialogError("请检查您的网络连接");
        } else {
            switch (v.getId()) {
                case R.id.address_empty_layout:
                    activity.showActivity(AddUpdateActivity.class);
                    break;
            }
        }
    }

    /**
     * 查询收货地址列表
     */
    private void loadAddressList() {
        ApiRequestHelper<Address_listResponse> helper = new ApiRequestHelper<>();
        Address_listRequest request = new Address_listRequest();
        request.setType("receiptaddress");
        request.setNamespace("order");
        // On success the adapter's rows are replaced with the returned data. On failure, an
        // offline device gets an error dialog; otherwise the server message is toasted when there
        // is a response. A null response while online shows nothing.
        helper.queryList(adapter, request, Address_listResponse.class, new ResponseCallback<Address_listResponse>() {
            @Override
            public void onResponse(Address_listResponse response) {
                if (Address_listResponse.isSuccess(response)) {
                    adapter.changeList(response.getData());
                } else {
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        showDialogError("请检查您的网络连接");
                    } else if (response != null) {
                        activity.showToast(response.getMsg());
                    }

                }
            }
        });
    }

    /**
     * type "0" deletes and "1" sets the default; any other value only closes the dialog. message
     * is the prompt text shown.
     */
    private void showConfirmDialog(final String message, final String type, final Address_list address) {
        dialog = new AsDialog(activity, R.layout.dialog_my_address) {
            @Override
            public void initSetting(Window window) {
                TextView contentTxt = (TextView) window.findViewById(R.id.content_txt);
                TextView cancelTxt = (TextView) window.findViewById(R.id.cancel_txt);
                TextView sureTxt = (TextView) window.findViewById(R.id.sure_txt);
                contentTxt.setText(message);
                cancelTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                    }
                });
                sureTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the chosen request starts.
                        dialog.close();
                        if (type.equals("0")) {
                            //删除操作
                            deleteAddress(address);
                        } else if (type.equals("1")) {
                            setDefaultAddress(address);
                        }

                    }
                });

            }
        };
        dialog.open();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here is what refreshes the list after AddDetailsActivity or AddUpdateActivity
        // finishes, since this class handles no activity results.
        loadAddressList();
    }

    /**
     * 设置默认地址
     *
     * @param address
     */
    private void setDefaultAddress(Address_list address) {
        // Sends the whole address back with is_default forced to "Y", reusing the stored
        // consignee, tel, area and detail so only the default flag differs.
        Update_addRequest update_addRequest = new Update_addRequest();
        update_addRequest.setNamespace("order");
        update_addRequest.setType("updatereceiptaddress");
        update_addRequest.setConsignee(address.getConsignee());
        update_addRequest.setArea(address.getArea());
        update_addRequest.setTel(address.getTel());
        update_addRequest.setAddress_detail(address.getAddress_detail());
        update_addRequest.setIs_default("Y");
        update_addRequest.setId(address.getAddr_id());
        remote.updateForLoading(update_addRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse financeResponse) {
                // The server message is toasted for success and failure alike; only success
                // reloads the list.
                activity.showToast(financeResponse.getMsg());
                if (GeneralResponse.isSuccess(financeResponse)) {
                    loadAddressList();
                }
            }
        });
    }


    private void deleteAddress(Address_list address) {
        Add_deleteRequest add_deleteRequest = new Add_deleteRequest();
        add_deleteRequest.setId(address.getAddr_id());
        add_deleteRequest.setType("delreceiptaddress");
        add_deleteRequest.setNamespace("order");
        remote.updateForLoading(add_deleteRequest, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse result) {
                activity.showToast(result.getMsg());
                if(GeneralResponse.isSuccess(result)){
                    loadAddressList();
                }
            }
        });
    }

    private void bindEmptyButtons() {
        // The retry and error buttons of the empty view both re-run the same list query.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressList();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressList();
            }
        });
    }


    private class AddressListAdapter extends
            ViewHolderAdapter<Address_list, AddressViewHolder> {

        public AddressListAdapter() {
            super(AddManageActivity.this.activity);
        }

        @Override
        public void bindView(AddressViewHolder holder, final Address_list address, int position) {
            holder.nameText.setText(address.getVip_id());
            holder.phoneText.setText(address.getTel());
            // Area name and detail are joined with no separator, so area "A" and detail "12 Road"
            // display as "A12 Road".
            holder.addressText.setText(address.getArea_name() + address.getAddress_detail());
            holder.nameText.setText(address.getConsignee());

            // Only "Y" counts as default, both for the icon and for the click check below.
            if (address.getIs_default().equals("Y")) {
                holder.defaultIcon.setImageResource(R.mipmap.my_address_defalut_img);
            } else {
                holder.defaultIcon.setImageResource(R.mipmap.my_address_nodefalut_img);
            }

            holder.defaultIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the flag captured at bind time; after a successful change, the reload
                    // rebinds the rows with fresh data.
                    if (address.getIs_default().equals("Y")) {
                        //提示弹框
                        AddManageActivity.this.activity.showToast("该地址已为默认地址");
                    } else {
                        showConfirmDialog("确定修改默认地址吗?", "1", address);
                    }
                }
            });

            //修改收货地址
            holder.updateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开详细修改的界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("add_details", address);
                    // This class does not handle request code 0; the list refreshes through
                    // onResume instead.
                    AddManageActivity.this.activity.showActivityForResult(AddDetailsActivity.class, bundle, 0);
                }
            });
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    showConfirmDialog("确定删除地址吗?", "0", address);

                }
            });


        }

        @Override
        public int getLayoutId() {
            return R.layout.item_address_select;
        }

        @Override
        public AddressViewHolder createHolder() {
            return new AddressViewHolder();
        }
    }

    private class AddressViewHolder {
        /**
         * The ids refer to views in item_address_select, the layout that getLayoutId returns.
         */
        @BindView(id = R.id.tv_addselect_delete, click = false)
        TextView deleteText;
        @BindView(id = R.id.tv_addselect_updata, click = false)
        TextView updateText;
        @BindView(id = R.id.tv_addselect_address, click = false)
        TextView addressText;
        @BindView(id = R.id.tv_addselect_name, click = false)
        TextView nameText;
        @BindView(id = R.id.tv_addselect_phone, click = false)
        TextView phoneText;

        @BindView(id = R.id.iv_addselect_default, click = false)
        ImageView defaultIcon;
    }

}
