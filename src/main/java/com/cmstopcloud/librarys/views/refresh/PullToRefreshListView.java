/*
 * Supplies a plain ListView as the refreshable view. When a scroll settles with the last row
 * visible, it reports this to the base class, which starts a load if scroll loading is enabled.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a {@link ListView}.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds only one scroll listener, so setting another one on it replaces this
        // one and stops scroll loading.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = view.getCount();
                // count > 0 keeps an empty list from matching, because its last visible position
                // of -1 equals count - 1.
                if (scrollState == SCROLL_STATE_IDLE && count > 0
                        && view.getLastVisiblePosition() == count - 1) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
