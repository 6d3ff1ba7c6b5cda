/*
 * Builds GradientDrawable backgrounds in code: a filled rectangle of one colour with rounded
 * corners, or an oval of a given size filled with a colour gradient.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid and gradient backgrounds built in code.
 */
public class ShapeUtils {

    /**
     * The radius, in pixels, rounds all four corners alike; 0 gives square corners.
     */
    public static Drawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Widens an int radius to float so both overloads build the same drawable.
     */
    public static Drawable createRectangleGradientDrawable(int radius, int color) {
        return createRectangleGradientDrawable((float) radius, color);
    }

    /** An oval of width by height pixels filled with the gradient. */
    public static Drawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // Sets the drawable's intrinsic size.
        drawable.setSize(width, height);
        return drawable;
    }
}
