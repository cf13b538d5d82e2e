/*
 * Shows the personal-center page: balance, coupon count, points, avatar, a message badge, and rows
 * leading to order lists, the wallet, settings and other screens. User data comes either from a
 * server query or from SessionCache. The isLogined flag decides which: after one server query,
 * later refreshes read the cache, and a timer started on every click clears the flag again.
 * onResume, onActivityResult and setUserVisibleHint all feed refreshUserInfo or the badge logic.
 * The badge is made visible only while the fragment is visible to the user.
 */
package com.aldara.mall.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.ViewVisibility;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.more.SettingActivity;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.push.MessageCenterActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomFragment;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

public class MineFragment extends CustomFragment {

	@BindView(id = R.id.iv_head, click = true)
	RoundedImageView iv_head;
	@BindView(id = R.id.lin_account, click = true)
	LinearLayout lin_account;
	@BindView(id = R.id.lin_coupons, click = true)
	LinearLayout lin_coupons;
	@BindView(id = R.id.lin_integral, click = true)
	LinearLayout lin_integral;

	@BindView(id = R.id.lin_goods, click = true)
	LinearLayout lin_goods;

	@BindView(id = R.id.lin_login, click = true)
	LinearLayout lin_login;
	@BindView(id = R.id.tv_balance)
	TextView tv_balance;
	@BindView(id = R.id.tv_coupons)
	TextView tv_coupons;
	@BindView(id = R.id.tv_integral)
	TextView tv_integral;
	@BindView(id = R.id.iv_login)
	ImageView iv_login;
	@BindView(id = R.id.tv_login)
	TextView tv_login;

	// 个人中心订单
	@BindView(id = R.id.lin_order, click = true)
	LinearLayout lin_order;
	@BindView(id = R.id.lin_parment, click = true)
	LinearLayout lin_parment;
	@BindView(id = R.id.lin_evaluate, click = true)
	LinearLayout lin_evaluate;
	@BindView(id = R.id.lin_lease, click = true)
	LinearLayout lin_lease;
	@BindView(id = R.id.lin_recommended, click = true)
	LinearLayout lin_recommended;
	@BindView(id = R.id.lin_help, click = true)
	LinearLayout lin_help;
	@BindView(id = R.id.lin_mywallet, click = true)
	LinearLayout lin_mywallet;

	@BindView(id = R.id.lin_mine_setting, click = true)
	LinearLayout lin_mine_setting;

	@BindView(id = R.id.rela_mine_msg, click = true)
	RelativeLayout rela_mine_msg;
	@BindView(id = R.id.iv_mine_msgtag)
	ImageView iv_mine_msgtag;

	/**
	 * Set to true once a server query has been started while logged in, so later refreshes read
	 * SessionCache instead. It is reset on logout and 30 minutes after any click.
	 */
	boolean isLogined = false;

	/**
	 * Unread message count that drives iv_mine_msgtag; it is zero whenever no session is logged
	 * in.
	 */
	int msgNum;

	/**
	 * 刷新用户本地数据
	 * 
	 * @Title: refreshUserInfo
	 */
	public void refreshUserInfo() {

		// There are three cases. Logged in and not yet queried starts a server query and sets the
		// flag before the response arrives, so a second call in the meantime reads the cache.
		// Logged in and already queried fills the views from SessionCache. Logged out resets the
		// flag and zeroes the views.
		if (SessionCache.isLoggedIn()) {
			if (!isLogined) {
				isLogined = true;
				new UserAccountService().queryUserInfo(new ResponseCallback<UserInfoResponse>() {
					@Override
					public void onResponse(UserInfoResponse result) {
						ViewVisibility.hide(tv_login);
						ViewVisibility.show(iv_head);
						msgNum = result.getData().getMsgNum();
						tv_balance.setText(result.getData().getBalance());
						tv_coupons.setText(result.getData().getPropnum());
						tv_integral.setText(result.getData().getInteg());
						ImageUtils.displayImage(iv_head, result.getData().getHead_ico());
					}
				});
			} else {
				tv_balance.setText(SessionCache.getUserInfo().getBalance());
				tv_coupons.setText(SessionCache.getUserInfo().getPropnum());
				tv_integral.setText(SessionCache.getUserInfo().getInteg());
				ImageUtils.displayImage(iv_head, SessionCache.getUserInfo().getHead_ico());
			}
		} else {
			isLogined = false;
			clearUserInfo();
		}

		// This runs synchronously before any server callback above, so msgNum here comes from the
		// cache, and a later response overwrites it.
		if (SessionCache.isLoggedIn()) {
			msgNum = SessionCache.getUserInfo().getMsgNum();
		} else {
			msgNum = 0;
		}
		// A positive count shows the badge only while the fragment is visible to the user, but a
		// zero count always hides it. For example, msgNum 3 on a hidden page leaves the badge as
		// it was.
		if (msgNum > 0) {
			if (getUserVisibleHint())
				iv_mine_msgtag.setVisibility(View.VISIBLE);
		} else {
			iv_mine_msgtag.setVisibility(View.GONE);
		}

	}

