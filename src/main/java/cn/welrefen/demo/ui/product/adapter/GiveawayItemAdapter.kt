/*
 * Lists giveaway entries, one row per string, in the item_promotion_rc layout. Each row shows its
 * string beside the same giveaway_tip label.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GiveawayItemAdapter(data: MutableList<String>) : BaseQuickAdapter<String, GiveawayItemAdapter.ViewHolder>(R.layout.item_promotion_rc, data) {

    override fun convert(holder: ViewHolder?, item: String?) {
        holder!!.full_reduction_tv.text = item!!
        holder.promotion_tv.text = mContext.getString(R.string.giveaway_tip)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Both lookups use !!, so creating a holder fails if the layout lacks either id.
         */
        val full_reduction_tv = itemView.findViewById<TextView>(R.id.full_reduction_tv)!!
        val promotion_tv = itemView.findViewById<TextView>(R.id.promotion_tv)!!
    }
}
