package com.aldara.mall.ui.address;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Area;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

import java.util.List;

/**
 * 地区选择列表的行：地区名
 */
public class AreaAdapter extends ViewHolderAdapter<Area, AreaAdapter.Holder> {

    public AreaAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<Area> data) {
        createList(data);
    }

    public Area getItemData(int position) {
        return getEntity(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_h8_area;
    }

    @Override
    public void bindView(Holder holder, Area entity, int position) {
        holder.name.setText(entity.getArea_name());
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    static class Holder {
        @BindView(id = R.id.tv_h8_area_name)
        TextView name;
    }
}
