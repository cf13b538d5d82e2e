/*
 * Draws one filled, anti-aliased circle at the pixel position and radius given to setCircle, in
 * the colour given to setPaint.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    Paint paint;
    private int x, y, radius;

    /**
     * XML inflation starts with a 20-pixel circle at (20, 20). The one-argument constructor leaves
     * all three at 0, so nothing visible is drawn until setCircle.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        x = 20;
        y = 20;
        radius = 20;
    }

    public CircleView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    /**
     * Takes strings Color.parseColor understands, such as #FF0000; other strings make it throw
     * IllegalArgumentException.
     */
    public void setPaint(String color) {
        paint.setColor(Color.parseColor(color));
    }

    public void setCircle(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);		//圆形锯齿的处理

        // 坐标、半径参数，注意单位是像素
        canvas.drawCircle(x, y, radius, paint);
    }

}
