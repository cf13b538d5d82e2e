package com.aldara.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.google.gson.Gson;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import lib.com.astuetz.PagerSlidingTabStrip;

/**
 * Splash while the tab icons load, the first-run guide or the main tabs, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends BackendTestSupport {

	@Before
	@After
	public void resetUpdates() {
		PgyUpdateManager.reset();
	}

	private Intent splashThenNext() {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		waitFor(() -> ReflectionHelpers.getField(splash.get(), "appIcons") != null); // the icons' reply is handled
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.get().isFinishing());
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainTabs() {
		Intent guide = splashThenNext();
		assertEquals(FirstLoadActivity.class.getName(), guide.getComponent().getClassName());
		ArrayList<GetAppIcon> icons = guide.getParcelableArrayListExtra("appIcons");
		assertEquals(8, icons.size());

		Activity guideScreen = Robolectric.buildActivity(FirstLoadActivity.class, guide).setup().get();
		waitFor(() -> !backend.requests("base/appInsertVersion").isEmpty());
		assertTrue(backend.state().installs().get(0)[0].contains("/MODEL/"));
		ViewPager pages = findPager(guideScreen.getWindow().getDecorView());
		assertEquals(null, findButton(pages));
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		findButton(pages).performClick();
		Intent main = shadowOf(guideScreen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("首页回收维修我的", tabTitles(mainScreen));
	}

	@Test
	public void laterRunGoesStraightToMainAndASecondBackExits() {
		RuntimeEnvironment.getApplication().getSharedPreferences(LoadingActivity.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(LoadingActivity.FIRST_START, false).commit();

		Intent main = splashThenNext();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mainScreen.onKeyDown(4, null));
		assertFalse(mainScreen.isFinishing());
		mainScreen.onKeyDown(4, null);
		assertTrue(mainScreen.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNothing() {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void tabIconsFromTheServerAreUsedOnlyInsideTheirDateWindow() {
		Gson gson = new Gson();
		ArrayList<GetAppIcon> icons = new ArrayList<>();
		icons.add(gson.fromJson("{type:home,is_bright:'1',pic:'" + backend.url() + "/img/home_on.png',"
				+ "begin_date:'2020-01-01 00:00:00',end_date:'2099-01-01 00:00:00'}", GetAppIcon.class));
		icons.add(gson.fromJson("{type:repair,is_bright:'1',pic:'" + backend.url() + "/img/repair_on.png',"
				+ "begin_date:'2099-01-01 00:00:00',end_date:'2099-12-31 00:00:00'}", GetAppIcon.class));
		icons.add(gson.fromJson("{type:center,is_bright:'1',pic:'" + backend.url() + "/img/center_on.png',"
				+ "begin_date:'2001-01-01 00:00:00',end_date:'2002-01-01 00:00:00'}", GetAppIcon.class));
		Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		main.putParcelableArrayListExtra("appIcons", icons);

		MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		waitFor(() -> backend.pictures().contains("/img/home_on.png"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals("[/img/home_on.png]", backend.pictures().toString());
		// The server's icon, loaded without density scaling, is 96 px: a phone shows it, not a speck.
		waitFor(() -> ((StateListDrawable) shown.tabIcons[0]).getStateDrawable(0).getIntrinsicWidth() == 96);
	}

	@Test
	public void anUpdateBelowTheForcedVersionCannotBeDeclined() {
		backend.state().catalogue().getAsJsonObject("app_version").addProperty("force_below", "9.0");
		PgyUpdateManager.setAvailableUpdate("{\"data\":{\"releaseNote\":\"修复问题\",\"downloadURL\":\"" + backend.url() + "/app.apk\"}}");

		MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);

		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("版本升级", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		dialog.findViewById(R.id.btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(mainScreen.isFinishing());
	}

	private static String tabTitles(Activity screen) {
		PagerSlidingTabStrip strip = findStrip(screen.getWindow().getDecorView());
		StringBuilder titles = new StringBuilder();
		collectTexts(strip, titles);
		return titles.toString();
	}

	private static void collectTexts(View view, StringBuilder into) {
		if (view instanceof TextView) into.append(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), into);
		}
	}

	private static PagerSlidingTabStrip findStrip(View view) {
		if (view instanceof PagerSlidingTabStrip) return (PagerSlidingTabStrip) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				PagerSlidingTabStrip found = findStrip(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static ViewPager findPager(View view) {
		if (view instanceof ViewPager) return (ViewPager) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static Button findButton(View view) {
		if (view instanceof Button) return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
