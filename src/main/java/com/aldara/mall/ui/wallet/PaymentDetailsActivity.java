package com.aldara.mall.ui.wallet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.PaymentDetailsRequest;
import com.aldara.mall.bean.api.response.PaymentDetailsResponse;
import com.aldara.mall.common.tools.ResultCallback;
import com.aldara.mall.common.tools.view.ListLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadListener;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * A pull-to-refresh list of payment records, loaded through ListLoadHelper.
 */
public class PaymentDetailsActivity extends CoreActivity implements
		LoadListener {

	@BindView(id = R.id.pull_payment_details)
	PullToRefreshListView pull_payment_details;
	@BindView(id = R.id.loadView)
	ListViewLoadView loadView;
	PaymentDetailsAdapter adapter;


	/**
	 * No request is sent from here. Loading starts only when ListLoadHelper calls back through
	 * LoadListener.
	 */
	@Override
	public void loadData() {

		remote.query(new PaymentDetailsRequest(), PaymentDetailsResponse.class,
				new ResultCallback<PaymentDetailsResponse>() {

					@Override
					public void onResponse(PaymentDetailsResponse response) {
						adapter.setData(response.getData());
                        // Stops the refresh indicator before the load view is updated.
                        pull_payment_details.j();
						ListLoadHelper.onLoaded(loadView, response, adapter);
					}
				});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		adapter = new PaymentDetailsAdapter(this);
		pull_payment_details.setAdapter(adapter);
		ListLoadHelper.bind(loadView, adapter, pull_payment_details, this);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_payment_details);
	}

}
