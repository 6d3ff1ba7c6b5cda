/*
 * Adapter for the grid of live-tab icons: each cell is sized to a fifth of the screen width, shows
 * the icon title, and loads the icon image with Glide, showing a default drawable until it
 * arrives.
 */
package com.drabetro.cloud.adapters

import android.widget.ImageView
import android.widget.RelativeLayout
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.IconEntity
import com.valdanix.akesu.R

/**
 * 直播tab---icon数据
 **/
class IconAdapter : BaseQuickAdapter<IconEntity.Icon, BaseViewHolder>(R.layout.icon_item) {

    override fun convert(holder: BaseViewHolder, item: IconEntity.Icon) {
        val windowWidth = DeviceUtils.getScreenWidth(context)
        holder.getView<RelativeLayout>(R.id.rl_icon).run {
            // Integer division; for example, a 1080px-wide screen gives cells 216px wide, so five
            // cells fill one row.
            layoutParams.width = windowWidth / 5
        }
        holder.setText(R.id.txt_name, item.title)
        val imgView = holder.getView<ImageView>(R.id.iv_icon)
        Glide.with(context).load(item.icon).placeholder(R.drawable.icon_default)
            .into(imgView)
    }
}
