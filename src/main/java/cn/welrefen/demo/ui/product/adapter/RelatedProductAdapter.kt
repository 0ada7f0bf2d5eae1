/*
 * Binds related products with a name, a price, an optional struck-through original price, and an
 * image loaded through Glide. The same placeholder drawable serves while loading and on failure.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.Related
import cn.welrefen.demo.utils.FormatUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RelatedProductAdapter(data: List<Related>) :
    BaseQuickAdapter<Related, RelatedProductAdapter.ViewHolder>(R.layout.item_related_product, data) {
    override fun convert(holder: ViewHolder?, item: Related?) {
        holder!!.tvName.text = item!!.name
        // Compares the raw price fields but shows the preformatted strings. For example, price 80
        // against origin_price 100 shows price_format plus the struck origin_price_format, while
        // equal values show only price_format.
        if (item.price == item.origin_price) {
            holder.tvPrice.text = item.price_format
            // The empty text matters because a recycled holder may still carry another product's
            // struck price.
            holder.tvOldPrice.text = ""
        } else {
            holder.tvPrice.text = item.price_format
            // FormatUtil.getStrikeString is applied to the already formatted original price.
            holder.tvOldPrice.text = FormatUtil.getStrikeString(item.origin_price_format)
        }

        Glide.with(mContext).load(item.image)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.img)

    }

    /**
     * Each view is looked up with !! at holder creation, so a layout missing one of these ids
     * throws there.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName = itemView.findViewById<TextView>(R.id.item_related_product_tv_name)!!
        val tvPrice = itemView.findViewById<TextView>(R.id.item_related_product_tv_price)!!
        val tvOldPrice = itemView.findViewById<TextView>(R.id.item_related_product_tv_old_price)!!
        val img = itemView.findViewById<ImageView>(R.id.item_related_product_img)!!
    }
}
