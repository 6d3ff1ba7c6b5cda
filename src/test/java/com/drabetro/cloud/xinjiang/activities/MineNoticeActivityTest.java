/*
 * Checks a screen with a comments tab and a notices tab, each a CommentListFragment in a
 * ViewPager. It covers which tab is highlighted, how each list pages fifteen rows at a time, that
 * a Comment posted on the EventBus reloads only the comments list, and that empty answers show the
 * empty view. What each list returns depends on the account signed in before start.
 */
package com.drabetro.cloud.xinjiang.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.testsupport.CmsServerRule;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.valdanix.akesu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.officialaccount.platform.CommentListFragment;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MineNoticeActivityTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    /**
     * The application context lets signIn store the account before any activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MineNoticeActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private MineNoticeActivity start() {
        controller = Robolectric.buildActivity(MineNoticeActivity.class).setup();
        return controller.get();
    }

    /**
     * The test waits for these fragments' views, so getItem must hand back the fragments the pager
     * attached rather than fresh ones.
     */
    private static CommentListFragment page(MineNoticeActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (CommentListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static ListView list(CommentListFragment page) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter carries the rows.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.my_comment_listview)).getRefreshableView();
    }

    private static LoadingView loading(CommentListFragment page) {
        return page.getView().findViewById(R.id.loading_view);
    }

    private static boolean commentSelected(MineNoticeActivity activity) {
        int red = activity.getColor(R.color.color_e32416);
        boolean selected = ((TextView) activity.findViewById(R.id.tv_comment)).getCurrentTextColor() == red;
        // Besides returning the choice, asserts that exactly one tab is highlighted: its text red
        // and its underline visible, while the other's text is not red and its underline is
        // hidden.
        assertEquals(selected, activity.findViewById(R.id.line_comment).getVisibility() == View.VISIBLE);
        assertEquals(!selected, ((TextView) activity.findViewById(R.id.tv_notice)).getCurrentTextColor() == red);
        assertEquals(!selected, activity.findViewById(R.id.line_notice).getVisibility() == View.VISIBLE);
        return selected;
    }

    @Test
    public void tabsPageTheCommentsAndNoticesAndCommentsReloadOnAComment() {
        cms.signIn(context, CmsServerRule.PHONE);
        MineNoticeActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertTrue(commentSelected(activity));
        CommentListFragment comments = page(activity, 0);
        CommentListFragment notices = page(activity, 1);
        // Both pages exist alongside the pager, so both lists load at once.
        await(() -> comments.getView() != null && notices.getView() != null);
        ListAdapter commentRows = list(comments).getAdapter();
        ListAdapter noticeRows = list(notices).getAdapter();
        await(() -> commentRows.getCount() == 15 && noticeRows.getCount() == 15);
        // Rows are inflated straight from the adapter, without a layout pass.
        View noticeRow = noticeRows.getView(0, null, list(notices));
        assertEquals("远山", ((TextView) noticeRow.findViewById(R.id.comment_name)).getText().toString());
        // Only notice rows show the commenter's name; comment rows hide it.
        assertEquals(View.GONE, commentRows.getView(0, null, list(comments)).findViewById(R.id.comment_name).getVisibility());

        activity.findViewById(R.id.rl_notice).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(commentSelected(activity));
        // Setting the page directly also moves the highlight, so the tabs follow the pager and not
        // only tab clicks.
        pager.setCurrentItem(0);
        assertTrue(commentSelected(activity));

        // Paging: 18 comments and 16 notices, 15 a page; the third comment page is empty.
        comments.onPullUpToRefresh(null);
        notices.onPullUpToRefresh(null);
        await(() -> commentRows.getCount() == 18 && noticeRows.getCount() == 16);
        comments.onPullUpToRefresh(null);
        // The third comment request leaves the count at 18; waiting for the loading view to stop
        // makes sure that request finished.
        await(() -> !loading(comments).isLoading());
        assertEquals(18, commentRows.getCount());

        EventBus.getDefault().post(new Comment());
        // The event starts a reload of the comments list at once and leaves notices untouched.
        assertTrue(loading(comments).isLoading());
        assertFalse(loading(notices).isLoading());
        // The reload fetches the first page again, so comments drop back to 15 while notices stay
        // at 16.
        await(() -> commentRows.getCount() == 15);
        assertEquals(16, noticeRows.getCount());

        activity.findViewById(R.id.title_left).performClick();
        // The back button in the title bar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListsShowTheEmptyView() {
        cms.signIn(context, CmsServerRule.OTHER_PHONE);
        MineNoticeActivity activity = start();
        // Both pages are checked, page 0 comments and page 1 notices.
        for (int i = 0; i < 2; i++) {
            CommentListFragment page = page(activity, i);
            // page is a new local in each loop pass, which lets the lambda capture it.
            await(() -> page.getView() != null && page.getView().findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE);
            assertEquals(0, list(page).getAdapter().getCount());
        }
    }
}
