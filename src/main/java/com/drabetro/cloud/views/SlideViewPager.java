package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the programme dialog, one page per date.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
