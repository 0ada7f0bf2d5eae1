/*
 * Binds each checkout total line to a row, showing its title next to its value exactly as the
 * server formatted it.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CheckoutPriceAdapter(data: List<CheckoutBean.OrderTotalsBean>) : BaseQuickAdapter<CheckoutBean.OrderTotalsBean, CheckoutPriceAdapter.ViewHolder>(R.layout.item_checkout_price, data) {
    override fun convert(holder: ViewHolder?, item: CheckoutBean.OrderTotalsBean?) {
        // Both holder and item are forced non-null, so a null from the base adapter throws here.
        // No arithmetic is done, so the text matches the server's formatting.
        holder!!.tvName.text = item!!.title

        holder.tvValue.text = item.value_format
    }

    inner class ViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.checkout_price_title)!!
        val tvValue: TextView = itemView.findViewById<TextView>(R.id.checkout_price_value)!!
    }
}
