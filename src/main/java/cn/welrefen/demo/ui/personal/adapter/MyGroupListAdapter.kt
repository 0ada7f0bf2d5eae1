/*
 * Shows each group-buy order as one row of R.layout.item_order, with the order's products added as
 * child rows inside that row. convert copies the header fields from the order bean into the cached
 * views. It sends taps on the pay, track and confirm buttons to the adapter's item-child click
 * listener. It also rebuilds the product container on every bind, so a recycled row never keeps
 * the previous order's products.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 展示 拼团的订单
 */
class MyGroupListAdapter(data: List<OrderBean.DataBean>) :
    BaseQuickAdapter<OrderBean.DataBean, MyGroupListAdapter.ViewHolder>(R.layout.item_order,
        data) {
    override fun convert(holder: ViewHolder, item: OrderBean.DataBean) {
        // In debug builds the order id is put in brackets before the number. For example, order_id
        // 12 and number 3005 become "[12]3005" inside the order_number format string; otherwise
        // only the number is formatted.
        val numberText = if (AppConfig.debug) {
            mContext.getString(R.string.order_number)
                .format("[${item.order_id}]${item.number}")
        } else {
            mContext.getString(R.string.order_number)
                .format(item.number.toString())
        }

        holder.tvId.text = numberText
        holder.tvDate.text = item.date_added
        holder.tvStatus.text = item.order_status_name
        // The count is the number of product entries in order_products, not the sum of their
        // quantities, so two entries of quantity 3 each show 2.
        holder.tvTotal.text =
            mContext.getString(R.string.total_products).format(item.order_products.size.toString())
        holder.tvAmount.text = item.total_format

        // 支付按钮
        holder.btnPay.setOnClickListener {
            // The listener and adapterPosition are both read at tap time. A listener set after
            // binding still gets the tap, and the position reflects any moves since the bind.
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }

        // 物流按钮
        holder.btnTrack.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }

        // 确认按钮
        holder.btnComplete.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }

        // Both branches set visibility because a recycled holder may still carry the previous
        // order's state.
        if (item.isHas_tracks) {
            holder.btnTrack.visibility = View.VISIBLE
        } else {
            holder.btnTrack.visibility = View.GONE
        }

        // 重新加载商品列表
        holder.llProduct.removeAllViews()
        // 重新加载商品 item 即可
        item.order_products.forEach {
            // Inflating with a null parent drops the layout_ attributes of the item_order_product
            // root; addView then gives the view the container's default layout params.
            val btnView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_order_product, null)
            val tvTitle = btnView.findViewById<TextView>(R.id.item_product_tv_name)
            val tvDescription = btnView.findViewById<TextView>(R.id.item_product_tv_attr)
            val tvNewPrice = btnView.findViewById<TextView>(R.id.item_product_tv_new_price)
            val imgThumb = btnView.findViewById<ImageView>(R.id.item_product_img)

            val name = if (AppConfig.debug) {
                "[${it.product_id}]${it.name}"
            } else {
                it.name
            }
            tvTitle.text = name
            // A null or blank option_values hides the attribute line instead of leaving an empty
            // gap.
            if (it.option_values.isNullOrBlank()) {
                tvDescription.visibility = View.GONE
            } else {
                tvDescription.visibility = View.VISIBLE
                tvDescription.text = it.option_values
            }
            // Unit price, quantity and line total are shown exactly as the bean gives them, e.g.
            // "10.00×2 = 20.00"; nothing is calculated here.
            tvNewPrice.text = it.price_format + "×" + it.quantity + " = " + it.price_total
            loadUri(imgThumb, it.image)
            holder.llProduct.addView(btnView)
            holder.functionView.visibility = View.GONE
            holder.tvPermission.visibility =View.GONE
        }
    }

    /**
     * Looks up every view in item_order once, when the holder is created, so convert only assigns
     * to cached references.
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
        val tvPermission:TextView = itemView.findViewById(R.id.item_order_tv_permission)
        val functionView:LinearLayoutCompat = itemView.findViewById(R.id.order_function_view)
    }
}
