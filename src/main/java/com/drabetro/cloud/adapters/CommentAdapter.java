/*
 * Feeds an AdapterView with comment rows. The owner fills the list with clearList and appendList
 * and switches notice mode with setIsNotice. Each of these calls notifyDataSetChanged, so the rows
 * redraw from the current list and mode.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.CommentEntity;
import com.valdanix.akesu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the member's comments: what was said, on which article, when. In notice mode each row
 * also names who wrote it.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentEntity> list = new ArrayList<>();
    /**
     * Starts false, so rows hide the writer's name until setIsNotice(true) is called.
     */
    private boolean isNotice;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    public void appendList(List<CommentEntity> comments) {
        // Appends rather than replaces, so loading further pages keeps earlier comments; comments
        // must not be null.
        list.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment across clearList and
        // appendList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Every field, including the name's visibility,
        // is set below on each call, so nothing from the row's previous comment is left showing.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        CommentEntity comment = list.get(position);
        TextView name = row.findViewById(R.id.comment_name);
        name.setVisibility(isNotice ? View.VISIBLE : View.GONE);
        name.setText(comment.getNickname());
        ((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
        ((TextView) row.findViewById(R.id.comment_title)).setText(context.getString(R.string.comment_on, comment.getTitle()));
        ((TextView) row.findViewById(R.id.comment_time)).setText(comment.getTime());
        return row;
    }
}
