package com.drabetro.cloud.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row holder of the item lists. (Its list-view adapter side is used only by
 * RightMenuAdapter, which stays out of the build.)
 */
public class BaseListAdapter {

    /** An item that may be the selected one of its list. */
    public interface Selectable {
        boolean isSelected();
    }

    public static class BaseListViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the item's text (its toString, as ArrayAdapter does) in android.R.id.text1 and
         * marks the row selected when the item is.
         */
        public void bindItem(T item) {
            TextView text = itemView.findViewById(android.R.id.text1);
            if (text != null) {
                text.setText(String.valueOf(item));
            }
            itemView.setSelected(item instanceof Selectable && ((Selectable) item).isSelected());
        }
    }
}
