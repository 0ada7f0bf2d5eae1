/*
 * Binds each seller's latest-product entry to a product row with its name, current price, store
 * name and image. An original price appears struck through only when it differs from the current
 * price. BaseQuickAdapter inflates item_product_1 and calls convert for each row, using the
 * ViewHolder below, which resolves the row's five views once.
 */
package cn.welrefen.demo.ui.seller.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.SellerDetalsBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SellerProductAdapter(data: List<SellerDetalsBean.LatestProductsBean>) : BaseQuickAdapter<SellerDetalsBean.LatestProductsBean, SellerProductAdapter.ViewHolder>(R.layout.item_product_1, data) {

    override fun convert(holder: ViewHolder, item: SellerDetalsBean.LatestProductsBean) {
        holder.tvName.text = item.name
        // The raw origin_price and price are compared, but the formatted strings are what get
        // shown. When they are equal, the old-price text is cleared so a recycled row does not
        // keep the previous item's crossed-out price.
        if (item.origin_price == item.price) {
            holder.tvOldPrice.text = ""
        } else {
            val styleSpan = StrikethroughSpan()
            val ss = SpannableString(item.origin_price_format)
            // The span runs from 0 to ss.length, so the whole formatted string is crossed out; a
            // six-character string gets the span over 0..6.
            ss.setSpan(styleSpan, 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tvOldPrice.text = ss
        }
        holder.tvNewPrice.text = item.price_format

        // The same drawable serves as both placeholder and error image. Loading into the view
        // replaces any earlier Glide request on that recycled ImageView.
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(holder.img);
        holder.tvSellerName.text = item.seller.store_name
    }

    /**
     * Each view is resolved once when the holder is created, so convert only assigns values.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.item_product_tv_name)
        val img: ImageView = itemView.findViewById(R.id.item_product_img)
        val tvSellerName: TextView = itemView.findViewById(R.id.item_product_tv_seller_name)
        val tvNewPrice: TextView = itemView.findViewById(R.id.item_product_tv_new_price)
        val tvOldPrice: TextView = itemView.findViewById(R.id.item_product_tv_old_price)
    }

}
