package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and tells its height.
 */
public class StatusBarHelper {

    /**
     * Colours the status bar; -1 makes it transparent with the content drawn under it. With
     * darkText the bar's icons turn dark so they show on a light page.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == -1 ? Color.TRANSPARENT : color);
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBar(Activity activity, int color, boolean darkText) {
        setStatusBarColor(activity, color, darkText);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
