package com.drabetro.cloud.service.drabetro;

import android.app.Activity;
import android.webkit.CookieManager;

/**
 * Work done when the member signs out: the web pages' cookies of the session are dropped.
 */
public class LogoutHandler {

    public static void onLogout(Activity activity) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
