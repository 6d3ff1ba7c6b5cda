/*
 * Adapter for the live broadcast list that binds each NewItem to an inflated row. Each row gets
 * its thumbnail loaded by Glide into a circular image view, with every disk cache strategy
 * enabled, and shows the item title and a fixed label string. The row's tag area gets a background
 * made by ShapeUtils from a 2dp size and a color resource, and it is rebuilt on each bind.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.CircleImageView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.valdanix.akesu.R

/**
 * 精彩直播adapter
 */
class BroadcastAdapter(context: Context) : BaseRecyclerAdapter<NewItem>(context) {

    override fun createHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.ViewHolder {
        // Inflating with the parent but without attaching keeps the layout's own parameters for
        // the row.
        val view = LayoutInflater.from(mContext).inflate(R.layout.new_broadcast_item_layout, parent, false)
        return BroadcastViewHolder(view)
    }

    /**
     * The cast relies on createHolder producing only BroadcastViewHolder instances, and position
     * indexes straight into the adapter's list.
     */
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.ViewHolder?, position: Int) {
        (holder as BroadcastViewHolder).bindItem(list[position])
    }

    class BroadcastViewHolder(itemView: View) :
        RecyclerViewWithHeaderFooter.ViewHolder(itemView) {

        fun bindItem(newItem: NewItem) = with(itemView) {
            Glide.with(context)
                .load(newItem.thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<CircleImageView>(R.id.tv_item_image))

            findViewById<TextView>(R.id.tv_item_title).text = newItem.title

            // The label is the same resource string for every row and does not depend on the item.
            findViewById<TextView>(R.id.tv_live_bill).setText(R.string.excellent_bill)

            // The size and color are read from resources on every bind, so the drawable follows
            // the current density and theme resources.
            val dimension =
                itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
            val color =
                itemView.context.resources.getColor(R.color.color_e32416)
            val drawable =
                ShapeUtils.createRectangleGradientDrawable(dimension, color)
            findViewById<LinearLayout>(R.id.tv_live_tag_layout).background =
                drawable

        }

    }

}
