/*
 * Picks an area in three levels and returns it to the caller. key holds the level now shown: 0
 * before the first response, then 1 for the top level loaded with parent id 0, then 2 and 3 for
 * the deeper levels. loadAreas asks the server for the children of a parent id, and its response
 * sets key one above the value it had when the request was made. Tapping a row at levels 1 and 2
 * shows the chosen name in a header, stores its id in area_id or sub_area_id and loads its
 * children. At level 3 the three header names are joined and returned with the chosen id, while a
 * header tap hides the deeper headers and reloads that level.
 */
package com.aldara.mall.ui.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Area;
import com.aldara.mall.bean.api.request.AreaRequest;
import com.aldara.mall.bean.api.response.AreaResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 选择地址
 */
public class SelectionActivity extends CoreActivity {
    @BindView(id = R.id.tv_selector_title)
    TextView tv_selector_title;//标题

    @BindView(id = R.id.tv_selector_right)
    TextView tv_selector_right;//button

    @BindView(id = R.id.bt_selector_back, click = true)
    Button bt_selector_back;

    @BindView(id = R.id.tv_selector_province, click = true)
    TextView tv_selector_province;

    @BindView(id = R.id.tv_selector_area, click = true)
    TextView tv_selector_area;


    @BindView(id = R.id.tv_selector_city, click = true)
    TextView tv_selector_city;

    @BindView(id = R.id.list_selector_city)
    PullToRefreshListView list_selector_city;


    /**
     * Holds the id picked at level 1. It starts at 0, so the first load asks for parent id 0.
     */
    public int area_id = 0;
    /**
     * Holds the level of the list now shown. It is written by the loadAreas callback and lowered
     * by the header taps.
     */
    public int key = 0;
    /** Id of the picked city; the city header tap reloads its children from it. */
    private int sub_area_id;

    AreaAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_selector);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_selector_title.setText("\u9009\u62e9\u5730\u5740");
        tv_selector_right.setVisibility(View.VISIBLE);
        tv_selector_right.setText("\u786e\u5b9a");
        // The first load runs while key is still 0, so its response sets key to 1.
        loadAreas(area_id);
        list_selector_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check skips rows with no item behind them. Data rows are one behind the list
                // position, so the adapter is read at position - 1.
                if (parent.getAdapter().getItem(position) != null) {
                    // The level checks are separate ifs, but only one runs per tap: loadAreas does
                    // not change key until its response arrives. For example, a tap at level 1
                    // leaves key at 1 for the key == 2 test.
                    if (key == 1) {
                        tv_selector_province.setVisibility(View.VISIBLE);
                        tv_selector_province.setText(((Area) adapter.getItemData(position - 1)).getArea_name());
                        area_id = ((Area) adapter.getItemData(position - 1)).getArea_id();
                        loadAreas(area_id);
                    }
                    if (key == 2) {
                        tv_selector_area.setVisibility(View.VISIBLE);
                        tv_selector_area.setText(((Area) adapter.getItemData(position - 1)).getArea_name());
                        // Kept apart from area_id, which keeps the province id used when going
                        // back to this level.
                        sub_area_id = ((Area) adapter.getItemData(position - 1)).getArea_id();
                        loadAreas(sub_area_id);
                    }
                    if (key == 3) {
                        tv_selector_city.setVisibility(View.VISIBLE);
                        tv_selector_city.setText(((Area) adapter.getItemData(position - 1)).getArea_name());
                        int area_ids = ((Area) adapter.getItemData(position - 1)).getArea_id();
                        // The three header texts are joined with no separator; picks named "A",
                        // "B" and "C" give "ABC".
                        String str = tv_selector_province.getText().toString() + tv_selector_area.getText().toString() + tv_selector_city.getText().toString();
                        Intent intent = new Intent();
                        // "address_id" and "str" are the keys AddAddressActivity.onActivityResult
                        // reads.
                        intent.putExtra("address_id", area_ids);
                        intent.putExtra("str", str);
                        setResult(RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 根据级别加载显示数据
     * 默认状态，parentid = 0
     */
    private void loadAreas(int areaid) {
        ApiRequestHelper api = new ApiRequestHelper<>();
        AreaRequest request = new AreaRequest();
        request.setParentid(areaid);
        // The level is fixed when the request is sent, so the response always sets key one above
        // the value key had at that moment.
        final int level = key + 1;
        api.queryList(adapter, request, AreaResponse.class, new ResponseCallback<AreaResponse>() {
            @Override
            public void onResponse(AreaResponse response) {
                // The new level's areas replace the whole list.
                adapter.setData(response.getData());
                list_selector_city.onRefreshComplete();
                // key is set to the requested level only when a response arrives, so a tap before
                // the next level loads is handled under the previous level.
                key = level;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter must exist before any loadAreas response arrives, since the callback calls
        // adapter.setData.
        adapter = new AreaAdapter(this);
        list_selector_city.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_selector_back:
                activity.finish();
                break;
            case R.id.tv_selector_province:
                // 点击当前地区
                tv_selector_province.setVisibility(View.GONE);
                tv_selector_area.setVisibility(View.GONE);
                // Key is set one below the level being reloaded because loadAreas sets it one
                // higher when the response arrives.
                key = 0;
                loadAreas(0);
                break;
            case R.id.tv_selector_area:
                // 点击当前地区
                tv_selector_area.setVisibility(View.GONE);
                // Reloads the children of the level-1 pick; the response sets key to 2, so the
                // next tap is handled as a level-2 pick again.
                key = 1;
                loadAreas(area_id);
                break;
            case R.id.tv_selector_city:
                tv_selector_city.setVisibility(View.GONE);
                // Reloads the children of the level-2 pick; the response sets key to 3, so the
                // next tap finishes the selection.
                key = 2;
                loadAreas(sub_area_id);
                break;
        }
    }
}
