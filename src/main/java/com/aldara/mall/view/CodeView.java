/*
 * Draws a slide-to-fit puzzle check made of a main image scaled to the view width, a piece bitmap
 * that moves horizontally at a fixed height, a hint bar below the image, and a slider knob whose
 * bitmap follows the state. Dragging inside the slider band moves the piece and the knob together.
 * Releasing reports the offset, converted to main-image pixels, through the LoadCallback with code
 * 0. The caller then calls showSuccess, which reports code 1 two seconds later, or showFailure,
 * which shows a toast and resets two seconds later. setBit needs a laid-out view so getWidth() is
 * non-zero, and setCallbank must come before any release or success.
 */
package com.aldara.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.util.LoadCallback;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 滑动拼图验证
 */
public class CodeView extends View {

    private Bitmap sourceBitmap;    //主图
    private Bitmap markBitmap;      //小块
    private Bitmap wordBgBitmap;      //提示文字背景
    private Bitmap normalBitmap;    //正常
    private Bitmap activeBitmap;    //滑动
    private Bitmap successBitmap;    //成功
    private Bitmap failureBitmap;    //失败
    private Paint paint;            //画笔
    private int offsetX;            //滑动偏移量
    private int downX;              //按下时的X
    private int markY;              //Y偏移像素
    /**
     * Set in onDraw; onTouchEvent uses it to locate the slider band, so it stays 0 until the first
     * draw with an image.
     */
    private int imageHeight;        //比例处理后的图片高度

    private int state = 0;          //0正常   1滑动  2成功  3失败
    private LoadCallback callback;

    public CodeView(Context context) {
        super(context);
        initResources();
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * 加载资源
     */
    private void initResources() {
        setFocusable(true);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Paint text size is in raw pixels, so the hint does not scale with display density.
        paint.setTextSize(38f);
        paint.setColor(getResources().getColor(R.color.color_cbababa));

        // setBit replaces this with a square scaled copy.
        markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lezu_codemark_img);
        wordBgBitmap=BitmapFactory.decodeResource(getResources(),R.mipmap.lezu_code_word_bg);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lezu_code_huakuai_img);
        activeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lezu_code_huakuai1_img);
        successBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lezu_code_huakuais_img);
        failureBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lezu_code_huakuaif_img);

        offsetX = 0;

    }

    /**
     * 设置滑动完成监听
     *
     * @param c
     */
    public void setCallbank(LoadCallback c) {
        callback = c;
    }

    /**
     * 设置主图
     *
     * @param bitmap 主图
     * @param y      小块Y
     */
    public void setBit(Bitmap bitmap, int y) {
        sourceBitmap = bitmap;
        this.markY = y;

        //小块和主图比例
        int bx = getWidth() * 90 / sourceBitmap.getWidth();
        KJLoger.d("图片比例", "====bx=" + bx);
        if (bx > 0) {
            // extractThumbnail center-crops and scales the piece to exactly bx by bx.
            markBitmap = ThumbnailUtils.extractThumbnail(markBitmap, bx, bx);
            invalidate();
        }
    }

    /**
     * 初始化    0
     */
    public void setInit() {
        this.offsetX = 0;
        this.state = 0;
        invalidate();
    }

    /**
     * 显示成功    2
     */
    public void showSuccess() {
        this.state = 2;
        invalidate();
        // The Handler posts to the calling thread's looper, so call this on the UI thread; the
        // success knob stays visible for two seconds before code 1 is reported.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(1, "");
            }
        }, 2000);
    }

    /**
     * 显示失败    3
     */
    public void showFailure() {
        this.state = 3;
        invalidate();
        // After two seconds the toast appears and setInit puts the piece back at 0 in the normal
        // state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "滑块位置错误，请重试", Toast.LENGTH_SHORT).show();
                setInit();
            }
        }, 2000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) return;
        //背景图
        imageHeight = sourceBitmap.getHeight() * getWidth() / sourceBitmap.getWidth(); //等比例
        Rect src = new Rect();
        src.left = 0;
        src.top = 0;
        src.right = getWidth();
        src.bottom = imageHeight;
        // A null source rect draws the whole bitmap stretched into the destination rect.
        canvas.drawBitmap(sourceBitmap, null, src, paint);
        //滑动提示
        Rect wordBitmapRect =new Rect();
        // The hint bar starts 30 px below the image and spans to the right edge.
        wordBitmapRect.left=5;
        wordBitmapRect.top=imageHeight+30;
        wordBitmapRect.right=getWidth();
        wordBitmapRect.bottom=imageHeight+30+wordBgBitmap.getHeight();
        canvas.drawBitmap(wordBgBitmap,null,wordBitmapRect,paint);
        //文字
        String s = state != 0 ? "" : "向右端滑动模块拼图";
        canvas.drawText(s, getWidth() / 2-100, imageHeight+30+wordBgBitmap.getHeight()/2+10, paint);
        //滑块
        canvas.drawBitmap(markBitmap, offsetX, markY * getWidth() / sourceBitmap.getWidth(), paint);
        switch (state) {
            case 0:
                // The knob shares the piece's offsetX, so the two always move together, 25 px
                // below the image.
                canvas.drawBitmap(normalBitmap, offsetX, imageHeight + 25, paint);
                break;
            case 1:
                canvas.drawBitmap(activeBitmap, offsetX, imageHeight + 25, paint);
                break;
            case 2:
                canvas.drawBitmap(successBitmap, offsetX, imageHeight + 25, paint);
                break;
            case 3:
                canvas.drawBitmap(failureBitmap, offsetX, imageHeight + 25, paint);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only moves inside a band from 20 px below the image to the knob's lower area move
            // anything; moves outside it leave both offset and state unchanged.
            if (y >= imageHeight + 20 && y < imageHeight + 30 + normalBitmap.getHeight()) {
                state = 1;
                // The offset is measured from where the finger went down, not from the piece: down
                // at 100 and move to 250 gives 150. It is clamped to 0 at the left and to the view
                // width minus the piece width at the right, for example 720 − 180 = 540.
                offsetX = x - downX;
                if (offsetX <= 0) offsetX = 0;
                else if (offsetX > getWidth() - markBitmap.getWidth()) offsetX = getWidth() - markBitmap.getWidth();
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && sourceBitmap != null) {
            KJLoger.d("用户点击", "操作完成，去请求接口");
            // Reports offset converted back to source pixels, e.g. offset 180 in a 720 view over a
            // 360 source gives "90". Fires on every release once the main image is set, even
            // without a drag; callback must be set.
            callback.onLoaded(0, offsetX * sourceBitmap.getWidth() / getWidth() + "");
        }
        // Returning true claims the whole gesture, so move and up events keep arriving after the
        // down.
        return true;
    }

}
