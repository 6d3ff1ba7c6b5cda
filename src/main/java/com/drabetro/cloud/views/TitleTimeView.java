/*
 * Compound view that inflates view_title_time into this RelativeLayout when it is constructed and
 * keeps a reference to its top_time text view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdanix.akesu.R;

public class TitleTimeView extends RelativeLayout {

	private TextView timeView;

	public TitleTimeView(Context context, AttributeSet attrs) {
		// Constructor used for XML inflation; it passes default style 0.
		this(context, attrs, 0);
	}

	public TitleTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_title_time, this);
		timeView = findViewById(R.id.top_time);
	}

}
