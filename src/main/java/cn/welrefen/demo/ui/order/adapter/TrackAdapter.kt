/*
 * Binds a tracking screen's list of MultiItemEntity rows, choosing a layout per item type in init
 * and filling it in convert. Type 1 is a header row on the shared option layout that shows a
 * TrackHeader's name, number and optional message. Types 2, 3 and 4 share the track layout and
 * show a TrackBody's station and time, and type 3 also gets the theme color.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TrackBody
import cn.welrefen.demo.bean.local.TrackHeader

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @description :  物流
 */
class TrackAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Registers each item type before any binding. These numbers must match what the items'
     * itemType returns, and convert's casts assume type 1 items are TrackHeader and all others are
     * TrackBody.
     */
    init {
        addItemType(1, R.layout.common_item_option)
        addItemType(2, R.layout.item_track)
        addItemType(3, R.layout.item_track)
        addItemType(4, R.layout.item_track)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // holder is asserted non-null, and each branch casts item without a check, so an item of
        // the wrong class throws ClassCastException.
        when (holder!!.itemViewType) {
            1 -> {
                val trackHeader = item as TrackHeader
                val title = holder.getView<TextView>(R.id.item_option_tv_title)
                val value = holder.getView<TextView>(R.id.item_option_tv_value)
                val arrow = holder.getView<ImageView>(R.id.item_option_arrow)
                val message = holder.getView<TextView>(R.id.item_option_tv_message)
                title.text = trackHeader.name
                value.text = trackHeader.number
                // The shared option layout's arrow is hidden for every header row.
                arrow.visibility = View.GONE
                // Null and whitespace-only messages both hide the view, so "  " collapses it.
                // Visibility is set in both branches because a recycled holder may still carry the
                // other state.
                if (trackHeader.message.isNullOrBlank()) {
                    message.visibility = View.GONE
                } else {
                    message.visibility = View.VISIBLE
                    message.text = trackHeader.message
                }
            }
            2, 3 -> {
                val trackBody = item as TrackBody
                val title = holder.getView<TextView>(R.id.item_track_tv_title)
                val time = holder.getView<TextView>(R.id.item_track_tv_time)

                title.text = trackBody.station
                // type 3 is highlighted in the theme color
                if (holder.itemViewType == 3) {
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.themeColor))
                }
                time.text = trackBody.time
            }
            // Type 4 binds exactly as type 2 does here.
            4 -> {
                val trackBody = item as TrackBody
                val title = holder.getView<TextView>(R.id.item_track_tv_title)
                val time = holder.getView<TextView>(R.id.item_track_tv_time)

                title.text = trackBody.station
                time.text = trackBody.time
            }
        }
    }

    /**
     * Each findViewById result is asserted non-null, so building this holder on a layout without
     * these ids throws.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.item_track_tv_title)!!
        val tvTime = itemView.findViewById<TextView>(R.id.item_track_tv_time)!!
    }

}
