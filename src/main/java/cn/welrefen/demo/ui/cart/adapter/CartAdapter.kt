/*
 * Binds cart products into rows and forwards taps on the name, image, plus, minus, delete and, in
 * normal mode, the check box to the item-child click listener, using the holder's current adapter
 * position. isEdit decides where the check box state comes from. In normal mode it mirrors
 * item.isSelected. In manage mode it reads and writes editCheckArray, keyed by cart_id. toggleMode
 * and notifyData clear that array before redrawing, and selectAll fills it for every item in the
 * data.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 购物车商品适配器
 */
class CartAdapter(data: List<CartBean.ProductsBean>) :
    BaseQuickAdapter<CartBean.ProductsBean, CartAdapter.ViewHolder>(R.layout.item_cart_product, data) {

    //是否为管理模式，默认为正常模式（否）
    internal var isEdit = false

    /**
     * Manage-mode selections are keyed by cart_id rather than position, so removing or moving rows
     * does not shift them; a missing key reads as unchecked.
     */
    val editCheckArray = SparseBooleanArray()

    /**
     * Listeners are reassigned on every bind because holders are recycled, and clicks read
     * adapterPosition at click time rather than an index captured at bind.
     */
    override fun convert(viewHolder: ViewHolder?, item: CartBean.ProductsBean?) {
        viewHolder!!.tvName.text = item!!.name
        viewHolder.tvName.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartAdapter, it, viewHolder.adapterPosition)
        }
        if (item.option_label.isNullOrBlank()) {
            viewHolder.tvAttr.visibility = View.GONE
        } else {
            viewHolder.tvAttr.visibility = View.VISIBLE
            viewHolder.tvAttr.text = item.option_label
        }
        viewHolder.tvPrice.text = item.price_format
        viewHolder.tvSubtotal.text = item.subtotal_format
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder).into(viewHolder.image)
        viewHolder.image.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartAdapter, it, viewHolder.adapterPosition)
        }
        viewHolder.tvQuantity.text = item.quantity.toString()
        viewHolder.tvPlus.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartAdapter, it, viewHolder.adapterPosition)
        }
        viewHolder.tvMinus.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartAdapter, it, viewHolder.adapterPosition)
        }

        //根据当前是否为管理模式刷新「选择框」状态
        if (isEdit) {
            viewHolder.check.isChecked = editCheckArray.get(item.cart_id, false)
        } else {
            viewHolder.check.isChecked = item.isSelected
        }
        viewHolder.check.setOnClickListener {
            if (isEdit) {
                // A CheckBox toggles itself before onClick runs, so isChecked here is already the
                // new state, and it is stored under this item's cart_id.
                editCheckArray.put(item.cart_id, viewHolder.check.isChecked)
            } else {
                // Normal mode does not write item.isSelected here; the box's own toggle stands
                // until the next bind resets it from isSelected.
                onItemChildClickListener?.onItemChildClick(this@CartAdapter, viewHolder.check, viewHolder.adapterPosition)
            }
        }
        viewHolder.icDel.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this@CartAdapter, it, viewHolder.adapterPosition)
        }
    }

    //切换模式
    fun toggleMode() {
        isEdit = !isEdit
        notifyData()
    }

    //全选删除商品
    fun selectAll() {
        // Clearing first drops keys for cart ids no longer in the data.
        editCheckArray.clear()
        for (item in getData()) {
            editCheckArray.put(item.cart_id, true)
        }
        notifyDataSetChanged()
    }

    fun notifyData() {
        // Emptying the array means that entering or leaving manage mode always starts with nothing
        // checked.
        editCheckArray.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * findViewById followed by !! throws at holder creation if the layout lacks any of these
         * ids.
         */
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_cart_check)!!
        val image: ImageView = itemView.findViewById<ImageView>(R.id.item_cart_image)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_name)!!
        val tvAttr: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_attr)!!
        val tvPrice: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_price)!!
        val tvPlus: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_plus)!!
        val tvMinus: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_minus)!!
        val tvQuantity: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_quantity)!!
        val tvSubtotal: TextView = itemView.findViewById<TextView>(R.id.item_cart_tv_subtotal)!!
        val icDel: ImageView = itemView.findViewById<ImageView>(R.id.item_cart_ic_del)!!
    }
}
