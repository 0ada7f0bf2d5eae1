/*
 * Binds an order-detail list made of four row kinds: products, amount totals, order information
 * and status history. init maps item types 1 to 4 to layouts, with 2 and 3 sharing
 * item_order_info, and convert casts each item to the bean class for its type, so an item's
 * reported type must match its class or the cast throws. Product rows read orderStatus at bind
 * time, so setOrderStatus has to be called before the rows bind, or be followed by a refresh. Taps
 * on a product's image, name, refund button and buy-again button all go to
 * onItemChildClickListener with the holder's position.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.utils.loadUri
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**订单详情*/
class OrderDetailAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_order_product)
        addItemType(2, R.layout.item_order_info)
        addItemType(3, R.layout.item_order_info)
        addItemType(4, R.layout.item_order_history)
    }

    /**
     * Only compared against the UNPAID and CANCELLED codes; setOrderStatus stores the value
     * without rebinding any rows already shown.
     */
    private var orderStatus = ""

    fun setOrderStatus(orderStatus: String) {
        this.orderStatus = orderStatus
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        when (holder!!.itemViewType) {
            1 -> {
                //商品
                val bean = item as OrderDetailBean.OrderProductsBean
                val image = holder.getView<ImageView>(R.id.item_product_img)
                val tvName = holder.getView<TextView>(R.id.item_product_tv_name)
                val tvAttr = holder.getView<TextView>(R.id.item_product_tv_attr)
                val tvPrice = holder.getView<TextView>(R.id.item_product_tv_new_price)
                val btnRefund = holder.getView<TextView>(R.id.item_product_btn_return)
                val btnBuyAgain = holder.getView<TextView>(R.id.item_product_btn_add)

                loadUri(image, bean.image)
                image.setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so the
                    // reported position follows later inserts or removals.
                    onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
                }

                tvName.text = bean.name
                tvName.setOnClickListener {
                    onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
                }

                // The attribute line is hidden when option_values is null or empty, but its text
                // is set in both cases.
                if (!bean.option_values.isNullOrEmpty()) {
                    tvAttr.visibility = View.VISIBLE
                } else {
                    tvAttr.visibility = View.GONE
                }
                tvAttr.text = bean.option_values

                // For example, price_format "10.00", quantity 2 and price_total "20.00" give
                // "10.00×2 = 20.00".
                tvPrice.text = StringBuilder().apply {
                    append(bean.price_format)
                    append("×")
                    append(bean.quantity)
                    append(" = ")
                    append(bean.price_total)
                }.toString()

                //根据订单状态判断如何显示
                when {
                    // Refund is hidden only for unpaid and cancelled orders; every other status,
                    // including one that matches neither code, shows it.
                    orderStatus == OrderStatus.UNPAID.code -> {
                        btnRefund.visibility = View.GONE
                    }
                    orderStatus == OrderStatus.CANCELLED.code -> {
                        btnRefund.visibility = View.GONE
                    }
                    else -> {
                        btnRefund.visibility = View.VISIBLE
                        // The listener is only attached in this branch; a recycled view hidden by
                        // the branches above keeps its old listener but cannot be tapped while it
                        // is gone.
                        btnRefund.setOnClickListener {
                            onItemChildClickListener?.onItemChildClick(
                                this,
                                it,
                                holder.adapterPosition
                            )
                        }
                    }
                }

                // Buy-again is shown for every order status.
                btnBuyAgain.visibility = View.VISIBLE
                btnBuyAgain.setOnClickListener {
                    onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
                }
            }
            // Totals and order-info rows share one layout, but totals take title and value_format
            // while info rows take name and value.
            2 -> {
                //金额信息
                val bean = item as OrderDetailBean.TotalsBean
                val title = holder.getView<TextView>(R.id.item_order_title)
                val value = holder.getView<TextView>(R.id.item_order_value)
                title.text = bean.title
                value.text = bean.value_format
            }
            3 -> {
                //订单信息
                val bean = item as OrderDetailBean.OrderInfo
                val title = holder.getView<TextView>(R.id.item_order_title)
                val value = holder.getView<TextView>(R.id.item_order_value)
                title.text = bean.name
                value.text = bean.value
            }
            // History rows show the date, status name and comment exactly as they come from the
            // bean.
            4 -> {
                //订单历史
                val bean = item as OrderDetailBean.HistoriesBean
                val date = holder.getView<TextView>(R.id.item_order_history_tv_date)
                val status = holder.getView<TextView>(R.id.item_order_history_tv_status)
                val comment = holder.getView<TextView>(R.id.item_order_history_tv_comment)
                date.text = bean.date_added
                status.text = bean.status_name
                comment.text = bean.comment
            }
        }
    }
}
