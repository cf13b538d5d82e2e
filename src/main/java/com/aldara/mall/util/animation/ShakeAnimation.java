package com.aldara.mall.util.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shakes a view about a pivot: each run turns it from the start angle to the first swing, over to
 * the second swing and back to the start angle.
 */
public class ShakeAnimation extends Animation {
    private final float startDegrees;
    private final float firstSwing;
    private final float secondSwing;
    private final int pivotXType;
    private final float pivotXValue;
    private final int pivotYType;
    private final float pivotYValue;
    private float pivotX;
    private float pivotY;

    public ShakeAnimation(int startDegrees, int firstSwing, int secondSwing, int pivotXType, float pivotXValue,
                          int pivotYType, float pivotYValue) {
        this.startDegrees = startDegrees;
        this.firstSwing = firstSwing;
        this.secondSwing = secondSwing;
        this.pivotXType = pivotXType;
        this.pivotXValue = pivotXValue;
        this.pivotYType = pivotYType;
        this.pivotYValue = pivotYValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees;
        if (interpolatedTime < 0.25f) {
            degrees = startDegrees + (firstSwing - startDegrees) * (interpolatedTime / 0.25f);
        } else if (interpolatedTime < 0.75f) {
            degrees = firstSwing + (secondSwing - firstSwing) * ((interpolatedTime - 0.25f) / 0.5f);
        } else {
            degrees = secondSwing + (startDegrees - secondSwing) * ((interpolatedTime - 0.75f) / 0.25f);
        }
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
