package com.aldara.mall.ui.address;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.AddressList;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

import java.util.List;

/**
 * 收货地址列表（管理与选择）的行：收货人、电话、默认标记和地址
 */
public class AddressAdapter extends ViewHolderAdapter<AddressList, AddressAdapter.Holder> {

    public AddressAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<AddressList> data) {
        createList(data);
    }

    public AddressList getItemData(int position) {
        return getEntity(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_h8_address;
    }

    @Override
    public void bindView(Holder holder, AddressList entity, int position) {
        holder.name.setText(entity.getAccept_name() + "  " + entity.getMobile() + (entity.getDefaddress() == 1 ? "  [默认]" : ""));
        holder.detail.setText(entity.getPcaaddress() + entity.getAddress());
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    static class Holder {
        @BindView(id = R.id.tv_h8_address_name)
        TextView name;
        @BindView(id = R.id.tv_h8_address_detail)
        TextView detail;
    }
}
