/*
 * Robolectric tests of the member history screen, run through CmsServerRule, which supplies
 * sign-in and the await helper used for every asynchronous check. The first test signs in with one
 * phone and takes the NewsListAdapter2 out of the pull-to-refresh list's ConcatAdapter. It waits
 * for the first page of 15 rows, checks the date-grouping flag on each row, then pulls up for the
 * next page. The second test signs in with another phone and waits for the empty view.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.xinjiang.activities.HistoryActivity;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public final CmsServerRule cms = new CmsServerRule();

    @Test
    public void listsTheMembersHistoryByDateAndAppendsTheNextPage() {
        Context app = RuntimeEnvironment.getApplication();
        cms.signIn(app, CmsServerRule.PHONE);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PullToRefreshRecyclerView refreshView = activity.findViewById(R.id.newslistview);
        ConcatAdapter rows = (ConcatAdapter) refreshView.getRefreshableView().getAdapter();
        // The news adapter is taken as the last adapter in the concatenation, so this cast depends
        // on that order.
        NewsListAdapter2 adapter = (NewsListAdapter2) rows.getAdapters().get(rows.getAdapters().size() - 1);
        // Rows arrive asynchronously, so the count is awaited before any item is read; 15 is the
        // first page the test expects for this member.
        await(() -> adapter.getCount() == 15);

        assertEquals("历史记录", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("义务教育学校 招生政策问答", adapter.getItem(6).getTitle());
        for (int i = 0; i < 15; i++) {
            // A row must carry the letter flag exactly when it opens a new date: item 0 always
            // does, and item i does when its xj_date differs from item i-1's. For dates A, A, B
            // the expected flags are true, false, true.
            boolean firstOfDate = i == 0 || !adapter.getItem(i).getXj_date().equals(adapter.getItem(i - 1).getXj_date());
            assertEquals("item " + i, firstOfDate, adapter.getItem(i).isLetter());
        }
        // Loading the history is expected to leave a positive long under history_mine in the
        // settings preferences, and the refresh header is expected to show its last-update label.
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("history_mine", 0) > 0);
        assertTrue(((TextView) activity.findViewById(R.id.pull_refresh_time)).getText().toString().startsWith("最后更新："));

        // Calling the pull-up handler directly loads the next page without a gesture, and the
        // adapter grows from 15 to 18 rows.
        activity.onPullUpToRefresh(refreshView);
        await(() -> adapter.getCount() == 18);
        // Item 15 shares item 14's date across the page boundary, so grouping must compare with
        // rows already shown and leave the flag off on the first appended row.
        assertEquals(adapter.getItem(14).getXj_date(), adapter.getItem(15).getXj_date());
        assertFalse(adapter.getItem(15).isLetter());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        cms.signIn(RuntimeEnvironment.getApplication(), CmsServerRule.OTHER_PHONE);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View empty = activity.findViewById(R.id.loading_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
