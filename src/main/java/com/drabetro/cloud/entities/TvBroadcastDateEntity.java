package com.drabetro.cloud.entities;

import android.content.Context;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.valdanix.akesu.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One date of a channel's programme list: its label (today, or the weekday, over the month and day)
 * and whether it is the selected date.
 */
public class TvBroadcastDateEntity implements Serializable, BaseListAdapter.Selectable {

    private static final long serialVersionUID = 1L;

    private final String week;
    private final String date;
    private final String day;
    private boolean selected;

    /** Reads the calendar's date now; later changes to the calendar don't reach this entity. */
    public TvBroadcastDateEntity(Context context, Calendar calendar) {
        Calendar today = Calendar.getInstance();
        boolean isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        week = isToday ? context.getString(R.string.broadcast_today)
                : context.getResources().getStringArray(R.array.broadcast_week_days)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        date = new SimpleDateFormat("MM-dd", Locale.US).format(calendar.getTime());
        day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** The date as yyyy-MM-dd. */
    public String getDay() {
        return day;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return week + "\n" + date;
    }
}
