/*
 * Robolectric tests of DemandNewsActivity, which lists a news channel from the URL in its "trsUrl"
 * extra, pages and refreshes through a SmartRefreshLayout, and opens an item in LinkActivity.
 * start points the activity at channel 101 on the stub server with a title. One test walks the
 * list from first page to load-more, refresh and a tap on a row, then checks that LinkActivity
 * shows the item's title and loads its URL. The other starts with the "cms.base.url" system
 * property on an unreachable port to bring up the failed view, then restores it and taps to
 * reload.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.testsupport.CmsServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DemandNewsActivityTest {

    @Rule
    public final CmsServerRule cms = new CmsServerRule();

    private DemandNewsActivity start() {
        // The channel URL and the title shown in the header come only from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandNewsActivity.class)
                .putExtra("trsUrl", cms.getServer().getBaseUrl() + "/channel/101")
                .putExtra("title", "本地新闻");
        return Robolectric.buildActivity(DemandNewsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheChannelPagesRefreshesAndOpensAnItem() {
        DemandNewsActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("本地新闻", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The first page holds 20 items.
        await(() -> list.getAdapter().getItemCount() == 20);
        // The loading view is hidden once the first page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // Loading more adds 4 items, a short second page, for 24 in all.
        await(() -> list.getAdapter().getItemCount() == 24);
        // Two seconds lets the load-more finish before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The refresh replaces both pages with the first page of 20.
        await(() -> list.getAdapter().getItemCount() == 20);

        // Measuring and laying out the list at 480 by 800 makes sure row 0 has a holder to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), opened.getComponent().getClassName());
        // The item's link is a page on the stub server passed as "url".
        assertEquals(cms.getServer().getBaseUrl() + "/news/c101-1.html", opened.getStringExtra("url"));
        assertEquals("本地新闻（第1期）：城区新增三处口袋公园", opened.getStringExtra("title"));
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, opened).setup().get();
        assertEquals(opened.getStringExtra("title"), ((TextView) link.findViewById(R.id.title_text)).getText().toString());
        // LinkActivity shows the passed title and loads the passed URL in its WebView.
        assertEquals(opened.getStringExtra("url"), shadowOf((WebView) link.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void serverDownShowsFailedViewAndATapLoadsAgain() {
        // Keeps the stub server's base so it can be put back later.
        String url = System.getProperty("cms.base.url");
        // Port 1 on the loopback address refuses connections, so the first load fails.
        System.setProperty("cms.base.url", "http://127.0.0.1:1");
        DemandNewsActivity activity = start();
        View failed = activity.findViewById(R.id.loading_failed);
        await(() -> failed.getVisibility() == View.VISIBLE);

        // The stub server's base is restored before the retry.
        System.setProperty("cms.base.url", url);
        failed.performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        // The retry shows the first page of 20 and hides the loading view.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
    }
}
