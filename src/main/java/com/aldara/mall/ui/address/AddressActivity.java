/*
 * Shows the user's saved addresses in a pull-to-refresh list and opens screens to edit or add
 * them. onLoad queries the address list through ApiRequestHelper and fills the adapter.
 * ListViewLoadHelper ties the list, the load view and this LoadCallback together. initData creates
 * the adapter and runs the first load, and onResume loads again, so changes made in screens opened
 * from here show on return.
 */
package com.aldara.mall.ui.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.AddressListRequest;
import com.aldara.mall.bean.api.response.AddressListResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

import java.io.Serializable;

/**
 * 管理收货地址界面
 */
public class AddressActivity extends CoreActivity implements LoadCallback {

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
                Bundle extras = new Bundle();
                // List positions are one ahead of adapter data, so position - 1 indexes the item.
                // The item is cast to Serializable and passed as "default-data" to
                // UpdataAddressActivity.
                extras.putSerializable("default-data", (Serializable) adapter.getItemData(position - 1));
                activity.showActivity(UpdataAddressActivity.class, extras);
            }
        });
    }

    /**
     * 加载事件
     */
    @Override
    public void onLoad() {
        // A new helper is made for each load; the raw type leaves the response class to be given
        // by the AddressListResponse.class argument.
        ApiRequestHelper api = new ApiRequestHelper<>();
        AddressListRequest request = new AddressListRequest();
        // The callback replaces all adapter data with the response list, ends the pull-to-refresh
        // animation, then lets ListViewLoadHelper set the load view from the response and adapter.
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
        tv_address_title.setText("\u7ba1\u7406\u6536\u8d27\u5730\u5740");
        tv_address_right.setText("\u65b0\u589e");
        adapter = new AddressAdapter(this);
        pull_address_list.setAdapter(adapter);
        // The first load runs here once the adapter is attached, because the callback writes into
        // the adapter.
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, for example after returning from
        // the add or edit screen.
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
                // The add screen opens only when GeneralResponse.isNetworkAvailable returns true.
                if (GeneralResponse.isNetworkAvailable(activity)) {
                    activity.showActivity(AddAddressActivity.class);
                } else {
                    showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
                }
                break;
        }
    }
}
