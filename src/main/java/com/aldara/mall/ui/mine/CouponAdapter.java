package com.aldara.mall.ui.mine;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Poup;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** The old coupon list's rows: the coupon's name and the day it ends. */
public class CouponAdapter extends ViewHolderAdapter<Poup, CouponAdapter.Holder> {

	public CouponAdapter(Activity activity) {
		super(activity);
	}

	public void updateData(List<Poup> items) {
		changeList(items);
	}

	public Poup getCoupon(int position) {
		return getEntity(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_poup;
	}

	@Override
	public void bindView(Holder holder, Poup entity, int position) {
		holder.tv_poup_name.setText(entity.getCoupon_name());
		holder.tv_poup_end.setText("有效期至 " + entity.getCoupon_enable_end());
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.tv_poup_name)
		TextView tv_poup_name;
		@BindView(id = R.id.tv_poup_end)
		TextView tv_poup_end;
	}
}
