/*
 * initSlideLayout builds a ViewPager and a title line, and it must run before bindSlideData, which
 * uses both. bindSlideData copies the entity's items into the view's own list, which SlideAdapter
 * reads for its page count and pages, and then resets to page 0. Each page is an ImageView loaded
 * through Glide whose tap reports its index, while a page-change listener keeps the title line
 * showing the current item's title.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SlideClickListener;
import com.valdanix.akesu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide banner: one page per item of the bound SlideNewsEntity showing the item's image, with the
 * current item's title along the bottom unless hidden. A tap on a page is reported to the
 * SlideClickListener with the page's position.
 */
public class FiveSlideNewsView extends FrameLayout {

    private final List<NewItem> items = new ArrayList<>();
    private final SlideAdapter adapter = new SlideAdapter();
    private ViewPager viewPager;
    private TextView titleView;
    /**
     * Kept so that a visibility chosen before initSlideLayout is applied once the title view
     * exists.
     */
    private boolean titleVisible = true;
    private SlideNewsEntity slideEntity;
    private SlideClickListener slideClickListener;

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        if (titleView != null) {
            titleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Puts the pager and the title line in the view. */
    public void initSlideLayout() {
        // Earlier children are cleared, so calling this again replaces the pager and the title
        // rather than stacking new ones on top.
        removeAllViews();
        viewPager = new ViewPager(getContext());
        viewPager.setAdapter(adapter);
        // Keeps the title in step with swipes; bindSlideData sets the title for page 0 itself
        // rather than relying on this callback.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        // Half-transparent black (alpha 0x66) behind white text keeps the title readable over any
        // image.
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        // 8 dp in pixels, e.g. 16 px at density 2.0; the vertical padding is half of that, 8 px
        // there.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setTitleVisible(titleVisible);
    }

    public void setSingleTouchListener(SlideClickListener listener) {
        slideClickListener = listener;
    }

    public void bindSlideData(SlideNewsEntity entity) {
        slideEntity = entity;
        // A null entity or a null list leaves the banner empty rather than failing.
        items.clear();
        if (entity != null && entity.getLists() != null) {
            items.addAll(entity.getLists());
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page for the new items.
        adapter.notifyDataSetChanged();
        // Jumps back to the first page without animation.
        viewPager.setCurrentItem(0, false);
        showTitle(0);
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    private void showTitle(int position) {
        // Guards the empty banner: position 0 with no items gives a null title instead of an index
        // error.
        titleView.setText(position < items.size() ? items.get(position).getTitle() : null);
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so a view matches only itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            NewItem item = items.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(item.getTitle());
            // The listener captures position, so a tap reports the page's index in items as it was
            // when the page was made.
            image.setOnClickListener(v -> {
                if (slideClickListener != null) {
                    slideClickListener.onSlideClick(position);
                }
            });
            // Glide loads the thumbnail asynchronously, showing the placeholder until the image
            // arrives.
            Glide.with(container.getContext()).load(item.getThumb())
                    .placeholder(R.drawable.default_sixteen_nine_big_pic).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Pages are made again after new data is bound. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
