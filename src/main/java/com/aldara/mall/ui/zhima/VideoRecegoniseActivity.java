package com.aldara.mall.ui.zhima;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.fenvatia.android.engine.OcrEngine;
import com.fenvatia.android.idcard.IdCardInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Reads one side of an ID card from the camera preview with the OCR engine; a read card comes back as "idcardinfo"
 * with result code 200 and its frame in /sdcard/aidtest.jpg, an engine or camera failure closes the screen with a toast.
 */
public class VideoRecegoniseActivity extends CoreActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_RECOGNISED = 200;
    public static final String IMAGE_PATH = "/sdcard/aidtest.jpg";
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @BindView(id = R.id.sv_video_recegonise)
    private SurfaceView previewView;

    @BindView(id = R.id.tv_video_recegonise_hint)
    private TextView hintText;

    private Camera camera;
    private boolean surfaceReady = false;
    private boolean recognising = false;
    private boolean closed = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_recegonise);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        previewView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (closed || camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            fail("未检测到可用的相机");
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            fail("无法打开相机");
            return;
        }
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                fail("请允许使用相机后再识别身份证");
            }
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            fail("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * One frame at a time goes to the engine on a worker thread; frames that arrive meanwhile are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (closed || recognising || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }
        final byte[] jpeg = toJpeg(data, size.width, size.height);
        if (jpeg == null) {
            return;
        }
        recognising = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IdCardInfo info = new OcrEngine().recognize(getApplicationContext(), jpeg, "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRecognised(info, jpeg);
                    }
                });
            }
        }).start();
    }

    /**
     * The NV21 frame is turned into colour pixels here (BT.601) and compressed by Bitmap, as not every host has
     * YuvImage's native encoder.
     */
    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        try {
            int[] argb = new int[width * height];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int uv = width * height + (j >> 1) * width + (i & ~1);
                    int y = 1192 * Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                    int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                    argb[j * width + i] = 0xff000000 | channel(y + 1634 * v) << 16 | channel(y - 833 * v - 400 * u) << 8 | channel(y + 2066 * u);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return out.toByteArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int channel(int scaled) {
        return Math.min(Math.max(scaled, 0), 262143) >> 10;
    }

    /**
     * A read ID card ends the scan; an engine that cannot run ends it with its reason; anything else (blur, a copy,
     * not an ID card, nothing read) waits for the next frame.
     */
    private void onRecognised(IdCardInfo info, byte[] jpeg) {
        recognising = false;
        if (closed) {
            return;
        }
        int code = info.getErrorCode();
        if (code == OcrEngine.RECOG_OK && info.isIdCard()) {
            saveImage(jpeg);
            if (closed) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("idcardinfo", info);
            setResult(RESULT_RECOGNISED, data);
            close();
            return;
        }
        switch (code) {
            case OcrEngine.RECOG_ENGINE_INIT_ERROR:
                fail("身份证识别引擎启动失败");
                break;
            case OcrEngine.RECOG_LICENSE_ERROR:
                fail("身份证识别授权无效");
                break;
            case OcrEngine.RECOG_TIME_OUT:
                fail("身份证识别授权已过期");
                break;
            case OcrEngine.RECOG_IMEI_ERROR:
                fail("本设备未获身份证识别授权");
                break;
            case OcrEngine.RECOG_FAIL_CDMA:
                fail("本设备不支持身份证识别");
                break;
            case OcrEngine.RECOG_COPY:
                hintText.setText("请使用身份证原件");
                break;
            case OcrEngine.RECOG_BLUR:
            case OcrEngine.RECOG_CANCEL:
                hintText.setText("图像模糊，请保持身份证清晰");
                break;
            default:
                hintText.setText("请将身份证置于取景框内");
                break;
        }
    }

    private void saveImage(byte[] jpeg) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(IMAGE_PATH);
            out.write(jpeg);
        } catch (IOException e) {
            KJLoger.d("VideoRecegoniseActivity", "cannot write " + IMAGE_PATH + ": " + e);
            fail("身份证图片保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    KJLoger.d("VideoRecegoniseActivity", "cannot close " + IMAGE_PATH + ": " + e);
                }
            }
        }
    }

    private void fail(String reason) {
        showToast(reason);
        setResult(RESULT_CANCELED);
        close();
    }

    private void close() {
        closed = true;
        releaseCamera();
        finish();
    }
}
