/*
 * Shows each suite entry of a cart product as a row with its name, a count-times-price line and an
 * image loaded by Glide, with a placeholder while loading and on failure.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.view.View
import android.widget.TextView
import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CartSuitAdapter(data: List<CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean>) :
    BaseQuickAdapter<CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean, CartSuitAdapter.ViewHolder>(
        R.layout.item_suit_cart, data
    ) {

    override fun convert(viewHolder: ViewHolder?, item: CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean?) {

        viewHolder!!.itemSuitName.text = item!!.name
        // Example: count 2 and price 9.9 give "2", then the piece string resource, then " x 9.9".
        viewHolder.itemNumPrice.text = item.count.toString() + mContext.getText(R.string.piece) + " x " + item.price
        //图片
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder).into(viewHolder.itemSuitImage)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Without !!, a missing id stores null here and fails only when convert sets the text or
         * image.
         */
        val itemSuitName = itemView.findViewById<TextView>(R.id.item_suit_name)
        val itemNumPrice = itemView.findViewById<TextView>(R.id.item_num_price)
        val itemSuitImage = itemView.findViewById<ImageView>(R.id.item_suit_image)
    }
}
