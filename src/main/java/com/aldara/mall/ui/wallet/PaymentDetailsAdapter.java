package com.aldara.mall.ui.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PaymentDetails;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import java.math.BigDecimal;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** The lines of the balance statement: what, income or expense, when, balance after. */
public class PaymentDetailsAdapter extends ViewHolderAdapter<PaymentDetails, PaymentDetailsAdapter.Holder> {

	public PaymentDetailsAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<PaymentDetails> items) {
		changeList(items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_list_persondetails;
	}

	@Override
	public void bindView(Holder holder, PaymentDetails entity, int position) {
		holder.czhi_txt.setText(entity.getVIP_DESC());
		holder.czhiadd_txt.setText(new BigDecimal(entity.getOUT_MONEY()).signum() == 0
				? "+ " + entity.getIN_MONEY() : "- " + entity.getOUT_MONEY());
		holder.czhitime_txt.setText(entity.getCREATE_TIME());
		holder.czhimoney_txt.setText("余额 " + entity.getVIP_SUM_MONEY());
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.czhi_txt)
		TextView czhi_txt;
		@BindView(id = R.id.czhiadd_txt)
		TextView czhiadd_txt;
		@BindView(id = R.id.czhitime_txt)
		TextView czhitime_txt;
		@BindView(id = R.id.czhimoney_txt)
		TextView czhimoney_txt;
	}
}
