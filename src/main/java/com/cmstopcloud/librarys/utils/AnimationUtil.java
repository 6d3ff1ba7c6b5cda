package com.cmstopcloud.librarys.utils;

import android.app.Activity;

public class AnimationUtil {

    /** 0: the screen that opens slides in from the right; 1: the screen that closes slides out to the right. */
    public static void setActivityAnimation(Activity activity, int type) {
        if (type == 0) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
