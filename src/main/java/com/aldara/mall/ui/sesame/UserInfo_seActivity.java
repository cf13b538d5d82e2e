/*
 * Collects a real name and ID card number, checks them, and sends a "zima" / "zhimaRenZheng"
 * request that also carries the injected goods_id. A successful response carries a URL that is
 * opened in Alipay through its alipays scheme. If no app resolves that scheme, a dialog offers to
 * open the Alipay mobile site instead. Input errors and failed responses are shown as error
 * dialogs.
 */
package com.aldara.mall.ui.sesame;

import com.umeng.analytics.MobclickAgent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.ZM_UserInfoRequest;
import com.aldara.mall.bean.api.response.ZM_UserRZResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;

import java.net.URLEncoder;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class UserInfo_seActivity extends CoreActivity {

	@BindView(id = R.id.et_userinfo_name)
	private EditText nameEdit;

	@BindView(id = R.id.et_userinfo_idcard)
	private EditText idCardEdit;

	@BindView(id = R.id.bt_userinfo_commit, click = true)
	private Button commitButton;

	/**
	 * The goods_id comes from the launching bundle; it is sent as good_id and is also built into
	 * page_url.
	 */
	@BindData(key = "goods_id")
	private String goods_id;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_user_info_se);
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			case R.id.bt_userinfo_commit:
				MobclickAgent.onEvent(activity, "click2_se_userinfo");
				submitInfo();
				break;

			default:
				break;
		}
	}

	// 用户提交认证资料
	private void submitInfo() {
		String input_name = nameEdit.getText().toString();
		String input_idcard = idCardEdit.getText().toString();
		// The checks run in order (empty name, empty ID, bad ID format), and the first failure
		// shows its message and stops. Trimmed values are used both for the checks and for the
		// request.
		if (StringUtils.isEmpty(input_name.trim())) {
			showDialogError("请输入您真实姓名");
		} else if (StringUtils.isEmpty(input_idcard.trim())) {
			showDialogError("请输入您身份证号");
		} else if (!ValidateUtils.isIdCard(input_idcard.trim())) {
			showDialogError("您填写的身份证号格式不正确");
		} else {
			ZM_UserInfoRequest request = new ZM_UserInfoRequest();
			request.setNamespace("zima");
			request.setType("zhimaRenZheng");
			request.setReal_name(input_name.trim());
			request.setCertNo(input_idcard.trim());

			request.setGood_id(goods_id);
			request.setSource_type("window");
			request.setPage_url("orderenterse://" + goods_id);

			request.setFlag("Android_ZM");
			remote.queryForLoading(request, ZM_UserRZResponse.class, new ResponseCallback<ZM_UserRZResponse>() {

				@Override
				public void onResponse(ZM_UserRZResponse response) {
					// Only a success reads data.getUrl(); any other response goes to showDialog.
					if (ZM_UserRZResponse.isSuccess(response)) {
						String zm_url = response.getData().getUrl();
						openAlipayAuth(zm_url);
					} else {
						showDialog(response);
					}
				}
			});
		}

	}

	/**
	 * <p>
	 * (使用协议形式打开支付宝认证界面)
	 * </p>
	 *
	 * @param str 认证地址
	 */
	private void openAlipayAuth(String str) {

		if (isAlipayInstalled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The URL is encoded as a whole so that its own "?", "&" and "=" stay inside the url
			// parameter instead of splitting the outer alipays query. The one-argument encode uses
			// the platform default charset.
			String URLEncode = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(str);
			intent.setData(Uri.parse(URLEncode));
			startActivity(intent);
		} else {
			// No app handles the alipays scheme, so the user is asked whether to go to the Alipay
			// site to install it; "算了" only closes the dialog.
			AlertDialog.Builder builderErrorDialog = new AlertDialog.Builder(this);
			builderErrorDialog.setMessage("是否下载并安装支付宝完成认证?");
			builderErrorDialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://m.alipay.com"));
					startActivity(intent);
				}
			});
			builderErrorDialog.setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builderErrorDialog.show();
		}
	}

	/**
	 * <p>
	 * (检测支付宝是否安装)
	 * </p>
	 *
	 * @return boolean
	 */
	private boolean isAlipayInstalled() {
		PackageManager manager = getPackageManager();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(i,
			PackageManager.GET_RESOLVED_FILTER);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}
}
