package com.aldara.mall.util.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头（单例）：打开/关闭、预览、自动对焦，取一帧预览数据交给解码线程；扫描框按竖屏计算
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null && cameraResolution != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                        .sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 打开摄像头并把预览显示到 holder 上
     *
     * @throws IOException 设备没有摄像头或预览无法显示
     * @throws RuntimeException 摄像头被占用或没有相机权限
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            if (Camera.getNumberOfCameras() == 0) {
                throw new IOException("No camera on this device");
            }
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            try {
                camera.setPreviewDisplay(holder);
                configure(camera);
            } catch (IOException | RuntimeException e) {
                camera.release();
                camera = null;
                throw e;
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * 下一帧预览数据以 message 发给 handler：arg1、arg2 为预览宽高，obj 为 YUV 数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 对焦结束后稍等片刻再把 message 发给 handler，以便继续对焦
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                autoFocusHandler = null;
            }
        }
    }

    /**
     * 屏幕上扫描框的位置：居中的正方形，边长为屏幕宽度的 3/4
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int size = screenResolution.x * 3 / 4;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            size = Math.min(size, Math.min(screenResolution.x, screenResolution.y));
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 扫描框换算到竖屏预览数据（已旋转 90 度）中的位置
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && cameraResolution != null) {
            Rect rect = new Rect(getFramingRect());
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 从旋转成竖屏后的预览数据中取出扫描框部分
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int right = Math.max(left + 1, Math.min(rect.right, width));
        int bottom = Math.max(top + 1, Math.min(rect.bottom, height));
        return new PlanarYUVLuminanceSource(data, width, height, left, top,
                right - left, bottom - top, false);
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findPreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        framingRectInPreview = null;
    }

    /**
     * 预览尺寸取与屏幕宽高比（横放）最接近、面积最大的一个
     */
    private Point findPreviewSize(Camera.Parameters parameters) {
        Camera.Size current = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return new Point(current.width, current.height);
        }
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
