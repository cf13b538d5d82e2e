package com.aldara.mall.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.FragmentHost;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home-made update: the offer, then the package downloaded from the server with a progress bar, then its install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterJobsTest extends BackendTestSupport {

	private ProgressBar startDownload(FragmentHost screen) {
		new AppUpdater(screen).showUpdateDialog("2.0", "1.0", backend.url() + "/download/aldara.apk", "修复问题", "false");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);
	}

	@Test
	public void aServedDownloadFillsTheBarAndOpensTheInstaller() {
		FragmentHost screen = Robolectric.buildActivity(FragmentHost.class).setup().get();
		ProgressBar bar = startDownload(screen);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		assertEquals("content://com.aldara.mall.fileprovider/update/apkName.apk", install.getDataString());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals(65536, new File(screen.getFilesDir(), "updateAPK/apkName.apk").length());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "updateAPK").exists());
		assertEquals(100, bar.getProgress());
	}

	@Test
	public void aCancelledDownloadStops() {
		backend.state().holdDownloads();
		FragmentHost screen = Robolectric.buildActivity(FragmentHost.class).setup().get();
		ProgressBar bar = startDownload(screen);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		backend.state().releaseDownloads();
		File apk = new File(screen.getFilesDir(), "updateAPK/apkName.apk");
		waitFor(() -> apk.length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(apk.length() < 65536 && bar.getProgress() < 100);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
