/*
 * Robolectric tests of PlatformNewsFragment's article feed against the stub CMS server: page size,
 * the recommended-accounts row that ends a first page, paging on scroll, refresh on tab resume or
 * KeyConcernEvent, and the failed view with its retry. show builds a host activity and sets
 * fragment, refreshView and list, which count, row, recommended and scrollToEnd then read. Item
 * counts include the recommended row: a member who follows nothing gets 15 articles plus that row
 * (16), while one who follows every recommendable account gets plain pages of 15.
 */
package app.officialaccount.platform;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.common.KeyConcernEvent;
import com.drabetro.testsupport.CmsServerRule;
import com.google.gson.Gson;
import com.valdanix.akesu.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformNewsFragmentTest {
    @Rule
    public final CmsServerRule server = new CmsServerRule();
    /**
     * The Robolectric application, used for sign-in, stored account data and resource colours.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;
    private PlatformNewsFragment fragment;
    /**
     * Set by show; its third child is the view the tests check for paging having stopped.
     */
    private PullToRefreshRecyclerView refreshView;
    /**
     * The RecyclerView inside refreshView; count, row and scrollToEnd all work on it.
     */
    private RecyclerViewWithHeaderFooter list;

    @After
    public void tearDown() {
        // Destroys the host after each test so the next one starts with a new fragment.
        controller.pause().stop().destroy();
    }

    @Test
    public void firstPageEndsWithTheRecommendedAccountsAndATapOpensTheArticle() {
        server.signIn(app, CmsServerRule.OTHER_PHONE);
        show();
        // 15 articles plus one recommended-accounts row gives 16 items.
        await(() -> count() == 16);
        assertEquals(Arrays.asList("市融媒体中心", "平安城市", "教育在线", "文旅之窗"), recommended());
        // The recommended row ends paging, and a tap on it opens nothing.
        scrollToEnd();
        // After scrolling to the end with the recommended row last, the refresh view's third child
        // stays hidden, so no further page is asked for.
        assertEquals(View.GONE, refreshView.getChildAt(2).getVisibility());
        // With 16 items the recommended row is at position 15, the last one.
        row(15).performClick();
        // No activity is started, so a tap on that row opens nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Page 1 again, without the accounts recommended so far.
        EventBus.getDefault().post(new KeyConcernEvent());
        // The reloaded first page recommends four accounts none of which were in the first set.
        await(() -> recommended().equals(Arrays.asList("红旗镇发布", "团结乡之声", "幸福街道", "新华街道")));

        View first = row(0);
        first.performClick();
        // The tapped row's title turns to the read colour.
        assertEquals(app.getColor(R.color.color_8e8e93), ((TextView) first.findViewById(R.id.tv_title)).getCurrentTextColor());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PlatformNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the article's content id under "contentid".
        assertEquals("P1", intent.getStringExtra("contentid"));
    }

    @Test
    public void pagesWhileThereIsANextPageAndPullingDownReloadsPageOne() {
        // signIn returns the account entity, whose member id is used to follow every recommendable
        // account before the feed loads.
        followAllAccounts(server.signIn(app, CmsServerRule.OTHER_PHONE).getMemberid());
        show();
        // Without recommendations the first page holds exactly 15 articles.
        await(() -> count() == 15);
        scrollToEnd();
        // One scroll to the end loads a second page of 15, giving 30.
        await(() -> count() == 30);
        scrollToEnd();
        // After the second page the footer stays hidden, so paging stops there.
        assertEquals(View.GONE, refreshView.getChildAt(2).getVisibility());

        // Coming back to the tab pulls the list down to refresh.
        fragment.onTabResumeFragment();
        // Half a second of looper time lets the refresh start before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The count falls back to 15 because page one replaces the list rather than being
        // appended.
        await(() -> count() == 15);
    }

    @Test
    public void failedFirstPageShowsTheFailedViewAndItsTapRetries() {
        // A member the server has no session for.
        AccountUtils.setAccountEntity(app, new Gson().fromJson("{\"memberid\":\"10002\"}", AccountEntity.class));
        show();
        View failed = controller.get().findViewById(R.id.loading_failed);
        // Waits until the failed view is on screen.
        await(failed::isShown);
        server.signIn(app, CmsServerRule.OTHER_PHONE);
        failed.performClick();
        // After signing in, the tap reloads page one, which ends with recommendations again (15
        // plus 1).
        await(() -> count() == 16);
    }

    private void show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new PlatformNewsFragment();
        // The fragment gets an empty argument bundle.
        fragment.setArguments(new Bundle());
        // commitNow builds the fragment's view at once, so the lookups below find it.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        refreshView = fragment.getView().findViewById(R.id.public_platform);
        list = refreshView.getRefreshableView();
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private View row(int position) {
        // Scrolling first and idling lays out the row, since findViewByPosition only finds
        // attached rows and returns null otherwise.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private List<String> recommended() {
        // The recommended names sit in the last row; when that row has no R.id.ll_recommend, names
        // is null and an empty list comes back.
        ViewGroup names = row(count() - 1).findViewById(R.id.ll_recommend);
        List<String> shown = new ArrayList<>();
        for (int i = 0; names != null && i < names.getChildCount(); i++) {
            shown.add(((TextView) names.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    private void scrollToEnd() {
        list.smoothScrollToPosition(count() - 1);
        // Five seconds of looper time lets the smooth scroll finish and any load-more it starts
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Follows every account that may be recommended, so the feed comes without recommendations. */
    private void followAllAccounts(String memberId) {
        List<String> ids = new ArrayList<>(Arrays.asList("101", "102", "103", "104", "301", "302", "303", "304"));
        // Adds ids 201 through 217, seventeen more, making 25 ids with the eight above.
        for (int i = 201; i <= 217; i++) {
            ids.add(String.valueOf(i));
        }
        // Writes all 25 follows for this member on the stub server in one call.
        CmsServerRule.follow(app, memberId, ids);
    }
}
