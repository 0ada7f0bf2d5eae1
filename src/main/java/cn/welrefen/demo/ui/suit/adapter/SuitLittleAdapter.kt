/*
 * Binds each child product of a suit to a small item view, loading its image through Glide with
 * the same placeholder for loading and failure. An add label is hidden on the first row and shown
 * on every other row.
 */
package cn.welrefen.demo.ui.suit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SuitLittleAdapter(data : List<ProductDetailBean.SuitesBean.ChildrenBean>) : BaseQuickAdapter<ProductDetailBean.SuitesBean.ChildrenBean, SuitLittleAdapter.ViewHolder>(R.layout.item_suit_product_little, data) {

    override fun convert(helper: ViewHolder?, item: ProductDetailBean.SuitesBean.ChildrenBean?) {
        Glide.with(mContext).load(item!!.image).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(helper!!.itemCartImage)
        // Both branches set visibility because holders are recycled, so a holder that last showed
        // row 0 would otherwise keep the label hidden at a later position.
        if(helper.position == 0){
            helper.addTv.visibility = View.GONE
        } else {
            helper.addTv.visibility = View.VISIBLE
        }
    }


    inner class ViewHolder(itemView: View): BaseViewHolder(itemView){
        val itemCartImage : ImageView = itemView.findViewById<ImageView>(R.id.item_cart_image)!!
        val addTv = itemView.findViewById<TextView>(R.id.add_tv)
    }
}
