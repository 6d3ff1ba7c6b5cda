/*
 * Robolectric tests of BroadcastFragment, hosted in a bare FragmentActivity and run through
 * CmsServerRule. One test pages, refreshes and taps a row, checking row text, tag colour and the
 * detail intent. The other builds its own stub server from the default seed with list 10126002
 * emptied and expects the empty view. awaitRows idles the main looper around each wait so that
 * posted work settles before rows are inspected.
 */
package com.drabetro.cloud.adapters;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cmsstub.CmsStubServer;
import com.drabetro.testsupport.CmsServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BroadcastFragmentTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    private FragmentActivity show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BroadcastFragment()).commitNow();
        return activity;
    }

    /**
     * Idling one second of simulated time before and after the count matches lets delayed
     * main-thread work run, so the child views reflect the new data when they are read.
     */
    private static void awaitRows(RecyclerView list, int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesRefreshesAndOpensTheNewsDetail() {
        FragmentActivity activity = show();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        awaitRows(list, 20);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        assertEquals("【直播】《百姓大舞台》第1期", text(list.getChildAt(0), R.id.tv_item_title));
        assertTrue(list.getChildCount() > 1);
        // Only rows currently attached as children are checked, which is why at least two must
        // have been laid out; each must show the bill label and a tag of colour 0xffe32416.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("精彩直播", text(row, R.id.tv_live_bill));
            GradientDrawable tag = (GradientDrawable) row.findViewById(R.id.tv_live_tag_layout).getBackground();
            // getDefaultColor is needed because GradientDrawable returns its fill as a
            // ColorStateList.
            assertEquals(0xffe32416, tag.getColor().getDefaultColor());
        }

        refresh.autoLoadMore();
        // One load-more appends six rows, taking the list from 20 to 26, and index 25 is the last
        // appended item.
        awaitRows(list, 26);
        assertEquals("【直播】《百姓大舞台》第6期", ((BroadcastAdapter) list.getAdapter()).getList().get(25).getTitle());

        // A refresh replaces the list rather than appending to it, so the count drops back to 20.
        refresh.autoRefresh();
        awaitRows(list, 20);

        // Tapping the first row must start LinkActivity with the detail URL resolved against the
        // stub's base URL and with the row's title.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cms.getServer().getBaseUrl() + "/news/live1.html", intent.getStringExtra("url"));
        assertEquals("【直播】《百姓大舞台》第1期", intent.getStringExtra("title"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        // The default seed is copied with list 10126002 replaced by an empty array, written to a
        // temp file and served by a separate stub, so the rule's own server keeps its data.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(CmsStubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("lists").add("10126002", new JsonArray());
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        CmsStubServer empty = new CmsStubServer(0, file);
        empty.start();
        // Setting the base URL property routes the fragment's requests to the emptied stub.
        System.setProperty("cms.base.url", empty.getBaseUrl());
        try {
            View emptyView = show().findViewById(R.id.loading_empty);
            await(() -> emptyView.getVisibility() == View.VISIBLE);
        } finally {
            empty.stop();
            Files.delete(file);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
