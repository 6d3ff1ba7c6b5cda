/*
 * Robolectric test of NewsListAdapter2 on a RecyclerViewWithHeaderFooter with one header view,
 * with no server involved. It appends two items parsed by Gson and idles the main looper so they
 * are laid out. It then checks the header position, the date line, the hidden image and the click
 * position. Finally it replaces the list with a single placeholder item and checks the empty row.
 */
package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.google.gson.Gson;
import com.valdanix.akesu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapter2Test {

    @Test
    public void showsHeaderNewsRowsDateLineAndEmptyRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(activity);
        TextView header = new TextView(activity);
        recyclerView.addHeaderView(header);
        NewsListAdapter2 adapter = new NewsListAdapter2(activity, recyclerView);
        // The header is added before the adapter is set, so the header is child 0 and the news
        // rows follow it.
        recyclerView.setAdapter(adapter);
        // A one-element array lets the lambda record the position it receives; -1 means no click
        // yet.
        int[] tapped = {-1};
        adapter.setOnItemClickListener((position, view) -> tapped[0] = position);
        activity.setContentView(recyclerView);
        Gson gson = new Gson();
        // Only the first item has letter set to true, so only that row shows its date line,
        // although both items share the same date.
        adapter.appendToList(Arrays.asList(
                gson.fromJson("{\"title\":\"新闻一\",\"xj_date\":\"2024-05-01\",\"letter\":true}", NewItem.class),
                gson.fromJson("{\"title\":\"新闻二\",\"xj_date\":\"2024-05-01\"}", NewItem.class)));
        // idle runs the pending layout pass so the rows exist as children before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Three children: the header plus one row for each item.
        assertEquals(3, recyclerView.getChildCount());
        assertSame(header, recyclerView.getChildAt(0));
        View first = recyclerView.getChildAt(1);
        assertEquals("新闻一", text(first, R.id.news_item_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.news_item_date).getVisibility());
        assertEquals("2024-05-01", text(first, R.id.news_item_date));
        View second = recyclerView.getChildAt(2);
        assertEquals("新闻二", text(second, R.id.news_item_title));
        assertEquals(View.GONE, second.findViewById(R.id.news_item_date).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.news_item_image).getVisibility());
        second.performClick();
        // The second news row is child 2 but reports position 1, so click positions count data
        // items and leave out the header.
        assertEquals(1, tapped[0]);

        NewItem empty = new NewItem();
        // An item with only appid 1000000 set is drawn as the empty row.
        empty.setAppid(1000000);
        adapter.setList(Collections.singletonList(empty));
        shadowOf(Looper.getMainLooper()).idle();
        // setList replaces the list instead of appending to it, which leaves the header plus one
        // empty row.
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("暂无内容", ((TextView) recyclerView.getChildAt(1)).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
