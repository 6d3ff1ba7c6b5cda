/*
 * Checks the tab strip of the TV fragment: two titles, the current one drawn in SELECTED and the
 * other in NORMAL. It then checks that the pager and the strip stay in step whether the user taps
 * a title or swipes the pager, in both directions.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.views.TabMagicIndicator;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVMainFragmentTest {

    /**
     * Text colours of the current and the other tab title, as ARGB values.
     */
    private static final int SELECTED = 0xff333333;
    private static final int NORMAL = 0xff8e8e93;

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    @Test
    public void twoTabsSwitchThePageAndFollowASwipe() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TVMainFragment()).commitNow();
        // Runs work posted during attach so the indicator has built its title views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabMagicIndicator strip = activity.findViewById(R.id.tabMagicIndicator);
        // The indicator wraps a CommonNavigator whose title container holds one TextView per tab,
        // in page order.
        LinearLayout titles = ((CommonNavigator) strip.getChildAt(0)).getTitleContainer();
        TextView watchTv = (TextView) titles.getChildAt(0);
        TextView onDemand = (TextView) titles.getChildAt(1);
        assertEquals(2, titles.getChildCount());
        assertEquals("看电视", watchTv.getText().toString());
        assertEquals("点播", onDemand.getText().toString());
        assertEquals(SELECTED, watchTv.getCurrentTextColor());
        assertEquals(NORMAL, onDemand.getCurrentTextColor());

        // A title tap moves the pager, and after idling the colours swap to match.
        onDemand.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, onDemand.getCurrentTextColor());
        assertEquals(NORMAL, watchTv.getCurrentTextColor());

        // Dragging right by 80 percent of the width passes the halfway point, so the pager settles
        // on the previous page and the strip follows it back to tab 0.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(SELECTED, watchTv.getCurrentTextColor());
        assertEquals(NORMAL, onDemand.getCurrentTextColor());
    }
}
