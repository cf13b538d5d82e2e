package com.aldara.mall.ui.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayWay;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** The pay ways of a recharge order, one row each. */
public class PayWayListAdapter extends ViewHolderAdapter<PayWay, PayWayListAdapter.Holder> {

	public PayWayListAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<PayWay> items) {
		changeList(items);
	}

	public PayWay getItemAt(int position) {
		return getEntity(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_pay_way;
	}

	@Override
	public void bindView(Holder holder, PayWay entity, int position) {
		holder.tv_pay_way_id.setText(String.valueOf(entity.getPaymentid()));
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.tv_pay_way_id)
		TextView tv_pay_way_id;
	}
}
