/*
 * Fills a full-size suit item view for each child product with its name, a count line, a price
 * line and an image loaded through Glide. The count and price lines are built by putting a string
 * resource's text in front of the item's value.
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

class SuitProductdapter (data : List<ProductDetailBean.SuitesBean.ChildrenBean>) : BaseQuickAdapter<ProductDetailBean.SuitesBean.ChildrenBean, SuitProductdapter.ViewHolder>(R.layout.item_suit_product, data) {

    override fun convert(helper: ViewHolder?, item: ProductDetailBean.SuitesBean.ChildrenBean?) {
        // Both helper and item are forced non-null, so a null passed in by the adapter throws
        // here.
        helper!!.itemSuitName.text = item!!.name
        // For count 3 this gives the suit_num text followed by 3. A count of 0 takes the else
        // branch, which appends the literal 0 and so gives the same text.
        if(item.count != 0){
            helper.itemNum.text = mContext.getText(R.string.suit_num).toString() + item.count.toString()
        }else{
            helper.itemNum.text = mContext.getText(R.string.suit_num).toString() +  0
        }
        helper.itemSuitPrice.text = mContext.getText(R.string.unit_cost).toString() + item.price
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(helper.itemSuitImage)
    }


    inner class ViewHolder(itemView: View): BaseViewHolder(itemView){
        val itemSuitName = itemView.findViewById<TextView>(R.id.item_suit_name)
        val itemNum = itemView.findViewById<TextView>(R.id.item_num)
        val itemSuitImage = itemView.findViewById<ImageView>(R.id.item_suit_image)
        val itemSuitPrice = itemView.findViewById<TextView>(R.id.item_suit_price)
    }
}
