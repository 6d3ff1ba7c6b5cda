package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.valdanix.akesu.R;

/**
 * News rows: title and thumb image, the date above the first item of each date (letter), and a
 * single "empty list" row for the placeholder item with appid {@link #EMPTY_APPID}.
 */
public class NewsListAdapter2 extends BaseRecyclerAdapter<NewItem> {
    /** The appid of the placeholder item that stands for an empty list. */
    public static final int EMPTY_APPID = 1000000;
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_EMPTY = 1;

    /** The list the rows are shown in is not needed by the rows themselves. */
    public NewsListAdapter2(Context context, RecyclerView recyclerView) {
        super(context);
    }

    public NewItem getItem(int position) {
        return mList.get(position);
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getAppid() == EMPTY_APPID ? TYPE_EMPTY : TYPE_NEWS;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewWithHeaderFooter.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == TYPE_EMPTY) {
            // The empty row stands for no item, so a tap opens nothing.
            holder.itemView.setOnClickListener(null);
        }
        return holder;
    }

    @Override
    protected RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? R.layout.item_news_empty : R.layout.item_news_list;
        return new RecyclerViewWithHeaderFooter.ViewHolder(
                LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    protected void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        NewItem item = getItem(position);
        TextView date = holder.itemView.findViewById(R.id.news_item_date);
        date.setVisibility(item.isLetter() ? View.VISIBLE : View.GONE);
        date.setText(item.getXj_date());
        ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ImageView image = holder.itemView.findViewById(R.id.news_item_image);
        if (TextUtils.isEmpty(item.getThumb())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getThumb()).into(image);
        }
    }
}
