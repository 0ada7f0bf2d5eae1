/*
 * Binds wish-list entries to rows of the item_wish_list layout, showing name, summary, current
 * price, image and, when it differs, a struck-through original price. The inner ViewHolder looks
 * up the row's views once when it is built, and convert fills them again for each item shown in
 * that row. The delete button is registered so that taps on it go to the adapter's child-click
 * listener.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WishListAdapter(data: List<WishListBean.DataBean>) :
    BaseQuickAdapter<WishListBean.DataBean, WishListAdapter.ViewHolder>(R.layout.item_wish_list, data) {
    /**
     * Both holder and item are force-unwrapped, so a null from the base adapter throws here.
     */
    override fun convert(holder: ViewHolder?, item: WishListBean.DataBean?) {
        holder!!.tvName.text = item!!.name
        holder.tvPrice.text = item.price_format

        holder.tvSummary.text = item.summary

        // When the prices are equal, the old-price text is cleared so a reused row does not keep
        // the previous item's struck price.
        if (item.price == item.origin_price) {
            holder.tvPrice.text = item.price_format
            holder.tvOldPrice.text = ""
        } else {
            holder.tvPrice.text = item.price_format

            val spannacleString = SpannableString(item.origin_price_format)
            // The strike covers the whole string, from 0 to its length, so a five-character price
            // gets a span over 0..5.
            spannacleString.setSpan(
                StrikethroughSpan(),
                0,
                spannacleString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            holder.tvOldPrice.text = spannacleString
        }

        holder.img.loadUri(item.image)

        holder.addOnClickListener(R.id.item_product_btn_delete)
    }

    /**
     * Each lookup is force-unwrapped, so building a holder fails if the layout lacks any of these
     * ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_name)!!
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_price)!!
        val tvOldPrice: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_old_price)!!
        val tvSummary: TextView = itemView.findViewById<TextView>(R.id.item_wish_list_tv_summary)!!
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_wish_list_img)!!
        val btnRemove: TextView = itemView.findViewById<TextView>(R.id.item_product_btn_delete)!!
    }
}