	/**
	 * 清除用户本地数据
	 * 
	 * @Title: clearUserInfo
	 */
	public void clearUserInfo() {
		// Placeholder values for the logged-out state; the login prompt takes the avatar's place.
		tv_balance.setText("0.00");
		tv_coupons.setText("0");
		tv_integral.setText("0");
		ViewVisibility.show(tv_login);
		ViewVisibility.hide(iv_head);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (CustomActivity) getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen that returns RESULT_OK, such as the login screen started from the avatar,
		// triggers a refresh; other results leave the views as they are.
		if (Activity.RESULT_OK == resultCode) {
			refreshUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This extra query only updates msgNum and the badge; the refresh below still handles
		// balance, coupons, points and avatar.
		if (SessionCache.isLoggedIn()) {
			new UserAccountService().queryUserInfo(new ResponseCallback<UserInfoResponse>() {
				@Override
				public void onResponse(UserInfoResponse result) {
					msgNum = result.getData().getMsgNum();
					if (getUserVisibleHint()) {
						if (msgNum > 0) {
							iv_mine_msgtag.setVisibility(View.VISIBLE);
						} else {
							iv_mine_msgtag.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		refreshUserInfo();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Only becoming visible is handled; hiding the page leaves the badge as it is.
		if (isVisibleToUser) {
			if (SessionCache.isLoggedIn()) {
				msgNum = SessionCache.getUserInfo().getMsgNum();
			} else {
				msgNum = 0;
			}
			if (msgNum > 0) {
				iv_mine_msgtag.setVisibility(View.VISIBLE);
			} else {
				iv_mine_msgtag.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Each click schedules a new Timer that clears isLogined after 1800000 ms (30 minutes), so
		// the next refresh queries the server again. It is scheduled before the network check, so
		// clicks made offline also schedule it.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				isLogined = false;
			}
		}, 1800000);
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			activity.showToast("请您检查网络连接");
			return;
		}

		Bundle bundle = new Bundle();
		switch (v.getId()) {
		/*
		 * 
		 * 点击头像
		 */
		case R.id.lin_login:
		// The login row and the avatar share this case. When logged in, it opens the account
		// screen; otherwise it opens the login screen for a result, which onActivityResult uses to
		// refresh.
		case R.id.iv_head:
			if (SessionCache.isLoggedIn()) {
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("phone", SessionCache.getUserInfo().getId());
				MobclickAgent.onEvent(activity, "head_login", properties);
				activity.showActivity(MyAccountActivity.class);
			} else {
				MobclickAgent.onEvent(activity, "head_unlogin");
				activity.showActivityForResult(LoginActivity.class);
			}
			break;
		case R.id.lin_account:
			activity.showActivity(BalanceActivity.class);
			break;
		case R.id.lin_coupons:
			activity.showActivity(CouponsActivity.class);
			break;
		case R.id.lin_integral:
			activity.showActivity(IntegralActivity.class);
			break;
		case R.id.lin_order:
			activity.showActivity(MyOrderActivity.class);
			break;
		case R.id.lin_parment:
			// The four order-list rows open the same screen and differ only in the bundle's type
			// value: 1, 3, 4 and 2. lin_order passes no bundle.
			bundle.putInt("type", 1);
			activity.showActivity(MyOrderActivity.class, bundle);
			break;
		case R.id.lin_evaluate:
			bundle.putInt("type", 3);
			activity.showActivity(MyOrderActivity.class, bundle);
			break;
		case R.id.lin_lease:
			bundle.putInt("type", 4);
			activity.showActivity(MyOrderActivity.class, bundle);
			break;
		case R.id.lin_goods:
			bundle.putInt("type", 2);
			activity.showActivity(MyOrderActivity.class, bundle);
			break;
		case R.id.lin_mywallet:
			activity.showActivity(MyWalletActivity.class);
			break;
		case R.id.lin_recommended:
			activity.showActivity(ShareActivity.class);
			break;
		case R.id.lin_help:
			activity.showActivity(HelpActivity.class);
			break;
		case R.id.lin_mine_setting:
			activity.showActivity(SettingActivity.class );
			break;
		case R.id.rela_mine_msg:
			activity.showActivity(MessageCenterActivity.class);
			break;
		default:
			break;
		}
	}
}
