/*
 * Shows the user center: profile header, membership grade, bean count and a daily sign-in icon,
 * plus entry points to orders, account pages and web pages. refreshUserInfo fetches the profile on
 * setup, after a login returns RESULT_OK, and on every resume that follows a pause. A logged-out
 * state or a failed fetch resets the header through showLoggedOut. The sign-in icon shares one
 * shake animation, which updateSignInState runs until the user signs in and then cancels. Clicks
 * are routed by view id to other screens, some with a bundle naming a web page and its title.
 */
package com.aldara.mall.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.MyRequest;
import com.aldara.mall.bean.api.response.SignInResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.ui.address.AddManageActivity;
import com.aldara.mall.ui.bank.PriceInfoActivity;
import com.aldara.mall.ui.maintenance.MyMaintenanceActivity;
import com.aldara.mall.ui.message.MessageTypeActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.myuser.MyAccountActivity;
import com.aldara.mall.ui.myuser.MyBeanShopActivity;
import com.aldara.mall.ui.myuser.MyInfoActivity;
import com.aldara.mall.ui.myuser.QuestionActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.ui.reclaim.MyReclaimActivity;
import com.aldara.mall.ui.zhima.ZhiMaActivity;
import com.aldara.mall.util.animation.ShakeAnimation;
import com.makeramen.roundedimageview.RoundedImageView;

import org.kymjs.kjframe.ui.BindView;

public class UserFragment extends Custom_Fragment {

	@BindView(click = true, id = R.id.im_usercenter_message)
	private ImageView messageIcon;

	@BindView(id = R.id.im_usercenter_message_logo)
	private ImageView messageLogoIcon;

	@BindView(click = true, id = R.id.lin_usercenter_head)//用户中心头像 --> "我的信息"
	private RelativeLayout headLayout;

	@BindView(id = R.id.rim_usercenter_head)
	private RoundedImageView headImage;

	@BindView(id = R.id.tv_usercenter_phone)
	private TextView phoneText;

	@BindView(click = true, id = R.id.iv_grade)
	private ImageView gradeIcon;

	@BindView(click = true, id = R.id.iv_sign_in)//签到
	private ImageView signInIcon;

	@BindView(click = true, id = R.id.tv_lease_order)//租赁订单
	private TextView leaseOrderText;

	@BindView(click = true, id = R.id.tv_reclaim_order)//回收订单
	private TextView reclaimOrderText;

	@BindView(click = true, id = R.id.tv_mainten_order)//维修订单
	private TextView maintenOrderText;

	@BindView(id = R.id.tv_beans)//乐豆
	private TextView beansText;

	//"乐豆商城"
	@BindView(click = true, id = R.id.ll_bean_shop)
	private LinearLayout beanShopLayout;

	//"乐豆商城"右边布局	-->	"我的乐豆"
	@BindView(click = true, id = R.id.rl_bean_check_look)
	private RelativeLayout beanCheckLayout;

	@BindView(click = true, id = R.id.tv_my_phone)//我的手机
	private TextView myPhoneText;

	@BindView(click = true, id = R.id.tv_my_credit)//我的信用
	private TextView myCreditText;

	@BindView(click = true, id = R.id.tv_my_evaluation)//我的评价
	private TextView myEvaluationText;

	@BindView(click = true, id = R.id.tv_my_balance)//我的余额
	private TextView myBalanceText;

	@BindView(click = true, id = R.id.tv_my_coupons)//我的优惠券
	private TextView myCouponsText;

	@BindView(click = true, id = R.id.tv_my_adress)//我的地址
	private TextView myAddressText;

	@BindView(click = true, id = R.id.tv_my_invitation)//我的邀请
	private TextView myInvitationText;

	@BindView(click = true, id = R.id.tv_my_help)//常见问题
	private TextView myHelpText;

	@BindView(click = true, id = R.id.tv_my_setting)//设置
	private TextView mySettingText;

	/**
	 * Set to 1 by the first onPause and never reset. The resume right after setup therefore skips
	 * a second fetch, while every later resume refetches.
	 */
	private int paused = 0;
	/**
	 * Last head image URL from the server; an empty or missing one leaves the current image in
	 * place.
	 */
	private String headImageUrl = "";
	/**
	 * Shared by initWidget, which builds and attaches it, and updateSignInState, which attaches,
	 * starts or cancels it.
	 */
	private ShakeAnimation shakeAnimation;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_user, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// Each cycle lasts 1360/2 = 680 ms with a linear interpolator and repeats without end. The
		// refresh below decides whether it keeps running.
		shakeAnimation = new ShakeAnimation(0,10,-10,1,0.5f,1,0f);
		shakeAnimation.setDuration(1360/2);
		shakeAnimation.setRepeatCount(Animation.INFINITE);
		shakeAnimation.setFillAfter(false);
		shakeAnimation.setInterpolator(new LinearInterpolator());
		signInIcon.setAnimation(shakeAnimation);

