/*
 * Shows the on-demand fragment in a bare activity against the stub server, checks that channels
 * lay out in two columns in data order, and that tapping one opens its channel list with the
 * channel's URL and title.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.DemandNewsActivity;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    @Test
    public void showsChannelsInTwoColumnsAndATapOpensTheChannelsList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OnDemandFragment()).commitNow();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Six channels come from the stub; the idle afterwards lets the grid lay out the new rows
        // before positions are read.
        await(() -> grid.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Equal tops with the second further right means the first two items share a row; the
        // third being lower means a row holds two.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(grid.getChildAt(2).getTop() > first.getTop());
        assertEquals("本地新闻", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("百姓生活", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());

        second.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemandNewsActivity.class.getName(), intent.getComponent().getClassName());
        // The URL is built on the stub's base URL, and the second channel maps to channel 102.
        assertEquals(cms.getServer().getBaseUrl() + "/channel/102", intent.getStringExtra("trsUrl"));
        assertEquals("百姓生活", intent.getStringExtra("title"));
    }
}
