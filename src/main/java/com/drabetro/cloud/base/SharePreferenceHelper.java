package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * Settings of the important-news list: whether it was read, and since when (seconds).
 */
public class SharePreferenceHelper {

    public static void setPushListReaded(Context context, boolean readed) {
        XmlUtils.getInstance(context).saveKey("push_list_readed", readed);
    }

    public static void setPushListStartDate(Context context, long seconds) {
        XmlUtils.getInstance(context).saveKey("push_list_start_date", seconds);
    }
}
