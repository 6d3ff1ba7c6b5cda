/*
 * Robolectric test of the generic native list screen, started with a title, list type and show
 * type in its intent and run through CmsServerRule. It waits for the first page of 20 rows, then
 * loads one more page to reach 26. Next it points the base URL at a local socket that is never
 * answered. A further load-more must then neither change the list nor leave the footer loading,
 * which shows that paging stops once the server reports no next page.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.testsupport.CmsServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeListAtyTest {

    @Rule
    public final CmsServerRule cms = new CmsServerRule();

    @Test
    public void loadsMoreOnlyWhileTheServerHasANextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeListAty.class)
                .putExtra("title", "精彩直播")
                .putExtra("list_type", 10126002)
                .putExtra("list_show_type", "1");
        NativeListAty activity = Robolectric.buildActivity(NativeListAty.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTrs);
        assertEquals("精彩直播", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        CmsServerRule.failLoadMore(refresh);
        refresh.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 26);
        // Idling two seconds of simulated time lets delayed main-thread work posted by the
        // load-more run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The last page said there is no next one: a request to a server that never answers would
        // keep the footer loading.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Pointing cms.base.url at the silent socket, whose port was picked by binding to 0,
            // would make any new request hang instead of returning a page.
            System.setProperty("cms.base.url", "http://127.0.0.1:" + silent.getLocalPort());
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // None means no load is running: with no next page the load-more ends at once and the
            // count stays at 26.
            assertEquals(RefreshState.None, refresh.getState());
            assertEquals(26, list.getAdapter().getItemCount());
        }
    }
}
