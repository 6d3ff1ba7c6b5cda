/*
 * Wraps a RecyclerViewWithHeaderFooter and calls onScrolledToEnd when scrolling stops with the
 * last row showing. Scroll listeners set through this class are added next to this one, not in its
 * place.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh around a {@link RecyclerViewWithHeaderFooter}.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The cast relies on the LinearLayoutManager installed by
                // RecyclerViewWithHeaderFooter's constructor; a different manager set later would
                // throw ClassCastException.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The manager sees the combined adapter, so header rows count too; for example, 2
                // headers and 10 items give 12, with last position 11.
                int count = manager.getItemCount();
                // An empty list reports -1 as its last visible position, which count - 1 would
                // match, hence count > 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && count > 0
                        && manager.findLastVisibleItemPosition() == count - 1) {
                    onScrolledToEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context) {
        return new RecyclerViewWithHeaderFooter(context);
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // The listener is added rather than set, so the scroll-to-end listener above keeps
        // working.
        getRefreshableView().addOnScrollListener(listener);
    }
}
