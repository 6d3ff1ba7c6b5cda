package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items whose rows show the item and report taps to one listener; subclasses make the
 * row holders.
 */
public abstract class BaseItemClickAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseListViewHolder<? extends T>> {
    protected Context mContext;
    protected List<T> mList;
    protected OnItemClickListener mItemClickListener;

    public BaseItemClickAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<T>();
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseListAdapter.BaseListViewHolder<? extends T> holder, int position) {
        ((BaseListAdapter.BaseListViewHolder<T>) holder).bindItem(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** A row that reports a tap, with its position, to the listener it was made with. */
    public static class ListItemViewHolder<T> extends BaseListAdapter.BaseListViewHolder<T> {

        public ListItemViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
