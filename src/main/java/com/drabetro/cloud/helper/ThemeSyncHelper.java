package com.drabetro.cloud.helper;

import android.app.Activity;

/**
 * Brings a page in line with the current theme.
 */
public class ThemeSyncHelper {

    public static void syncTheme(Activity activity) {
        activity.recreate();
    }
}
