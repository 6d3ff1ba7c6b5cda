/*
 * Robolectric walk-through of the main screen's bottom tabs, run through CmsServerRule. The single
 * test first waits for the start configuration and opens a mini program to see which app id
 * reaches the SDK. It then clicks each tab and waits for that tab's content: the live list, the
 * moments list, the Flutter-backed legal aid tab and the platform page. The last tab, my, starts
 * another activity instead of swapping content.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.officialaccount.platform.PlatformNewsFragment;

import com.drabetro.cloud.adapters.BroadcastAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.helper.MiniProgram;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.embedding.engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final CmsServerRule cms = new CmsServerRule();

    @Test
    public void eachTabShowsItsPageLoadedFromTheServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start configuration comes once; MiniProgram reads its WeChat entry (the one named "").
        await(() -> AppData.getInstance().getSplashStartEntity(activity) != null);
        // The SDK logs the app id it was handed, so the assertion reads Robolectric's captured
        // logs under that tag to see which id the start configuration supplied.
        MiniProgram.INSTANCE.openMiniProgram(activity, "gh_3c8a1f2b7d90", null);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.contains("appId = wx5d3c71a0e4f2b968")));
        // The TV tab's first page is the live list; the moments list has its header row above 20 news.
        await(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() instanceof BroadcastAdapter
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 20);

        // Each wait looks its view up again inside the condition, so a view created after the
        // click is found once it exists.
        activity.findViewById(R.id.tab_moments).performClick();
        await(() -> ((RecyclerView) activity.findViewById(R.id.rvAppleMoments)).getAdapter().getItemCount() == 21);

        activity.findViewById(R.id.tab_legal_aid).performClick();
        // The legal aid tab counts as shown once an init method call has been sent to the cached
        // Flutter engine named drabetro_two.
        await(() -> FlutterEngineCache.getInstance().get("drabetro_two").getDartExecutor().getSentCalls().stream()
                .anyMatch(call -> "init".equals(call.method)));

        activity.findViewById(R.id.tab_platform).performClick();
        // The platform page is nested: the fragment in main_content holds PlatformNewsFragment in
        // its own fl_content, and loading counts as done once loading_view is gone.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_content) instanceof PlatformNewsFragment
                && activity.findViewById(R.id.public_platform) != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);

        activity.findViewById(R.id.tab_my).performClick();
        // The my tab opens FiveMyActivity as a separate screen, which is read from the shadow's
        // next started intent.
        assertEquals(FiveMyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
