package com.drabetro.cloud.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid and gradient backgrounds built in code.
 */
public class ShapeUtils {

    public static Drawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRectangleGradientDrawable(int radius, int color) {
        return createRectangleGradientDrawable((float) radius, color);
    }
}
