package com.drabetro.cloud.listener;

/**
 * Told which slide of a slide banner was tapped.
 */
public interface SlideClickListener {
    void onSlideClick(int position);
}
