package com.aldara.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.aldara.mall.backend.ShopBackend;
import com.aldara.mall.bean.api.entity.UserInfo;
import com.aldara.mall.common.tools.SessionCache;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for a test and points the app's requests at it.
 */
public abstract class BackendTestSupport {

	protected ShopBackend backend;

	/**
	 * Each test has its own data folders, but the file provider keeps the roots of the first one
	 * that used it in a static cache, which outlives that test in this shared JVM.
	 */
	@Before
	public void forgetFileProviderRoots() throws ReflectiveOperationException {
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@Before
	public void startBackend() {
		backend = ShopBackend.start();
		System.setProperty("kjhttp.server", backend.url());
	}

	@After
	public void stopBackend() {
		System.clearProperty("kjhttp.server");
		backend.stop();
	}

	/** The state a log-in leaves: the server's token and user in the app's session cache. */
	protected void logIn(String mobile) {
		SessionCache.setToken(backend.state().issueToken(mobile));
		SessionCache.setUserInfo(new Gson().fromJson(backend.state().user(mobile), UserInfo.class));
	}

	/** The screen an intent starts, as the package manager resolves it from the manifest. */
	protected static ActivityInfo resolve(Intent intent) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
	}

	/**
	 * Runs the main looper until the condition holds (at most 10 000 rounds of a millisecond's sleep,
	 * some 10 s of the machine's own running, which no step or jump of its clocks cuts short): replies
	 * come back there.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		for (int round = 0; round < 10_000 && !condition.getAsBoolean(); round++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(1_000_000);
		}
		assertTrue("condition not met within 10 s", condition.getAsBoolean());
	}
}
