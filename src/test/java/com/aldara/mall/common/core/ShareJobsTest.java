package com.aldara.mall.common.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.aldara.mall.util.AsWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share an H5 page (here a message's article) through the Umeng share board. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends BackendTestSupport {
	private static final String SHARE_LINK = "https://www.mall.example/app/activeShareUrl?imgUrl=https://img.mall.example/a.png"
			+ "&title=%E5%8F%8C%E5%8D%81%E4%B8%80&describe=%E5%85%A8%E5%9C%BA%E4%BA%94%E6%8A%98&activeShareUrl=https://www.mall.example/app/act.html";

	@Before
	public void resetShares() {
		ShareAction.reset();
	}

	@Test
	public void theSharedLinkCarriesThePagesTitleImageAndDescriptionAndEachResultIsToasted() {
		logIn("13800000004");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HDWebActivity.class)
				.putExtra("url", "https://www.shop.example/app/alipay3.0/Message.html?pageHtml=app&id=102")
				.putExtra("title", "双十一").putExtra("article_id", "102");
		HDWebActivity page = Robolectric.buildActivity(HDWebActivity.class, intent).setup().get();
		WebView web = ((AsWebView) page.findViewById(R.id.webview_question)).webView;

		ShareAction.setNextResult(ShareAction.Result.SUCCESS);
		share(web, SHARE_MEDIA.WEIXIN);
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		UMWeb shared = ShareAction.getShared().get(0).getMedia();
		assertEquals("https://www.mall.example/app/act.html 双十一 全场五折 https://img.mall.example/a.png",
				shared.getUrl() + " " + shared.getTitle() + " " + shared.getDescription() + " " + shared.getThumb().getUrl());

		ShareAction.setNextResult(ShareAction.Result.ERROR);
		share(web, SHARE_MEDIA.QQ);
		assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
		share(web, SHARE_MEDIA.SINA);
		assertEquals("SINA 分享取消了", ShadowToast.getTextOfLatestToast());
	}

	private static void share(WebView web, SHARE_MEDIA platform) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SHARE_LINK);
		ShareAction.chooseOnOpenBoard(platform);
	}
}
