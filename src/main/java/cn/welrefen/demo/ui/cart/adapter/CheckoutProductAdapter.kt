/*
 * Binds each checkout product row: image, name, option label, a quantity × price = subtotal line,
 * and an optional gift row. Items of type order_gift get a theme-colored giveaway label, parsed as
 * HTML, in front of the name. Other items list their gifts as "name x1" entries joined by a
 * full-width comma. Every bind sets each optional view's visibility explicitly, because rows are
 * recycled and would otherwise keep the previous item's state.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CheckoutProductAdapter(data: List<CheckoutBean.ProductsBean>) :
    BaseQuickAdapter<CheckoutBean.ProductsBean, CheckoutProductAdapter.ViewHolder>(R.layout.item_checkout_product, data) {

    override fun convert(holder: ViewHolder?, item: CheckoutBean.ProductsBean?) {
        holder!!.img.loadUri(item!!.image)
        // Built only from server-formatted strings: quantity 2, price_format ¥5.00 and
        // subtotal_format ¥10.00 give "2 × ¥5.00 = ¥10.00".
        holder.tvPrice.text = item.quantity.toString() + " × " + item.price_format + " = " + item.subtotal_format

        //attr
        if (item.option_label.isNullOrBlank()) {
            // Hidden when the label is null, empty or whitespace only.
            holder.tvAttr.visibility = View.GONE
        } else {
            holder.tvAttr.visibility = View.VISIBLE
            holder.tvAttr.text = item.option_label
        }
        // The gift row is shown only when gifts is non-null and has at least one entry.
        if (item.gifts == null || item.gifts.size == 0) {
            holder.giveawayll.visibility = View.GONE
            if (item.type == "order_gift") {
                // The color resource is resolved to an int and written into a font tag around the
                // giveaway string, then parsed together with the name by Html.fromHtml.
                var giveaway = "<font color=" + mContext.resources.getColor(R.color.themeColor) + ">${mContext.getString(R.string.giveaway)}</font>"
                // API 24 and later use the flags overload, and earlier versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvName.text = Html.fromHtml(giveaway + item.name, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text = Html.fromHtml(giveaway + item.name)
                }
            } else {
                holder.tvName.text = item.name

                val sb = StringBuilder()
                // In this branch gifts is null or empty, so orEmpty keeps the loop from
                // dereferencing null. The message is then set to an empty string.
                for (index in item.gifts.orEmpty().indices) {
                    sb.append(item.gifts[index].name).append("x1")
                    if (index != item.gifts.lastIndex) {
                        sb.append("，")
                    }
                }
                holder.giveawayTvMessage.text = sb.toString()
            }
        } else {
            holder.giveawayll.visibility = View.VISIBLE
            if (item.type == "order_gift") {
                var giveaway = "<font color=" + mContext.resources.getColor(R.color.themeColor) + ">${mContext.getString(R.string.giveaway)}</font>"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tvName.text = Html.fromHtml(giveaway + item.name, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tvName.text = Html.fromHtml(giveaway + item.name)
                }
            } else {
                holder.tvName.text = item.name
                val sb = StringBuilder()
                // Gifts named A and B build "Ax1，Bx1", with no separator after the last entry.
                for (index in item.gifts.indices) {
                    sb.append(item.gifts[index].name).append("x1")
                    if (index != item.gifts.lastIndex) {
                        sb.append("，")
                    }
                }
                holder.giveawayTvMessage.text = sb.toString()
            }
        }
    }

    inner class ViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_checkout_product_img)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_name)!!
        val tvAttr: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_attr)!!
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.item_checkout_product_tv_price)!!

        val giveawayll = itemView.findViewById<LinearLayoutCompat>(R.id.check_giveaway_ll)!!
        val giveawayTvMessage = itemView.findViewById<TextView>(R.id.check_giveaway_tv_message)!!

    }
}
