package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /** The time of a list's last refresh, for its "last updated" label; the time is in milliseconds. */
    public static String formatFreshDateTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }
}
