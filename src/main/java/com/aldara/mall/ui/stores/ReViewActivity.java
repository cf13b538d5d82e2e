/*
 * Collects a store review made of three star ratings and a text comment, and posts it for the
 * store id passed in under "storeId". widgetClick lets submitReview run only when the comment is
 * not blank. On success the page hands result code 100 back to its caller and closes.
 */
package com.aldara.mall.ui.stores;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.ReViewRequest;
import com.aldara.mall.bean.api.response.MsgResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: ReViewActivity
 * @Description: 门店评价页面
 */
public class ReViewActivity extends CoreUserActivity {
	/**
	 * Supplied by the launching page and sent as the store code.
	 */
	@BindData(key = "storeId")
	private String storeId;
	@BindView(id = R.id.jspoint_rbar)
	private RatingBar jsPointBar;
	@BindView(id = R.id.fwpoint_rbar)
	private RatingBar fwPointBar;
	@BindView(id = R.id.hjpoint_rbar)
	private RatingBar hjPointBar;
	@BindView(id = R.id.content_edt)
	private EditText contentEdit;

	// 发送
	@BindView(click = true, id = R.id.send_btn)
	private Button backButton;

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_re_view);
	}

	@Override
	protected void onUserReady() {

	}

	private void submitReview() {
		dialogLoading.show();
		ApiRequestHelper<MsgResponse> apiHelper = new ApiRequestHelper<MsgResponse>();
		ReViewRequest request = new ReViewRequest();
		request.setNamespace("store");
		request.setType("evaluatestore");
		request.setStore_code(storeId);
		// Ratings are sent as float strings, so 4 stars becomes "4.0"; a bar the user never
		// touched sends its current value.
		request.setSkill_level(jsPointBar.getRating() + "");
		request.setServer_level(fwPointBar.getRating() + "");
		request.setEnvir_level(hjPointBar.getRating() + "");
		request.setContent(contentEdit.getText().toString());

		apiHelper.query(request, MsgResponse.class,
				new ResponseCallback<MsgResponse>() {

					@Override
					public void onResponse(MsgResponse response) {
						Log.e("门店评价=", response.getMsg());
						dialogLoading.hide();
						activity.showToast(response.getMsg());
						// On success it returns result code 100, which ToWebActivity checks to
						// reload its page, and sets the static flag on ShopdetailActivity before
						// finishing; on failure the page stays open with the entered text.
						if (MsgResponse .isSuccess(response)) {
							//返回刷新WebView;
							Intent intent = new Intent();
							setResult(100, intent);
							ShopdetailActivity.isReview = true;
							finish();
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 发送
		case R.id.send_btn:
			// Trimmed, so text made only of spaces counts as empty; the ratings are not checked.
			if (contentEdit.getText().toString().trim().length() < 1) {
				activity.showToast("请填写评价内容");
			} else {
				submitReview();
			}
			break;

		default:
			break;
		}
	}
}
