/*
 * Shows the user's payment records in a pull-to-refresh list. initWidget creates the adapter and
 * hands it to ListViewLoadHelper.bindListView, together with the list, the load view and this
 * activity as LoadCallback. onLoad sends a PaymentDetailsRequest, and the reply fills the adapter,
 * ends the refresh and updates the load view.
 */
package com.aldara.mall.ui.wallet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.PaymentDetailsRequest;
import com.aldara.mall.bean.api.response.PaymentDetailsResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * A pull-to-refresh list of payment records, loaded through ListViewLoadHelper.
 */
public class PaymentDetailsActivity extends CoreActivity implements
		LoadCallback {

	@BindView(id = R.id.pull_payment_details)
	PullToRefreshListView pull_payment_details;
	@BindView(id = R.id.loadView)
	ListViewLoadView loadView;
	PaymentDetailsAdapter adapter;


	/**
	 * No request is sent from here. Loading starts only when ListViewLoadHelper calls back through
	 * LoadCallback.
	 */
	@Override
	public void onLoad() {

		// The request goes through remote.query with no login check, and initWidget never calls
		// onLoad itself.
		remote.query(new PaymentDetailsRequest(), PaymentDetailsResponse.class,
				new ResponseCallback<PaymentDetailsResponse>() {

					@Override
					public void onResponse(PaymentDetailsResponse response) {
						adapter.setData(response.getData());
                        pull_payment_details.onRefreshComplete();
						// updateLoadState gets the same response and adapter, after the new data
						// has been set and the refresh closed.
						ListViewLoadHelper.updateLoadState(loadView, response, adapter);
					}
				});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		adapter = new PaymentDetailsAdapter(this);
		pull_payment_details.setAdapter(adapter);
		ListViewLoadHelper.bindListView(loadView, adapter, pull_payment_details, this);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_payment_details);
	}

}
