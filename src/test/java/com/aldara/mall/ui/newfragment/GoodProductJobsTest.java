package com.aldara.mall.ui.newfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldara.mall.ui.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old good-products tab shows its H5 list and opens each product page on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodProductJobsTest {

	@Test
	public void goodProductsTabOpensProductPages() {
		GoodProductFragment tab = new GoodProductFragment();
		FragmentHost host = FragmentHost.show(tab);
		assertEquals("https://www.mall-host.example/app/alipay3.0/listClass.html?saNo=D&pageHtml=app&version=2018",
				shadowOf(tab.firstweb.webView).getLastLoadedUrl());

		String details = "https://www.mall-host.example/app/alipay3.0/details.html?goodsId=101";
		shadowOf(tab.firstweb.webView).getWebViewClient().shouldOverrideUrlLoading(tab.firstweb.webView, details);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(GoodWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(details, page.getStringExtra("url"));
	}
}
