package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BgTool {

    /** Shows the text (an icon's glyph when isIcon) in the colour. */
    public static void setTextColorAndIcon(Activity activity, TextView view, int strRes, int colorRes, boolean isIcon) {
        view.setText(strRes);
        view.setTextColor(ContextCompat.getColor(activity, colorRes));
    }
}
