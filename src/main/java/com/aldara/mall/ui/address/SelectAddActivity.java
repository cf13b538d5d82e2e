/*
 * A three-level region picker: provinces, then two levels of children, all shown in one
 * pull-to-refresh list fed by the same request. key records which level the list shows.
 * loadRegions picks the request type from key, and the response callback moves key up one level.
 * Taps at levels 1 and 2 write the name into a header and load that item's children. A tap at
 * level 3 returns the leaf id and the three names joined, as "address_id" and "str". Header taps
 * go back by resetting key and reloading with the saved parent id.
 */
package com.aldara.mall.ui.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Province;
import com.aldara.mall.bean.api.request.ProvinceRequest;
import com.aldara.mall.bean.api.response.ProvinceResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

public class SelectAddActivity extends CoreActivity {
    @BindView(id = R.id.list_selector_city)
    private PullToRefreshListView cityList;
    @BindView(id = R.id.tv_selector_province, click = true)
    private TextView provinceText;
    @BindView(id = R.id.tv_selector_area, click = true)
    private TextView areaText;
    @BindView(id = R.id.tv_selector_city, click = true)
    private TextView cityText;

    private SelectAddAdapter adapter;
    /**
     * 0 before the first list arrives, then 1 while provinces are shown, 2 for their children and
     * 3 for the last level. For example, the first load sends getProvince and sets key to 1.
     * Tapping a province then loads its children and sets key to 2.
     */
    public int key = 0;
    /**
     * Id of the picked province. The area header tap reloads the second level from it.
     */
    public String area_id;
    /**
     * Id of the picked area. The city header tap reloads its children from it.
     */
    private String sub_area_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_select_add);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loadRegions("");

        /**
         * item点击事件监听器
         */
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows whose item is null, such as a header row, are ignored. Entity
                // indexes are position - 1 because the pull-to-refresh list puts one header row
                // ahead of the data, so the first data row at position 1 maps to entity 0.
                if (parent.getAdapter().getItem(position) != null) {
                    if (key == 1) {
                        provinceText.setVisibility(View.VISIBLE);
                        provinceText.setText(((Province) adapter.getEntity(position - 1)).getName());

                        area_id = ((Province) adapter.getEntity(position - 1)).getId();
                        loadRegions(area_id);
                    }
                    if (key == 2) {
                        areaText.setVisibility(View.VISIBLE);
                        areaText.setText(((Province) adapter.getEntity(position - 1)).getName());

                        sub_area_id = ((Province) adapter.getEntity(position - 1)).getId();
                        loadRegions(sub_area_id);
                    }
                    if (key == 3) {
                        cityText.setVisibility(View.VISIBLE);
                        cityText.setText(((Province) adapter.getEntity(position - 1)).getName());

                        String address_id = ((Province) adapter.getEntity(position - 1)).getId();
                        // The names are joined with no separator, so "P", "A" and "C" give "PAC".
                        // This string is shown as-is in AddUpdateActivity.
                        String  str = provinceText.getText().toString() + areaText.getText().toString() + cityText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("address_id", address_id);
                        intent.putExtra("str", str);
                        setResult(RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each header tap sets key one below the level it wants to show, because the response then
        // sets it one higher.
        switch (v.getId()) {
            case R.id.tv_selector_province:
                // Going back to provinces hides the province and area headers and reloads the top
                // level with an empty parent id.
                provinceText.setVisibility(View.GONE);
                areaText.setVisibility(View.GONE);
                key = 0;
                loadRegions("");
                break;
            case R.id.tv_selector_area:
                areaText.setVisibility(View.GONE);
                key = 1;
                loadRegions(area_id);
                break;
            case R.id.tv_selector_city:
                cityText.setVisibility(View.GONE);
                key = 2;
                loadRegions(sub_area_id);
                break;
            default:
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();
        adapter = new SelectAddAdapter();
        cityList.setAdapter(adapter);
    }


    /**
     * 请求地址信息
     */
    private void loadRegions(String area_id) {
        // With key 0 the request is getProvince with an empty parent. With keys 1 and 2 it is
        // getAreaChild under the given parent id.
        ApiRequestHelper apiHelper = new ApiRequestHelper<>();
        ProvinceRequest provinceRequest = new ProvinceRequest();
        provinceRequest.setArea_id(area_id);
        if (key == 0) {
            provinceRequest.setType("getProvince");
        }
        if (key == 1) {
            provinceRequest.setType("getAreaChild");
        }
        if (key == 2) {
            provinceRequest.setType("getAreaChild");
        }
        // The target level is captured before the asynchronous call, because key may be changed by
        // header taps before the response arrives.
        final int level = key + 1;
        apiHelper.queryList(adapter, provinceRequest, ProvinceResponse.class,
                new ResponseCallback<ProvinceResponse>() {
                    @Override
                    public void onResponse(ProvinceResponse provinceResponse) {
                        // Each response replaces the whole list, so only one level is ever shown.
                        adapter.changeList(provinceResponse.getData());
                        cityList.onRefreshComplete();
                        // key is set to the requested level only when a response arrives. A request
                        // that never answers leaves key unchanged, so the next tap is read at the
                        // old level.
                        key = level;
                    }
                });
    }

    // ListView单元项的ViewHolder
    private class SelectAddViewHolder {
        @BindView(id = R.id.tv_item_area)
        public TextView areaText;
    }

    // ListView单元项的Adapter
    private class SelectAddAdapter extends ViewHolderAdapter<Province, SelectAddViewHolder> {

        public SelectAddAdapter() {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_area;
        }

        @Override
        public SelectAddViewHolder createHolder() {
            return new SelectAddViewHolder();
        }

        @Override
        public void bindView(SelectAddViewHolder holder, Province province, int position) {
            // Each row shows just the region name; the id is read from the adapter's entity when
            // the row is tapped.
            holder.areaText.setText(province.getName());
        }
    }
}
