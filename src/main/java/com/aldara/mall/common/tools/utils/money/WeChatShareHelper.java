package com.aldara.mall.common.tools.utils.money;

import android.app.Activity;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.common.constant.UrlConstants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Shares the product page of a paid order to WeChat through the Umeng share. */
public class WeChatShareHelper {

	private Activity activity;

	public WeChatShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void shareProduct(String orderActionId) {
		UMWeb web = new UMWeb(UrlConstants.productUrl + "?order_action_id=" + orderActionId);
		web.setTitle(activity.getString(R.string.app_name));
		new ShareAction(activity)
				.withMedia(web)
				.setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
					}
				})
				.share();
	}
}