		refreshUserInfo();
	}

	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);

		// Created up front because the lease-order case adds to it directly; the other bundle
		// cases replace it with a fresh one.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			// Both retry buttons simply refetch the profile.
			case R.id.bt_internet_again://无网络
				refreshUserInfo();
				break;
			case R.id.bt_internet_error://"系统异常"--> 重新加载
				refreshUserInfo();
				break;
			case R.id.im_usercenter_message://"消息"
				activity.showActivity(MessageTypeActivity.class);
				break;
			case R.id.lin_usercenter_head://个人头像 --> "我的信息"
				// Logged-out users go to login for a result, so a successful login comes back
				// through onActivityResult and refreshes the header.
				if (SessionCache.isLoggedIn()) {
					activity.showActivity(MyInfoActivity.class);//"我的信息"
				} else {
					activity.showActivityForResult(LoginActivity.class);
				}
				break;
			case R.id.iv_grade://会员等级
				bundle = new Bundle();
				// The web-page screen receives the page address and the title to show.
				bundle.putString("url", "https://www.shop.example/app/integral/vip.html?pageHtml=app&token=");
				bundle.putString("title","会员等级");
				activity.showActivity(MyBeanShopActivity.class, bundle);
				break;
			case R.id.iv_sign_in:
				// Sign-in needs a session. Without one, the login screen opens without a result
				// request, so the header refreshes only on the resume that follows.
				if(SessionCache.isLoggedIn()){
					//签到
					MyRequest request = new MyRequest();
					ApiRequestHelper<SignInResponse> update = new ApiRequestHelper<SignInResponse>();
					request.setServerUrl("https://api.shop.example/mobile/interface.do?");
					request.setNamespace("beanShop");
					request.setType("signIn");
					update.queryForLoading(request, SignInResponse.class, new ResponseCallback<SignInResponse>() {
						@Override
						public void onResponse(SignInResponse res) {
							// Only a successful sign-in stops the shake and shows the dialog with
							// the three values from the response data; a failure shows nothing.
							if(SignInResponse.isSuccess(res)){
								updateSignInState(true);
								MyDialogTool.Dialog_Sign_in(getActivity(),res.getData().getSignOrNot(),res.getData().getSignScore(),res.getData().getContinueCount());
							}
						}
					});
				}else{
					activity.showActivity(LoginActivity.class);
				}
				break;
			case R.id.tv_lease_order://租赁订单
				// The order list receives type 0 in the shared bundle.
				bundle.putInt("type", 0);
				activity.showActivity(MyOrderActivity.class, bundle);
				break;
			case R.id.tv_reclaim_order://回收订单
				activity.showActivity(MyReclaimActivity.class);
				break;
			case R.id.tv_mainten_order://维修订单
				activity.showActivity(MyMaintenanceActivity.class);
				break;
			case R.id.rl_bean_check_look://已有多少乐豆
				bundle = new Bundle();
				bundle.putString("url", "https://www.shop.example/app/integral/myLedou.html?pageHtml=app&token=");
				bundle.putString("title","我的乐豆");
				activity.showActivity(MyBeanShopActivity.class, bundle);
				break;
			case R.id.ll_bean_shop://乐豆商城
				bundle = new Bundle();
				bundle.putString("url", "https://www.shop.example/app/integral/index.html?pageHtml=app&token=");
				bundle.putString("title","乐豆商城");
				activity.showActivity(MyBeanShopActivity.class, bundle);
				break;


			case R.id.tv_my_phone://我的手机
				activity.showActivity(MyPhoneActivity.class);
				break;
			case R.id.tv_my_credit://我的信用
				bundle = new Bundle();
				// Passes this fixed FromUrl value to the credit screen so it knows which screen
				// opened it.
				bundle.putString("FromUrl", "UserFrament");
				activity.showActivity(ZhiMaActivity.class, bundle);
				break;
			case R.id.tv_my_evaluation://我的评价
				bundle = new Bundle();
				bundle.putString("url", "https://www.shop.example/app/alipay3.0/userMyEvaluate.html?pageHtml=app&token=");
				bundle.putString("title","我的评价");
				activity.showActivity(MyBeanShopActivity.class, bundle);
				break;
			case R.id.tv_my_balance://我的余额
				activity.showActivity(PriceInfoActivity.class);
				break;
			case R.id.tv_my_coupons://我的优惠券
				activity.showActivity(CouponsActivity.class);
				break;
			case R.id.tv_my_adress://我的地址
				activity.showActivity(AddManageActivity.class);
				break;
			case R.id.tv_my_invitation://我的邀请
				bundle = new Bundle();
				bundle.putString("url", "https://www.shop.example/app/integral/Invite2.html?pageHtml=app&token=");
				bundle.putString("title","我的邀请");
				activity.showActivity(MyBeanShopActivity.class, bundle);
				break;
			case R.id.tv_my_help://常见问题
				bundle = new Bundle();
				bundle.putString("url", "https://www.shop.example/app/alipay3.0/userFAQ.html?pageHtml=app");
				bundle.putString("title","常见问题");
				// Unlike the other web pages, help opens in its own question screen.
				activity.showActivity(QuestionActivity.class, bundle);
				break;
			case R.id.tv_my_setting://设置
				activity.showActivity(MyAccountActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancelled login, leaves the header as it is.
		if (Activity.RESULT_OK == resultCode) {//登录后返回数据
			refreshUserInfo();
		}
	}

	public void refreshUserInfo() {
		// Without a session no request is sent, and the header is reset at once.
		if(SessionCache.isLoggedIn()){
			UserAccountService userAccountService = new UserAccountService();
			userAccountService.queryUserInfo(new ResponseCallback<UserInfoResponse>() {
				@Override
				public void onResponse(UserInfoResponse res) {
					// A successful reply fills the header, grade, bean count and sign-in state; a
					// failed reply is treated like being logged out.
					if(UserInfoResponse.isSuccess(res)){
						//头像url
						headImageUrl = res.getData().getHeard_img_url();
						// Only a non-empty URL replaces the image, with the default head as
						// placeholder; otherwise the previous image stays.
						if(headImageUrl != null && !headImageUrl.equals(""))
							ImageUtils.showImage(headImage,headImageUrl, R.mipmap.user_head_moren);
						//电话号码
						phoneText.setText("Tel：" + res.getData().getMobile());
						//等级
						updateGrade(res.getData().getLevel_name());
						//乐豆数量
						beansText.setText(res.getData().getBean_count());
						//签到
						updateSignInState(res.getData().isSignIn());
					}else{
						showLoggedOut();
					}
				}
			});
		}else{
			showLoggedOut();
		}
	}

	/**
	 * Resets every header value to its logged-out form: grade icon hidden, default head image,
	 * zero beans, and the sign-in icon shaking again.
	 */
	public void showLoggedOut(){
		phoneText.setText("未登录");
		gradeIcon.setVisibility(View.GONE);
		headImage.setImageResource(R.mipmap.user_head_moren);
		beansText.setText("0");
		updateSignInState(false);
	}

	private void updateSignInState(boolean isSignIn){
		// When signed in, shows the done image, detaches the shake and cancels it. Otherwise shows
		// the plain image, then reattaches and starts the shake, since an earlier cancel detached
		// it.
		if(isSignIn){
			signInIcon.setImageResource(R.mipmap.ic_sign_in_suc);
			signInIcon.setAnimation(null);
			shakeAnimation.cancel();
		}else{
			signInIcon.setImageResource(R.mipmap.ic_sign_in);
			signInIcon.setAnimation(shakeAnimation);
			shakeAnimation.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skipped on the first resume, because initWidget has already fetched.
		if (paused != 0) {
			refreshUserInfo();
		}

	}


	private void updateGrade(String level_name){
		// Made visible here because showLoggedOut hides it. The four named levels get their own
		// icons; any other name, an empty one for example, gets the normal icon.
		gradeIcon.setVisibility(View.VISIBLE);
		if(level_name.equals("白银会员")){
			gradeIcon.setImageResource(R.mipmap.ic_grade_silver);
		}else if(level_name.equals("黄金会员")){
			gradeIcon.setImageResource(R.mipmap.ic_grade_gold);
		}else if(level_name.equals("铂金会员")){
			gradeIcon.setImageResource(R.mipmap.ic_grade_platinum);
		}else if(level_name.equals("钻石会员")){
			gradeIcon.setImageResource(R.mipmap.ic_grade_diamond);
		}else{
			gradeIcon.setImageResource(R.mipmap.ic_grade_normal);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Any pause arms the refetch in onResume.
		paused = 1;

	}
}
