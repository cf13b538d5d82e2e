package com.aldara.mall.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.aldara.mall.R;
import com.aldara.mall.ui.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The old valuation tab shows the recycle H5 site, or the network panel while offline. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest {

	@Test
	public void valuationTabLoadsTheRecycleSiteAndKeepsLinksInside() {
		EvaluationFragment tab = new EvaluationFragment();
		FragmentHost.show(tab);
		assertEquals("https://recycle.shop.example/", shadowOf(EvaluationFragment.myweb).getLastLoadedUrl());
		assertEquals(View.GONE, tab.getView().findViewById(R.id.line_internet).getVisibility());

		shadowOf(EvaluationFragment.myweb).getWebViewClient().shouldOverrideUrlLoading(EvaluationFragment.myweb, "http://surface.partner.example/index.html");
		assertEquals("http://surface.partner.example/product.html", shadowOf(EvaluationFragment.myweb).getLastLoadedUrl());
	}

	@Test
	public void offlineShowsTheNetworkPanelAndRetryLoadsOnceOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		EvaluationFragment tab = new EvaluationFragment();
		FragmentHost.show(tab);
		View panel = tab.getView().findViewById(R.id.line_internet);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNull(shadowOf(EvaluationFragment.myweb).getLastLoadedUrl());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		tab.getView().findViewById(R.id.bt_internet_again).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("https://recycle.shop.example/", shadowOf(EvaluationFragment.myweb).getLastLoadedUrl());
	}
}
