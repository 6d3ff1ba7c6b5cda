/*
 * Inflates the title layout into itself, keeps its text view, and wires the back button to finish
 * the hosting activity.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.akesu.R;

/**
 * A screen's title bar: a back button that closes the screen, and the title.
 */
public class TitleView extends LinearLayout {

    private final TextView titleText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        titleText = findViewById(R.id.title_text);
        findViewById(R.id.title_back).setOnClickListener(v -> {
            // Only an Activity context is finished; inside any other context, such as a wrapped
            // one, the back button does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Another name for setTitle, with the same effect.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }
}
