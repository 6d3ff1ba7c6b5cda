/*
 * Robolectric tests of PullToRefreshRecyclerView's two triggers, measured through a listener that
 * counts pull-down and pull-up calls. showList builds a 30-row list in a plain activity and hooks
 * up the counting listener. One test scrolls up and down to show that scroll loading fires once
 * per load, again only after onPullUpRefreshComplete, and not at all after setHasMoreData(false).
 * The other drives raw touch events to show that a long drag down fires one pull-down refresh.
 */
package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {
    /**
     * JUnit makes a new test instance per test, so both counters start at zero in each.
     */
    private final int[] calls = new int[2]; // pull-down, pull-up

    @Test
    public void scrollToEndLoadsMoreOnceWhileThereIsMore() {
        PullToRefreshRecyclerView refreshView = showList();
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        // Scroll loading must be switched on for reaching the end to call onPullUpToRefresh.
        refreshView.setScrollLoadEnabled(true);

        scrollTo(recyclerView, 29);
        // Reaching the last of the 30 rows (position 29) fires the first load.
        assertEquals(1, calls[1]);
        scrollTo(recyclerView, 0);
        scrollTo(recyclerView, 29);
        // A second trip to the end while that load is unfinished does not fire again.
        assertEquals(1, calls[1]);
        refreshView.onPullUpRefreshComplete();
        scrollTo(recyclerView, 0);
        scrollTo(recyclerView, 29);
        // Once the load is marked complete, the next trip to the end fires a second load.
        assertEquals(2, calls[1]);
        refreshView.onPullUpRefreshComplete();
        refreshView.setHasMoreData(false);
        scrollTo(recyclerView, 0);
        scrollTo(recyclerView, 29);
        // With no more data, reaching the end fires nothing, so the count stays at 2.
        assertEquals(2, calls[1]);
    }

    @Test
    public void pullingDownPastTheHeaderRefreshes() {
        PullToRefreshRecyclerView refreshView = showList();
        long t = SystemClock.uptimeMillis();
        // Down at y=10, then moves to 60 and 400: a 390-pixel drag downward, then release.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, calls[0]);
    }

    private PullToRefreshRecyclerView showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView refreshView = new PullToRefreshRecyclerView(activity, null);
        // The adapter is given the RecyclerView it will fill.
        NewsListAdapter2 adapter = new NewsListAdapter2(activity, refreshView.getRefreshableView());
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
                calls[1]++;
            }
        });
        // Setting the content view attaches the list so it can be measured and laid out.
        activity.setContentView(refreshView);
        List<NewItem> items = new ArrayList<>();
        // Thirty titled items fill positions 0 to 29.
        for (int i = 0; i < 30; i++) {
            NewItem item = new NewItem();
            item.setTitle("新闻" + i);
            items.add(item);
        }
        adapter.appendToList(items);
        // Idling lays out the rows before the test scrolls.
        shadowOf(Looper.getMainLooper()).idle();
        return refreshView;
    }

    private static void scrollTo(RecyclerViewWithHeaderFooter recyclerView, int position) {
        recyclerView.smoothScrollToPosition(position);
        // Five seconds of looper time lets the smooth scroll finish and any trigger it causes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
