/*
 * Shared base for news lists: subclasses create and bind the rows, while this class owns the item
 * list and the tap wiring. Rows made with BaseViewHolder report a tap, with the row's current
 * position, to the listener they were given.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mList; subclasses make and bind the rows, and a tap on a row is reported to
 * the holder's OnItemClickListener with the row's position.
 */
public abstract class NewsListAdapter<T> extends RecyclerView.Adapter<NewsListAdapter.BaseViewHolder> {
    protected Context mContext;
    /**
     * Never null and never replaced, so getList returns the live list; changes made through it
     * show only after a notify call.
     */
    protected List<T> mList = new ArrayList<>();

    public List<T> getList() {
        return mList;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, not at creation, so a recycled row reports the item it
                    // shows now; taps with NO_POSITION are dropped.
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
