/*
 * Shows up to three scrolling news headlines, one per row, from the list given to setData. A
 * shared cursor, currentIndex, walks that list: each visible row takes the item at the cursor and
 * moves the cursor on, wrapping to 0, so later refreshes show the following items. Every marquee
 * reports a finished scroll to advanceMarquees. It restarts the shown rows for one or two items,
 * and for three items after the third completion. For longer lists it refills the rows five
 * seconds after every third completion. Tapping a headline opens its news detail; tapping a row's
 * indicator reports that row's position, 0 to 2, to the listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.valdanix.akesu.R;

import java.util.List;

public class TopComponentView extends FrameLayout {
    /**
     * Next position in newsItems to show; shared by the three row updates and kept across setData
     * calls.
     */
    private int currentIndex = 0;
    private View indicatorOne, indicatorTwo, indicatorThree;
    private MarqueeView marqueeOne, marqueeTwo, marqueeThree;
    private LinearLayout containerTwo, containerThree;
    /**
     * Counts marquee completions; used only when there are three or more items.
     */
    private int tickCount;
    private List<NewItem> newsItems;
    private Context context;
    private OnIndicatorClickListener clickListener;

    public TopComponentView(Context context) {
        this(context, null);
    }

    public TopComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Shows the item at currentIndex, resetting the cursor to 0 once it is past the end, then
     * advances the cursor. The tag is a counter that cycles through 1..count. The first call
     * stores currentIndex mod count plus 1, and each later call stores the previous tag mod count
     * plus 1; with count 3 the tags go 1, 2, 3, 1. When isShow is false the row is hidden and the
     * cursor is not touched.
     */
    private void updateMarqueeOne(int count, boolean isShow) {
        if (isShow) {
            if(currentIndex >= newsItems.size()){
                currentIndex = 0;
            }
            NewItem newsItem = newsItems.get(currentIndex);

            marqueeOne.setVisibility(VISIBLE);
            int num = marqueeOne.getTag() != null ? (Integer) marqueeOne.getTag() : currentIndex;
            num %= count;
            marqueeOne.setTag(num + 1);
            marqueeOne.setText(newsItem.getTitle());
            // The lambda captures this call's item and the listener is replaced on every refresh,
            // so a tap opens the headline the row shows now.
            marqueeOne.setOnClickListener(v -> onMarqueeOneClick(newsItem, v));
            indicatorOne.setOnClickListener(v -> onIndicatorOneClick(v));
            currentIndex++;
        } else {
            marqueeOne.setVisibility(GONE);
        }
    }

    /**
     * Same steps as row one, except that hiding hides the whole second-row container, not just its
     * marquee.
     */
    private void updateMarqueeTwo(int count, boolean isShow) {
        if (isShow) {
            if(currentIndex >= newsItems.size()){
                currentIndex = 0;
            }
            NewItem newsItem = newsItems.get(currentIndex);

            containerTwo.setVisibility(VISIBLE);
            marqueeTwo.setVisibility(VISIBLE);
            int num = marqueeTwo.getTag() != null ? (Integer) marqueeTwo.getTag() : currentIndex;
            num %= count;
            marqueeTwo.setTag(num + 1);
            marqueeTwo.setText(newsItem.getTitle());
            marqueeTwo.setOnClickListener(v -> onMarqueeTwoClick(newsItem, v));
            indicatorTwo.setOnClickListener(v -> onIndicatorTwoClick(v));

            currentIndex++;
        } else {
            containerTwo.setVisibility(GONE);
        }
    }

    private void updateMarqueeThree(int count, boolean isShow) {
        if (isShow) {
            if(currentIndex >= newsItems.size()){
                currentIndex = 0;
            }
            NewItem newsItem = newsItems.get(currentIndex);

            containerThree.setVisibility(VISIBLE);
            marqueeThree.setVisibility(VISIBLE);
            int num = marqueeThree.getTag() != null ? (Integer) marqueeThree.getTag() : currentIndex;
            num %= count;
            marqueeThree.setTag(num + 1);
            marqueeThree.setText(newsItem.getTitle());

            marqueeThree.setOnClickListener(v -> onMarqueeThreeClick(newsItem, v));
            indicatorThree.setOnClickListener(v -> onIndicatorThreeClick(v));
            currentIndex++;
        } else {
            containerThree.setVisibility(GONE);
        }
    }

    private void setupMarquee(MarqueeView marqueeView, View indicator) {
        marqueeView.setTextSize(getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP));
        marqueeView.setTextSpeed(0.8f);
        marqueeView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        // All three marquees share this completion callback, so any one finishing drives
        // advanceMarquees.
        marqueeView.setOnMarqueeCompleteListener(() -> onMarqueeComplete());
    }

    /**
     * Picks how many rows to fill from the list size: one row for one item, two rows for two,
     * three rows for three or more. The rows are filled in order, so they show consecutive items;
     * with five items and cursor 3 the rows show 3, 4 and 0, and the cursor ends at 1. An empty
     * list reaches the last branch, where get(0) throws IndexOutOfBoundsException.
     */
    private void updateMarquees() {
        int count = newsItems.size();
        if (count == 1) {
            updateMarqueeOne(count, true);
            updateMarqueeTwo(count, false);
            updateMarqueeThree(count, false);
        } else if (count == 2) {
            updateMarqueeOne(count, true);
            updateMarqueeTwo(count, true);
            updateMarqueeThree(count, false);
        } else {
            updateMarqueeOne(count, true);
            updateMarqueeTwo(count, true);
            updateMarqueeThree(count, true);
        }
    }

    private void initViews(Context context) {
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP), 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        View view = LayoutInflater.from(context).inflate(R.layout.top_component_view, this);

        indicatorOne = view.findViewById(R.id.indicatorViewOne);
        indicatorTwo = view.findViewById(R.id.indicatorViewTwo);
        indicatorThree = view.findViewById(R.id.indicatorViewThree);

        marqueeOne = view.findViewById(R.id.marqueeViewOne);
        marqueeTwo = view.findViewById(R.id.marqueeViewTwo);
        marqueeThree = view.findViewById(R.id.marqueeViewThree);

        containerTwo = view.findViewById(R.id.llMarqueeTwo);
        containerThree = view.findViewById(R.id.llMarqueeThree);

        setupMarquee(marqueeOne, indicatorOne);
        setupMarquee(marqueeTwo, indicatorTwo);
        setupMarquee(marqueeThree, indicatorThree);
    }

    private void onMarqueeOneClick(NewItem item, View v) {
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    private void onIndicatorOneClick(View v) {
        if (clickListener != null) {
            clickListener.onIndicatorClick(0);
        }
    }

    private void onMarqueeThreeClick(NewItem item, View v) {
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    private void onIndicatorThreeClick(View v) {
        if (clickListener != null) {
            clickListener.onIndicatorClick(2);
        }
    }

    private void onMarqueeTwoClick(NewItem item, View v) {
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    private void onIndicatorTwoClick(View v) {
        if (clickListener != null) {
            clickListener.onIndicatorClick(1);
        }
    }

    private void onMarqueeComplete() {
        advanceMarquees();
    }

    private void onDelayedRefresh() {
        updateMarquees();
    }

    /**
     * With one or two items, every completion restarts the shown rows. From three items on, the
     * first two completions are ignored. With exactly three, tickCount is never reset, so the
     * third completion and every later one restart all three rows. With more than three, the
     * counter is reset and the rows are refilled with the next items after a delay.
     */
    private void advanceMarquees() {
        if (newsItems == null || newsItems.isEmpty()) {
            return;
        }
        if (newsItems.size() == 1) {
            marqueeOne.startScroll();
            return;
        }
        if (newsItems.size() == 2) {
            marqueeOne.startScroll();
            marqueeTwo.startScroll();
            return;
        }
        tickCount++;
        if (tickCount < 3) {
            return;
        }

        if (newsItems.size() == 3) {
            marqueeOne.startScroll();
            marqueeTwo.startScroll();
            marqueeThree.startScroll();
        } else {
            tickCount = 0;
            scheduleAdvance();
        }
    }

    private void scheduleAdvance() {
        // Five seconds in milliseconds; the refresh is posted to the UI thread through this view's
        // handler.
        postDelayed(() -> onDelayedRefresh(), 5 * 1000);
    }

    public interface OnIndicatorClickListener {
        void onIndicatorClick(int index);
    }

    /**
     * 刷新数据
     */
    public void setData(List<NewItem> newsItems) {
        // The rows are filled at once. currentIndex and tickCount keep their values, so a new list
        // continues from the old cursor and wraps to 0 if that position is past its end.
        this.newsItems = newsItems;
        updateMarquees();
    }

    public void setOnIndicatorViewClick(OnIndicatorClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
