/*
 * Lists shipping methods with a checkbox each. Until the user taps one, checked states mirror each
 * method's isSelected flag from the server. After a tap, only the tapped row stays checked.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectShippingAdapter(data: List<CheckoutBean.ShippingMethodsBean.MethodsBean>) : BaseQuickAdapter<CheckoutBean.ShippingMethodsBean.MethodsBean, SelectShippingAdapter.ViewHolder>(R.layout.common_item_option, data) {
    private val checkArray = SparseBooleanArray()
    //用户勾选过后不再按服务器的选中状态勾选
    private var isClick = false
    override fun convert(holder: ViewHolder?, item: CheckoutBean.ShippingMethodsBean.MethodsBean?) {
        holder!!.tvName.text = item!!.title
        holder.tvValue.text = item.cost_format
        holder.cartCheck.visibility = View.VISIBLE
        // While isClick is false, each bind overwrites the position with the server flag, so
        // rebinding during scrolling keeps the server's state.
        if (!isClick) checkArray.put(holder.adapterPosition, item.isSelected)
        holder.cartCheck.setOnClickListener {
            // Clearing first makes the tap a single selection. isClick then stops later binds from
            // restoring the server flags, and the full refresh redraws every box.
            checkArray.clear();
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            notifyDataSetChanged()
        }
        // Positions that were never put read as false from SparseBooleanArray.
        holder.cartCheck.isChecked = checkArray[holder.adapterPosition];

    }

    inner class ViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.item_option_icon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        val tvValue: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_value)!!
        val arrow: ImageView = itemView.findViewById<ImageView>(R.id.item_option_arrow)!!
        val cartCheck: CheckBox = itemView.findViewById<CheckBox>(R.id.item_cart_check)!!
    }
}
