/*
 * Runs a camera barcode scan screen. Once the preview surface exists, the camera driver is opened
 * and a CaptureActivityHandler is created, which calls back into handleDecode with a decoded
 * Result and bitmap. Camera setup can start from either onResume or surfaceCreated, and the
 * hasSurface flag decides which of the two does it. onPause stops the handler and closes the
 * camera driver, so each resume rebuilds both. On a decode the viewfinder shows the captured
 * bitmap, a beep and a vibration play if enabled, and the decoded text goes to CodeResultActivity
 * as the "url" extra before this screen finishes.
 */
package com.aldara.mall.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.aldara.mall.R;
import com.aldara.mall.util.qrcode.camera.CameraManager;
import com.aldara.mall.util.qrcode.decoding.CaptureActivityHandler;
import com.aldara.mall.util.qrcode.decoding.InactivityTimer;
import com.aldara.mall.util.qrcode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * This activity opens the camera and draws a viewfinder to help the user place
 * the barcode correctly. A successful scan opens the result page.
 */
public class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {

    /**
     * Created in initCamera after the camera opens and cleared in onPause; null means no decoding
     * is running, and getHandler returns it as is.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once or waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null on each resume and only ever passed along to the handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Set in onResume: false unless the ringer mode is normal, so silent and vibrate modes skip
     * the beep.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Vibration length in milliseconds, as taken by Vibrator.vibrate(long).
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Left and right MediaPlayer volume on the 0.0 to 1.0 scale, here one tenth of full.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_capture_code);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        // Notified on each decode in handleDecode and shut down in onDestroy.
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // Push-buffer type is what older Android versions need for a camera preview surface;
            // newer versions set it automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Runs after playBeep is settled, because the player is only built when beeping is
        // allowed.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is dropped so that the next initCamera builds a new one for the reopened
        // camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Opens the camera on the given surface and, only if that succeeds, creates the decode
     * handler. An IOException or RuntimeException from openDriver returns early, leaving handler
     * null so no scan runs.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check keeps a single handler if this is reached again while one already exists.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second camera open if the callback fires for a surface already counted.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Records activity on the timer, shows the frame and beeps or vibrates. It then opens
     * CodeResultActivity with the decoded text under "url" and finishes, so going back does not
     * return to the scanner.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepAndVibrate();
        KJLoger.d("扫描结果", "==================================" + result.getText());


        Intent intent = new Intent(this, CodeResultActivity.class);
        intent.putExtra("url", result.getText());
        startActivity(intent);
        finish();
    }

    /**
     * Builds and prepares a MediaPlayer for the beep raw resource, only when beeping is allowed
     * and no player exists yet. An IOException leaves mediaPlayer null, which playBeepAndVibrate
     * treats as no sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // prepare is synchronous, so the player is ready for start() as soon as a scan
                // completes.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set true on every resume, so a decode always vibrates.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
