package com.aldara.mall.util.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.aldara.mall.util.qrcode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在摄像头预览上的取景框：扫描框外加暗色遮罩，框角和预览时上下移动的扫描线，识别到的特征点；扫码成功后在框内显示识别出的图像
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_MASK_COLOR = 0xB0000000;
    private static final int FRAME_COLOR = 0xFF00B4FF;
    private static final int LASER_COLOR = 0xFF00B4FF;
    private static final int RESULT_POINT_COLOR = 0xC0FFBD21;
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Bitmap resultBitmap;
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(resultBitmap != null ? RESULT_MASK_COLOR : MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        drawCorners(canvas, frame);

        if (laserTop < frame.top || laserTop >= frame.bottom - dp(2)) {
            laserTop = frame.top;
        } else {
            laserTop += dp(3);
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + dp(4), laserTop, frame.right - dp(4), laserTop + dp(2), paint);

        drawResultPoints(canvas, frame, cameraManager.getFramingRectInPreview());

        if (cameraManager.isPreviewing()) {
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        int length = dp(16);
        int thickness = dp(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thickness, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thickness, paint);
        canvas.drawRect(frame.right - thickness, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thickness, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thickness, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thickness, frame.bottom - length, frame.right, frame.bottom, paint);
    }

    /**
     * 特征点的坐标在预览数据的扫描框内，按比例换到屏幕上的扫描框；本次的点画实心，上次的点画半透明
     */
    private void drawResultPoints(Canvas canvas, Rect frame, Rect previewFrame) {
        List<ResultPoint> currentPoints;
        List<ResultPoint> lastPoints;
        synchronized (this) {
            currentPoints = possibleResultPoints;
            lastPoints = lastPossibleResultPoints;
            if (currentPoints.isEmpty()) {
                currentPoints = new ArrayList<>(0);
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPoints;
            }
        }
        if (previewFrame == null || previewFrame.width() == 0 || previewFrame.height() == 0) {
            return;
        }
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();
        paint.setColor(RESULT_POINT_COLOR);
        paint.setAlpha(0xFF);
        for (ResultPoint point : currentPoints) {
            canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, dp(3), paint);
        }
        if (lastPoints != null) {
            paint.setAlpha(0x50);
            for (ResultPoint point : lastPoints) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, dp(2), paint);
            }
        }
    }

    /**
     * 回到取景状态：清掉上次的识别图像
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * 扫码成功后在扫描框内显示识别出的图像
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    /**
     * 解码线程发现的特征点，下一次绘制时画出
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
        if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
            possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_RESULT_POINTS / 2).clear();
        }
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }
}
