/*
 * Shows the user's addresses as a list to choose from for an order. The list loads the same way as
 * the address management screen: onLoad fills the adapter and updates the load view through
 * ListViewLoadHelper. Tapping a row returns that address's fields to the caller with RESULT_OK and
 * closes the screen. The right-hand button opens AddressActivity to manage addresses. There is no
 * onResume reload here, so the list loads from initData and whenever the bound helper calls
 * onLoad.
 */
package com.aldara.mall.ui.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.AddressList;
import com.aldara.mall.bean.api.request.AddressListRequest;
import com.aldara.mall.bean.api.response.AddressListResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 选择收货地址界面
 */
public class OrderAddressActivity extends CoreActivity implements LoadCallback {

    @BindView(click = true, id = R.id.bt_address_back)
    Button bt_address_back;

    @BindView(id = R.id.pull_address_list)
    PullToRefreshListView pull_address_list;

    @BindView(click = true, id = R.id.tv_address_right)
    TextView tv_address_right;

    @BindView(id = R.id.tv_address_title)
    TextView tv_address_title;

    AddressAdapter adapter;

    int addressid;

    @BindView(id = R.id.loadView)
    ListViewLoadView loadView;

    private String userid;

    @Override
    public void setRootView() {
        setContentView(R.layout.address_listview);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_address_title.setVisibility(View.VISIBLE);
        tv_address_right.setVisibility(View.VISIBLE);
        ListViewLoadHelper.bindListView(loadView, adapter, pull_address_list, this);
        pull_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller receives the receiver name, detail address, province, city and area
                // names, and the address id under "uaddressid".
                intent.putExtra("name", ((AddressList) adapter.getItemData(position - 1)).getAccept_name());
                intent.putExtra("address", ((AddressList) adapter.getItemData(position - 1)).getAddress());
                intent.putExtra("province_ch", ((AddressList) adapter.getItemData(position - 1)).getProvince_ch());
                intent.putExtra("city_ch", ((AddressList) adapter.getItemData(position - 1)).getCity_ch());
                intent.putExtra("area_ch", ((AddressList) adapter.getItemData(position - 1)).getArea_ch());
                intent.putExtra("uaddressid", ((AddressList) adapter.getItemData(position - 1)).getId());
                // The result is set before finish so that it reaches the caller. Leaving through
                // the back button finishes without setting a result, which Android reports to the
                // caller as RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 加载事件
     */
    @Override
    public void onLoad() {
        ApiRequestHelper api = new ApiRequestHelper<>();
        AddressListRequest request = new AddressListRequest();
        // The callback replaces the adapter data, ends the refresh animation, then updates the
        // load view from the response.
        api.queryList(adapter, request, AddressListResponse.class, new ResponseCallback<AddressListResponse>() {
            @Override
            public void onResponse(AddressListResponse response) {
                adapter.setData(response.getData());
                pull_address_list.onRefreshComplete();
                ListViewLoadHelper.updateLoadState(loadView, response, adapter);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_address_title.setText("\u6536\u8d27\u5730\u5740");
        tv_address_right.setText("\u7ba1\u7406");
        adapter = new AddressAdapter(this);
        pull_address_list.setAdapter(adapter);
        // The first load runs after the adapter is attached, since the callback writes into it.
        onLoad();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_address_back:
                activity.finish();
                break;
            case R.id.tv_address_right:
                // The management screen opens on top of this one without finishing it, so the user
                // comes back here to pick.
                activity.showActivity(AddressActivity.class);
                break;
        }
    }
}
