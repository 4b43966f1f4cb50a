// Stands in for the Zaltero PDF SDK's common.fxcrt.RectF: a rectangle in PDF space (y grows upwards).
package com.zaltero.sdk.common.fxcrt;

public class RectF {
    private final float left, bottom, right, top;

    public RectF(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }
}
