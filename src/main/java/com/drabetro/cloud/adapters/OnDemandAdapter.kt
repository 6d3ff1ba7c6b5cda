/*
 * Adapter for the latest on-demand items, shown as two cards per row. Each bind works out the card
 * image height from the screen width, minus two 15dp margins and a 7dp gap, with a fixed 169:96
 * ratio. It gives only the first two positions a 15dp top margin, then loads the channel icon with
 * Glide and sets the channel title. All sizing is redone on every bind because it depends on the
 * holder's position.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drabetro.cloud.entities.DemandListEntity
import com.drabetro.cloud.views.RoundImageView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.valdanix.akesu.R

/**
 * 精彩直播最新adapter
 */
class OnDemandAdapter(context: Context) : BaseRecyclerAdapter<DemandListEntity.DemandEntity>(context) {

    override fun createHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.ViewHolder {
        // The row is inflated with no parent, so its layout params are not taken from the parent
        // view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.on_demand_item_view, null)
        return OnDemandViewHolder(view)
    }

    /**
     * The cast relies on createHolder producing only OnDemandViewHolder instances.
     */
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.ViewHolder?, position: Int) {
        (holder as OnDemandViewHolder).bindItem(mList[position])
    }

    class OnDemandViewHolder(itemView: View) :
        RecyclerViewWithHeaderFooter.ViewHolder(itemView) {

        fun bindItem(demandEntity: DemandListEntity.DemandEntity) {
            itemView.apply {
                val imageParam = findViewById<RoundImageView>(R.id.roundIV).layoutParams as LinearLayout.LayoutParams
                val screenWidth = DeviceUtils.getScreenWidth(context)
                // Half of what remains after two 15dp side margins and one 7dp gap; at 3x density
                // on a 1080px screen this is (1080 - 90 - 21) / 2 = 484px.
                val width = (screenWidth - context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2 - context.resources.getDimensionPixelSize(R.dimen.DIMEN_7DP)) / 2
                // Keeps the 169:96 shape with integer math; with a width of 484 the height is 484
                // * 96 / 169 = 274px.
                val realHeight = width * 96 / 169

                imageParam.height = realHeight
                //设置首行图片与toolbar距离
                if (adapterPosition / 2 == 0) {
                    imageParam.topMargin = context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
                } else {
                    imageParam.topMargin = 0
                }
                // The edited params are set again so that the new height and margin take effect.
                findViewById<RoundImageView>(R.id.roundIV).layoutParams = imageParam

                // The same default image covers both loading and a failed load, and DATA caches
                // only the original downloaded bytes.
                Glide.with(context).load(demandEntity.channelIcon).placeholder(R.drawable.default_sixteen_nine_big_pic)
                    .error(R.drawable.default_sixteen_nine_big_pic)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(findViewById<RoundImageView>(R.id.roundIV))
                findViewById<TextView>(R.id.tvTitle).text = demandEntity.channelTitle
            }
        }

    }

}
