package com.drabetro.cloud.helper;

import android.app.Activity;

/**
 * Gives a page the status bar of its style.
 */
public class ActivityStyleHelper {

    /** Style 0 lets the page's own top show through the status bar; another style is its colour. */
    public static void applyStyle(Activity activity, int style, boolean darkText) {
        StatusBarHelper.setStatusBarColor(activity, style == 0 ? -1 : style, darkText);
    }
}
