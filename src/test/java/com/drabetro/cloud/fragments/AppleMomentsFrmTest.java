/*
 * Drives the fragment inside a bare host activity against the stub CMS server held by the rule. It
 * checks what the first load shows, how paging and refresh change the row count, how the loading
 * view handles an empty answer and a dead server, and which screen each tap opens. Every test goes
 * through start, which attaches the fragment synchronously so its view tree can be queried at
 * once. List checks then wait on rows until the asynchronous load lands.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.DemandNewsActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cmsstub.CmsStubServer;
import com.drabetro.testsupport.CmsServerRule;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppleMomentsFrmTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    /**
     * Host of the most recent start call; assertOpened reads started intents from it, so it must
     * be the activity whose fragment was tapped.
     */
    private FragmentActivity activity;

    private View start(String menuId) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppleMomentsFrm fragment = new AppleMomentsFrm();
        Bundle args = new Bundle();
        // The entity argument carries only a menu id, built by Gson from a one-field JSON object;
        // the id picks which stub data the fragment loads, as 1001 and 1002 give different lists
        // below.
        args.putSerializable("entity", new Gson().fromJson("{\"menuid\":\"" + menuId + "\"}", MenuChildEntity.class));
        fragment.setArguments(args);
        // commitNow rather than commit, so getView is non-null when start returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static int rows(View root) {
        // Counts adapter items, not laid-out children, so rows scrolled out of view are included.
        return ((RecyclerView) root.findViewById(R.id.rvAppleMoments)).getAdapter().getItemCount();
    }

    private static String rowTitle(View root, int position) {
        RecyclerView list = root.findViewById(R.id.rvAppleMoments);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers only ask for positions near the top of the list.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.news_item_title)).getText().toString();
    }

    private static void idleFor(int millis) {
        // Advances the paused main looper's clock, running posted and delayed work such as the
        // refresh layout's animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTitleSlidesIconsAndPagesTheNews() {
        View root = start("1001");
        // 21 rows after the first page; in both tests content rows start at position 1, with row 0
        // ahead of them.
        await(() -> rows(root) == 21);

        TextView title = root.findViewById(R.id.txt_title);
        assertEquals("苹果时刻", title.getText().toString());
        assertEquals(0xffff6259, ((ColorDrawable) title.getBackground()).getColor());
        // The title bar is stretched by the status bar height: with the 44dp dimen at density 1
        // and, say, a 24px status bar, the expected height is 44 + 24 = 68px.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + StatusBarHelper.getStatusBarHeight(activity),
                title.getLayoutParams().height);

        // The slide view wraps a ViewPager as its first child; the stub data gives three slides.
        ViewPager slides = (ViewPager) ((ViewGroup) root.findViewById(R.id.slide_view)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals("春季植树活动全面启动", slides.getChildAt(0).getContentDescription());

        RecyclerView icons = root.findViewById(R.id.rv_icon);
        assertEquals(5, ((GridLayoutManager) icons.getLayoutManager()).getSpanCount());
        assertEquals(5, icons.getChildCount());
        assertEquals("本地新闻", ((TextView) icons.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("便民查询", ((TextView) icons.getChildAt(4).findViewById(R.id.txt_name)).getText().toString());
        // Five spans and five icons, with the first and fifth sharing a top edge, means all icons
        // sit on one grid row.
        assertEquals(icons.getChildAt(0).getTop(), icons.getChildAt(4).getTop());

        assertEquals("苹果园里春意浓 第1批果苗完成嫁接", rowTitle(root, 1));

        SmartRefreshLayout refresh = root.findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns true when it starts a load; the 3000ms idle lets the footer
        // animation run so the request goes out.
        assertTrue(refresh.autoLoadMore());
        idleFor(3000);
        // The second page adds six rows, from 21 to 27.
        await(() -> rows(root) == 27);
        idleFor(3000);
        // A second load-more still starts, but once it settles the state is back to None and the
        // count stays 27, so the stub has no third page.
        assertTrue(refresh.autoLoadMore());
        idleFor(3000);
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(27, rows(root));

        // Refresh drops the extra page and reloads only the first, bringing the count back to 21.
        assertTrue(refresh.autoRefresh());
        idleFor(3000);
        await(() -> rows(root) == 21);
    }

    @Test
    public void emptyListShowsEmptyRowAndFailureRetries() throws Exception {
        View empty = start("1002");
        await(() -> empty.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // An empty answer still gives two adapter rows; row 1 is the empty-content text view.
        assertEquals(2, rows(empty));
        RecyclerView list = empty.findViewById(R.id.rvAppleMoments);
        assertEquals("暂无内容", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // The port is kept so the replacement server takes the same address and the fragment's
        // base URL stays valid.
        int port = cms.getServer().getPort();
        cms.getServer().stop();
        View root = start("1001");
        View failed = root.findViewById(R.id.loading_failed);
        await(() -> failed.getVisibility() == View.VISIBLE);
        // Started only after the failure view shows, so the first request is sure to have failed.
        CmsStubServer again = new CmsStubServer(port);
        again.start();
        try {
            failed.performClick();
            // Clicking the failure view switches to the progress view synchronously, before any
            // reply arrives.
            assertEquals(View.VISIBLE, root.findViewById(R.id.loading_progress).getVisibility());
            await(() -> rows(root) == 21);
            assertEquals(View.GONE, root.findViewById(R.id.loading_view).getVisibility());
        } finally {
            // This server belongs to the test, not the rule, so it is stopped here.
            again.stop();
        }
    }

    @Test
    public void tapsOpenChannelOrDetail() {
        View root = start("1001");
        await(() -> rows(root) == 21);
        // Expected URLs are built on the stub's base URL, so they do not depend on the port.
        String base = cms.getServer().getBaseUrl();

        RecyclerView icons = root.findViewById(R.id.rv_icon);
        icons.getChildAt(0).performClick();
        // A tapped entry opens either a channel list in DemandNewsActivity under trsUrl or a page
        // in LinkActivity under url, depending on the stub entry; slides and rows follow the same
        // split.
        assertOpened(DemandNewsActivity.class, "trsUrl", base + "/channel/101", "本地新闻");
        icons.getChildAt(3).performClick();
        assertOpened(LinkActivity.class, "url", base + "/news/guide.html", "办事指南");

        ViewPager slides = (ViewPager) ((ViewGroup) root.findViewById(R.id.slide_view)).getChildAt(0);
        // Slide child 1 links to a channel and child 0 to a page.
        slides.getChildAt(1).performClick();
        assertOpened(DemandNewsActivity.class, "trsUrl", base + "/channel/101", "本地新闻");
        slides.getChildAt(0).performClick();
        assertOpened(LinkActivity.class, "url", base + "/news/slide1.html", "春季植树活动全面启动");

        RecyclerView list = root.findViewById(R.id.rvAppleMoments);
        // Row 2 is the second content row after row 0.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertOpened(LinkActivity.class, "url", base + "/news/apple2.html", "果农增收有门道（1）：订单种植走俏");
    }

    private void assertOpened(Class<?> screen, String urlKey, String url, String title) {
        // Pops the next started intent; a null here would throw, so the tap must have started
        // something.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(urlKey));
        assertEquals(title, intent.getStringExtra("title"));
        // No second intent may be queued, so each tap starts exactly one screen and later checks
        // stay paired with their taps.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
