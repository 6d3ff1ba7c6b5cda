package app.cloud.main.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.akesu.R;

/**
 * Remembers which items the member has opened; an opened item's title is shown grey.
 */
public class ClickStatistics {
    private static final String PREFS = "read_items";

    /** Records the key as read and greys the title (R.id.tv_title) of the tapped row. */
    public static void markRead(Context context, View view, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        ((TextView) view.findViewById(R.id.tv_title)).setTextColor(context.getResources().getColor(R.color.color_8e8e93));
    }

    public static boolean isRead(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
