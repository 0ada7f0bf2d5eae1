/*
 * Binds each order to a card in a list: the header fields, a set of action buttons chosen by the
 * order's status and payment method, and an inner list of product rows or a single recharge line.
 * Every button click is forwarded to the adapter's item-child click listener, which is left to
 * tell the buttons apart and act on the order at that position. Because BaseQuickAdapter reuses
 * ViewHolders, convert must reset every view whose state depends on the item. That covers
 * visibility, text and the inner rows, so that a recycled card shows nothing from the order it
 * held before.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.enums.PaymentMethod
import cn.welrefen.demo.utils.loadUri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderListAdapter(data: List<OrderBean.DataBean>) : BaseQuickAdapter<OrderBean.DataBean, OrderListAdapter.ViewHolder>(R.layout.item_order,data) {
    override fun convert(holder: ViewHolder, item: OrderBean.DataBean) {

        // In debug builds the internal order id is placed before the display number, so order_id
        // 12 with number 1005 fills the order_number string with "[12]1005".
        val temp = if (AppConfig.debug) {
            String.format(mContext.getString(R.string.order_number), "[${item.order_id}]${item.number}")
        } else {
            String.format(mContext.getString(R.string.order_number), item.number.toString())
        }
        holder.tvId.text = temp

        holder.tvDate.text = item.date_added
        holder.tvStatus.text = item.order_status_name
        // The count is the number of product lines in the order, not the sum of their quantities.
        val total = String.format(mContext.getString(R.string.total_products), item.order_products.size.toString())
        holder.tvTotal.text = total
        holder.tvAmount.text = item.total_format
        // Each of the five buttons forwards to the same listener, which can tell them apart by the
        // view's id. The position is read when the click happens, not when the card is bound, so
        // it matches the item's current place in the list.
        holder.btnPay.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }
        holder.btnTrack.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }
        holder.btnComplete.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }
        holder.btnCancel.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }
        holder.btnView.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }

        // The tracking button depends only on the has-tracks flag and is set on every bind,
        // whatever the status.
        if (item.isHas_tracks){
            holder.btnTrack.visibility=View.VISIBLE
        } else {
            holder.btnTrack.visibility=View.GONE
        }
        // Every branch sets the pay, cancel, complete and view buttons, because recycled holders
        // keep the visibility from their last bind. A new status branch must set all four as well.
        when (item.order_status_code) {
            OrderStatus.UNPAID.code -> {

                // For delivery, free and bank payment, an unpaid order cannot be paid or cancelled
                // from the list, so only the status text is shown. Other payment methods show pay
                // and cancel.
                if (item.payment_code == PaymentMethod.DELIVERY.code || item.payment_code == PaymentMethod.FREE.code || item.payment_code == PaymentMethod.BANK.code) {
                    holder.tvStatus.text = item.order_status_name
                    holder.btnCancel.visibility = View.GONE
                    holder.btnPay.visibility = View.GONE
                    holder.btnComplete.visibility = View.GONE
                } else {
                    holder.btnComplete.visibility = View.GONE
                    holder.btnCancel.visibility = View.VISIBLE
                    holder.btnPay.visibility = View.VISIBLE
                }
                holder.btnView.visibility = View.GONE
            }

            // Only shipped orders offer the complete action, alongside view.
            OrderStatus.SHIPPED.code -> {
                holder.btnComplete.visibility = View.VISIBLE
                holder.btnCancel.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            }

            OrderStatus.COMPLETED.code -> {
                holder.btnComplete.visibility = View.GONE
                holder.btnCancel.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            }
            OrderStatus.PAID.code -> {
                holder.btnComplete.visibility = View.GONE
                holder.btnCancel.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            }
            OrderStatus.CANCELLED.code -> {
                holder.btnComplete.visibility = View.GONE
                holder.btnCancel.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            }
            else -> {
                holder.btnComplete.visibility = View.GONE
                holder.btnCancel.visibility = View.GONE
                holder.btnPay.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            }
        }

        // The label is hidden when the type is null or empty. Otherwise the text is set for the
        // two types handled here, group_buying and bargain.
        if (item.type.isNullOrEmpty()){
            holder.tvPermission.visibility=View.GONE
        } else {
            holder.tvPermission.visibility=View.VISIBLE
            if (item.type=="group_buying"){
                holder.tvPermission.text=mContext.getString(R.string.group_buy)
            }
            if (item.type=="bargain"){
                holder.tvPermission.text=mContext.getString(R.string.bargain)
            }
        }
        // Clearing the container first stops product rows from piling up across rebinds of a
        // recycled holder.
        holder.llProduct.removeAllViews()

        // A recharge order shows one "description:amount" line instead of product rows. Otherwise
        // one row is inflated for each product line.
        if (item.order_recharge==null){
            item.order_products.forEach {
                val itemProduct = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null)
                val productName = itemProduct.findViewById<TextView>(R.id.item_product_tv_name)
                val productAttr = itemProduct.findViewById<TextView>(R.id.item_product_tv_attr)
                val productPrice = itemProduct.findViewById<TextView>(R.id.item_product_tv_new_price)
                val productImg = itemProduct.findViewById<ImageView>(R.id.item_product_img)
                productName.text = if (AppConfig.debug) {
                    "[${it.product_id}]${it.name}"
                } else {
                    it.name
                }
                // The option line is hidden when the option values are null, empty or whitespace,
                // so an empty row takes no space.
                if (it.option_values.isNullOrBlank()) {
                    productAttr.visibility = View.GONE
                } else {
                    productAttr.visibility = View.VISIBLE
                    productAttr.text = it.option_values
                }
                // For example, price_format "$5.00", quantity 3 and price_total "$15.00" read as
                // "$5.00×3 = $15.00".
                val temp = it.price_format + "×" + it.quantity + " = " + it.price_total
                productPrice.text = temp
                productImg.loadUri(it.image)
                holder.llProduct.addView(itemProduct)
            }
        } else {
            val itemProduct = LayoutInflater.from(mContext).inflate(R.layout.item_order_descreption, null)
            val description = itemProduct.findViewById<TextView>(R.id.item_order_tv_descrption)
            description.text =item.order_recharge.description+":"+item.order_recharge.amount_format
            holder.llProduct.addView(itemProduct)
        }

    }

    /**
     * The view lookups run once when the holder is created, so convert only assigns values to
     * these fields.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvId: TextView = itemView.findViewById(R.id.item_order_tv_id)
        val tvDate: TextView = itemView.findViewById(R.id.item_order_tv_date)
        val tvStatus: TextView = itemView.findViewById(R.id.item_order_tv_status)
        val tvTotal: TextView = itemView.findViewById(R.id.item_order_tv_total)
        val tvAmount: TextView = itemView.findViewById(R.id.item_order_tv_amount)

        val btnCancel: TextView = itemView.findViewById(R.id.item_order_btn_cancel)
        val btnPay: TextView = itemView.findViewById(R.id.item_order_btn_pay)
        val btnTrack: TextView = itemView.findViewById(R.id.item_order_btn_track)
        val btnComplete: TextView = itemView.findViewById(R.id.item_order_btn_confirm)
        val llProduct: LinearLayoutCompat = itemView.findViewById(R.id.item_order_ll_product)

        val btnView: TextView = itemView.findViewById(R.id.item_order_btn_view)
        val tvPermission: TextView = itemView.findViewById(R.id.item_order_tv_permission)
    }
}
