/*
 * Renders the member page's menu as centred TextViews built in code, with no layout file.
 * onBindViewHolder sets only the title. The click listener is attached once at creation and looks
 * up the holder's current position, so a recycled cell reports the item it shows now.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.valdanix.akesu.R;

import java.util.List;

/**
 * The member page's menu grid: one cell per item's title; a tap reports the cell's position.
 */
public class FiveMyMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<NewItem> items;
    private OnItemClickListener listener;

    public FiveMyMenuAdapter(Context context, List<NewItem> items) {
        this.context = context;
        // The list is kept by reference, not copied, so the owner must call the adapter's notify
        // methods after changing it.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        // Full-width RecyclerView.LayoutParams so each cell fills its column; the padding is
        // vertical only.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(v -> {
            // Drops taps on a cell that is no longer in the adapter, for which the position is
            // NO_POSITION.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
