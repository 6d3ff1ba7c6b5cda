/*
 * Sets up a vertical linear list whose adapter is always wrapped in a ConcatAdapter behind a
 * private HeaderAdapter, so header views come first. Headers can be added before or after
 * setAdapter, because the same header adapter object is reused and notifies its own insertions.
 * The nested ViewHolder is the holder type that BaseRecyclerAdapter subclasses create.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that shows its header views above the rows of the adapter it is given.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    /**
     * One header adapter for the whole life of the view; every setAdapter puts it first.
     */
    private final HeaderAdapter headerAdapter = new HeaderAdapter();

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PullToRefreshRecyclerView casts to this manager type.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View header) {
        headerAdapter.headers.add(header);
        // Only the new last row is notified; for example, a third header is inserted at position
        // 2, which is also its list position because headers come first.
        headerAdapter.notifyItemInserted(headerAdapter.headers.size() - 1);
    }

    /** The rows follow the header views; the adapter still sees its own positions. */
    @Override
    public void setAdapter(Adapter adapter) {
        // ConcatAdapter's default config keeps each adapter's view types apart, so header indices
        // used as types don't clash with item types such as 1. With null, no adapter is set and
        // the headers go as well.
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headerAdapter, adapter));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** One row per header view; the view type is the header's index. */
    private static class HeaderAdapter extends RecyclerView.Adapter<ViewHolder> {
        final List<View> headers = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view has only one parent, so each header gets its own view type and a single
            // holder built around it.
            View header = headers.get(viewType);
            // Layout params are set only when missing; params the caller already set are kept.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the type means one header's holder is never reused for another
            // header.
            return position;
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
