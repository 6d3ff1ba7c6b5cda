// Stand-in for the Sohu Cyan comment service SDK (com.sohu.cyan, not served by any registry): no
// one is signed in to it, so signing out does nothing.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.exception.CyanException;

public class CyanSdk {

    private static final CyanSdk INSTANCE = new CyanSdk();

    public static CyanSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void logOut() throws CyanException {
    }
}
