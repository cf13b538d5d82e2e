package com.aldara.mall.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Order;
import com.aldara.mall.common.tools.ImageUtils;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

import java.util.List;

/**
 * Rows of the old order list; an unpaid order offers cancel and a shipped one confirm receipt,
 * both handled by the owning AllOrderFragment.
 */
public class OrderListAdapter extends ViewHolderAdapter<Order, OrderListAdapter.Holder> {
	private final AllOrderFragment fragment;

	public OrderListAdapter(AllOrderFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	public void addData(List<Order> data) {
		changeList(data);
	}

	public Order getItemAt(int position) {
		return getEntity(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_all_order_list;
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	@Override
	public void bindView(Holder holder, final Order entity, int position) {
		holder.tv_allorder_name.setText(entity.getOrder_goods_name());
		holder.tv_allorder_state.setText(entity.getOrder_state_name());
		holder.tv_allorder_price.setText("¥" + entity.getOrder_pay_money());
		ImageUtils.displayImage(holder.iv_allorder_image, entity.getImage_url());
		holder.bt_allorder_cancel.setVisibility("待付款".equals(entity.getOrder_state_name()) ? View.VISIBLE : View.GONE);
		holder.bt_allorder_ensure.setVisibility("待收货".equals(entity.getOrder_state_name()) ? View.VISIBLE : View.GONE);
		holder.bt_allorder_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.cancelOrder(entity.getId());
			}
		});
		holder.bt_allorder_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.ensureGoods(entity.getId());
			}
		});
	}

	static class Holder {
		@BindView(id = R.id.iv_allorder_image)
		ImageView iv_allorder_image;
		@BindView(id = R.id.tv_allorder_name)
		TextView tv_allorder_name;
		@BindView(id = R.id.tv_allorder_state)
		TextView tv_allorder_state;
		@BindView(id = R.id.tv_allorder_price)
		TextView tv_allorder_price;
		@BindView(id = R.id.bt_allorder_cancel)
		Button bt_allorder_cancel;
		@BindView(id = R.id.bt_allorder_ensure)
		Button bt_allorder_ensure;
	}
}
