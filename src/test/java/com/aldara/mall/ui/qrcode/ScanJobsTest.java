package com.aldara.mall.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.util.AsWebView;
import com.aldara.mall.util.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Scan a QR code (the camera's frame holds one) and see its result. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest extends BackendTestSupport {

	@Test
	public void aScannedLinkOpensInTheResultPageWhoseLinksGoHomeOrToAProduct() throws Exception {
		Intent result = scan("https://www.mall.example/app/alipay3.0/activity.html?id=5");
		assertEquals(CodeResultActivity.class.getName(), result.getComponent().getClassName());

		CodeResultActivity page = Robolectric.buildActivity(CodeResultActivity.class, result).setup().get();
		WebView web = ((AsWebView) page.findViewById(R.id.codeweb)).webView;
		assertEquals("https://www.mall.example/app/alipay3.0/activity.html?id=5", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.mall.example/app/alipay3.0/details.html?goodsId=8");
		Intent product = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodWebActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("https://www.mall.example/app/alipay3.0/details.html?goodsId=8", product.getStringExtra("url"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.mall.example/app/alipay3.0/index_new.html");
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void scannedTextIsShownAsText() throws Exception {
		CodeResultActivity page = Robolectric.buildActivity(CodeResultActivity.class, scan("IMEI 866123045678901")).setup().get();
		TextView text = page.findViewById(R.id.coderesult_txt);
		assertEquals("IMEI 866123045678901", text.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.codeweb).getVisibility());
	}

	/** Opens the scanner from the home tab's QR icon, shows the camera a QR code of text, returns the screen it starts. */
	private static Intent scan(String text) throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.code_img).performClick();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
		scanner.surfaceCreated(holder);
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (code.get(x, y)) frame[(size.height / 2 - 100 + y) * size.width + size.width / 2 - 100 + x] = 0;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor(scanner::isFinishing);
		return shadowOf(scanner).getNextStartedActivity();
	}
}
