/*
 * Drives the follow-account screen against the stub server: area tabs built from the stub's areas,
 * each holding a paged list of accounts with article and fan counts, a follow button that toggles
 * through the server, and row taps that either open the account or report it as banned. Tests
 * share the controller and tab fields, which start fills, and tearDown destroys the controller
 * after every test, so each test must build one.
 */
package com.drabetro.cloud.xinjiang.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cmsstub.CmsStubServer;
import com.drabetro.testsupport.CmsServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valdanix.akesu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineAttentionActivityTest {
    @Rule
    public final CmsServerRule server = new CmsServerRule();
    private ActivityController<MineAttentionActivity> controller;
    /**
     * The indicator's first child, whose children are the clickable tab views in area order.
     */
    private ViewGroup tabs;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void eachAreaTabListsItsAccountsToFollowUnfollowAndOpen() {
        start();
        assertEquals("市直部门", text(tabs.getChildAt(0)));
        assertEquals("乡镇街道", text(tabs.getChildAt(1)));
        assertEquals("学校医院", text(tabs.getChildAt(2)));
        RecyclerView list = list(0);
        // The first area has five accounts in the stub data.
        await(() -> list.getAdapter().getItemCount() == 5);
        View row = row(list, 0);
        assertEquals("市融媒体中心", text(row.findViewById(R.id.tv_name)));
        // Counts are shown as a label, two spaces, then the number.
        assertEquals("文章  6", text(row.findViewById(R.id.tv_article_num)));
        assertEquals("关注  5320", text(row.findViewById(R.id.tv_fans_num)));
        TextView button = row.findViewById(R.id.tv_attention);
        assertEquals("+ 关注", text(button));
        button.performClick();
        // The row shows the next account before the reply comes, which then leaves it alone.
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 1);
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked only after the toast, so the reply has surely arrived by then.
        assertEquals("+ 关注", text(button));

        // Coming back to the tab refreshes it: the next answer has the account followed.
        select(1);
        select(0);
        // The fan count goes from 5320 to 5321 because the stub kept the follow.
        await(() -> "关注  5321".equals(text(row(list, 0).findViewById(R.id.tv_fans_num))));
        TextView followed = row(list, 0).findViewById(R.id.tv_attention);
        assertEquals("已关注", text(followed));
        // Unfollow also toggles on the reply: the label returns and a toast confirms.
        followed.performClick();
        await(() -> "+ 关注".equals(text(followed)));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        row(list, 4).performClick();
        // A banned account gets a toast and no new screen.
        assertEquals("该账号已被封禁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        row(list, 0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), intent.getComponent().getClassName());
        // accountid carries the account's id as a string.
        assertEquals("101", intent.getStringExtra("accountid"));
    }

    @Test
    public void anAreaListsFifteenAccountsAPage() {
        start();
        select(1);
        RecyclerView list = list(1);
        // A page holds fifteen accounts; this area has seventeen, so one load-more adds two.
        await(() -> list.getAdapter().getItemCount() == 15);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) list.getParent();
        CmsServerRule.failLoadMore(refreshLayout);
        refreshLayout.autoLoadMore();
        // Two seconds of main-looper time let the load-more animation run and the request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getAdapter().getItemCount() == 17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the last page, autoLoadMore returns false and starts nothing.
        assertFalse(refreshLayout.autoLoadMore());
    }

    @Test
    public void noAreasShowsTheEmptyView() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // A seed with no members and no areas gives the screen no tabs at all.
        Files.write(seed, "{\"members\": [], \"areas\": []}".getBytes(StandardCharsets.UTF_8));
        CmsStubServer empty = new CmsStubServer(0, seed);
        empty.start();
        // Set before the activity is built, so it reaches the empty server rather than the rule's.
        System.setProperty("cms.base.url", empty.getBaseUrl());
        try {
            controller = Robolectric.buildActivity(MineAttentionActivity.class).setup();
            View emptyView = controller.get().findViewById(R.id.loading_empty);
            // isShown is true only when the view and all its ancestors are visible.
            await(emptyView::isShown);
        } finally {
            empty.stop();
        }
    }

    private void start() {
        // Signed in before the activity is built, so its first requests already carry the account.
        server.signIn(RuntimeEnvironment.getApplication(), CmsServerRule.OTHER_PHONE);
        controller = Robolectric.buildActivity(MineAttentionActivity.class).setup();
        tabs = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.indicator)).getChildAt(0);
        // Tabs arrive asynchronously, so the strip stays empty until the areas reply lands.
        await(() -> tabs.getChildCount() == 3);
    }

    private void select(int tab) {
        tabs.getChildAt(tab).performClick();
        // The idle lets the page change and the new page's refresh run before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private RecyclerView list(int page) {
        // FragmentPagerAdapter tags each page fragment with this switcher form of the pager id and
        // position, which lets the test reach a page without the adapter.
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns only laid-out rows, so the list is scrolled to the position
        // and the looper idled for layout first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
