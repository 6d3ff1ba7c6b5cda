/*
 * Turns this MagicIndicator into a tab strip for a ViewPager. setup stores the context, title list
 * and pager, then builds a CommonNavigator whose adapter makes one text title per list entry and
 * one fixed-width, rounded underline. Tapping a title moves the pager to that index.
 * ViewPagerHelper.bind sends the pager's scroll and selection events back to this indicator, so
 * the underline and title colours follow swipes. Call setAdjustMode before setup, because the flag
 * is read only while the navigator is being built.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.valdanix.akesu.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabMagicIndicator extends MagicIndicator {
    private List<String> titles;
    private ViewPager viewPager;
    private Context context;
    /**
     * Read only inside initIndicator, so changing it after setup has no effect until setup runs
     * again.
     */
    private boolean adjustMode;
    
    public TabMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs context, titles and viewPager to be set already; setup is the only caller and assigns
     * all three first.
     */
    private void initIndicator() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));

        CommonNavigator commonNavigator = new TabCommonNavigator(context);
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the width given below, from the 32dp dimension,
                // instead of following the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.DIMEN_3DP));
                indicator.setRoundRadius(10f);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.DIMEN_32DP));

                indicator.setColors(ContextCompat.getColor(context, R.color.color_ed6e5f));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_8e8e93));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_333333));
                titleView.setText(titles.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // About 11.8dp of horizontal padding on each side, converted to pixels; vertical
                // padding stays 0.
                int padding = UIUtil.dip2px(context, 11.8);
                titleView.setPadding(padding,0,padding,0);

                // index is captured separately for each title, so each tap selects its own page.
                // The pager's change then reaches this indicator through the binding made at the
                // end of initIndicator.
                titleView.setOnClickListener(v -> selectPage(index, v));

                return titleView;
            }
            private void selectPage(int index, View v){
                viewPager.setCurrentItem(index);
            }
        });
        setNavigator(commonNavigator);

        // In adjust mode the title container's width is set to the screen width in pixels, and its
        // height matches the parent.
        if (adjustMode) {
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = UIUtil.getScreenWidth(context);
            titleContainer.setLayoutParams(layoutParams);
        }
        // Bound after setNavigator, so the pager's events reach the navigator that was just
        // installed.
        ViewPagerHelper.bind(this, viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    public void setup(Context context, List<String> titles, ViewPager viewPager) {
        this.context = context;
        this.titles = titles;
        this.viewPager = viewPager;
        initIndicator();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }
}
