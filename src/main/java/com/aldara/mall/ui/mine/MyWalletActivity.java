/*
 * Wallet menu whose three rows open the balance, coupons or points screen.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class MyWalletActivity extends CoreUserActivity {
	
	@BindView(id=R.id.rela_mywallet_balance,click=true)
	RelativeLayout rela_mywallet_balance;
	
	@BindView(id=R.id.rela_mywallet_coupons,click=true)
	RelativeLayout rela_mywallet_coupons;
	
	@BindView(id=R.id.rela_mywallet_integral,click=true)
	RelativeLayout rela_mywallet_integral;

	@BindView(id = R.id.tv_title)
	TextView tv_title;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_mywallet);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// These rows lead to the same three screens as the balance, coupons and points rows in the
		// personal-center fragment.
		case R.id.rela_mywallet_balance:
			activity.showActivity(BalanceActivity.class);
			break;
		case R.id.rela_mywallet_coupons:
			activity.showActivity(CouponsActivity.class);
			break;
		case R.id.rela_mywallet_integral:
			activity.showActivity(IntegralActivity.class);
			break;
		}
	}

	/**
	 * Empty override of the user-data hook from CoreUserActivity; this screen shows no user data
	 * of its own, only links.
	 */
	@Override
	protected void loadUserData() {}

}
