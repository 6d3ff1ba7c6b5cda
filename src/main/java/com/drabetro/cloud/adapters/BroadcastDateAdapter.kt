/*
 * Adapter for the broadcast date list: each date row comes from broadcast_date_item, and its
 * holder gets the shared item click listener from BaseItemClickAdapter.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drabetro.cloud.entities.TvBroadcastDateEntity
import com.valdanix.akesu.R

/**
 * 精彩直播 时间adapter
 */
class BroadcastDateAdapter(context: Context?, list: List<TvBroadcastDateEntity>?) :
    BaseItemClickAdapter<TvBroadcastDateEntity>(context, list) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseListAdapter.BaseListViewHolder<out TvBroadcastDateEntity> {
        val view = LayoutInflater.from(mContext).inflate(R.layout.broadcast_date_item, parent, false)
        return BaseItemClickAdapter.ListItemViewHolder<TvBroadcastDateEntity>(view, mItemClickListener)
    }
}
