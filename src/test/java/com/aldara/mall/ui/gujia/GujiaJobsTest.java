package com.aldara.mall.ui.gujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.homepage.GoodsDetailsActivity;
import com.aldara.mall.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old H5 page screen (help, statement, registration pages) and its product and login links. */
@RunWith(RobolectricTestRunner.class)
public class GujiaJobsTest extends BackendTestSupport {
	static final String HELP = "http://api.shop.example/findothers/helper";

	/** The screen as HelpActivity, SettingActivity and RegisteredActivity open it: the page URL as its data. */
	static WebActivity open(String url) {
		return Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("default-data", url)).setup().get();
	}

	static boolean follow(WebActivity page, String url) {
		WebView web = page.findViewById(R.id.common_webView);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.common_webView)).getLastLoadedUrl();
	}

	@Test
	public void productLinkOpensTheProductAndLoginLinkReturnsWithTheToken() {
		WebActivity page = open(HELP);
		assertEquals(HELP, loaded(page));
		assertTrue(follow(page, "aldara://product?productID=101"));
		Intent product = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName() + " 101", product.getComponent().getClassName() + " " + product.getIntExtra("Goods_id", 0));

		String coupons = "http://api.shop.example/user/coupons";
		assertTrue(follow(page, "aldara://login?returnUrl=" + coupons));
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(HELP, loaded(page));
		logIn("13900000031");
		shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(coupons + "?accessToken=" + SessionCache.getToken(), loaded(page));
	}

	@Test
	public void loggedInLinksBadLinksAndBack() {
		logIn("13900000031");
		WebActivity page = open(HELP);
		follow(page, "aldara://login?returnUrl=http://api.shop.example/user/coupons?page=2");
		assertEquals("http://api.shop.example/user/coupons?page=2&accessToken=" + SessionCache.getToken(), loaded(page));
		follow(page, "aldara://login?returnUrl=https://other.example/page.html");
		assertEquals("https://other.example/page.html", loaded(page));
		assertEquals(false, follow(page, "aldara://product?productID=x1"));
		assertEquals(false, follow(page, "aldara://product"));
		assertEquals(null, shadowOf(page).getNextStartedActivity());

		WebView web = page.findViewById(R.id.common_webView);
		shadowOf(web).pushEntryToHistory(HELP);
		shadowOf(web).pushEntryToHistory(HELP + "/faq.html");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, page.findViewById(R.id.common_parent_btn_left).getVisibility());
		assertEquals("关闭", ((TextView) page.findViewById(R.id.common_parent_tv_left)).getText().toString());
		assertTrue(!page.isFinishing());
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}
}
