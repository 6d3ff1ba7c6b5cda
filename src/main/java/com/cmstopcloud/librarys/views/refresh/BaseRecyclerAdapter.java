/*
 * Base for the list adapters. It keeps the items in mList, asks subclasses to make and bind the
 * holders, and attaches one click listener to each row when its holder is created. The item count
 * is the list size, and each list-changing method calls notifyDataSetChanged so every row is
 * rebound.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an item list: subclasses make and bind the rows, a tap on a row reports its
 * position in this adapter's own list (header views of the recycler view are not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {
    protected Context mContext;
    /**
     * Subclasses read items here by the position they are given. getList returns this same list,
     * so changes made through it appear only after a notify.
     */
    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    protected abstract RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position);

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // The input is copied, so later changes to the caller's list don't reach the adapter; a
        // null list throws NullPointerException.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        // New items follow the current ones; for example, 10 items plus 5 occupy positions 10 to
        // 14.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewWithHeaderFooter.ViewHolder holder = createHolder(parent, viewType);
        // The listener is attached once per holder, not on each bind, and it reads the position at
        // tap time, so a reused holder reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position inside this adapter alone. Inside the ConcatAdapter, behind
                // the header rows, a tap on the first item still reports 0.
                int position = holder.getBindingAdapterPosition();
                // Taps are dropped when no listener is set or when the row has no position, as
                // while it is being removed.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.itemClick(position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }
}
