/*
 * Renders product cards in item_product_1, which is the only registered view type (1). For each
 * ProductListBean.DataBean, convert sets the store label, the promotion badge, the current price
 * and a struck-through old price, and the name. It also applies a fixed image height taken from
 * the constructor, forwards taps and loads the image. Rows of any other view type are left
 * unbound.
 */
package cn.welrefen.demo.ui.product.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ProductListAdapter(data: List<MultiItemEntity>, imageWidth: Int) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_product_1)
    }

    /**
     * Pixel height given to every product image; it is set once from the constructor argument.
     */
    private var imagewidth = imageWidth
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        when (holder!!.itemViewType) {
            1 -> {
                item as ProductListBean.DataBean
                val tvName = holder.getView<TextView>(R.id.item_product_tv_name)
                val tvNewPrice = holder.getView<TextView>(R.id.item_product_tv_new_price)
                val tvOldPrice = holder.getView<TextView>(R.id.item_product_tv_old_price)
                val img = holder.getView<ImageView>(R.id.item_product_img)
                val tvFlash = holder.getView<TextView>(R.id.item_product_tv_flash)
                val llSeller = holder.getView<LinearLayoutCompat>(R.id.item_product_ll_seller)
                val tvSellerName = holder.getView<TextView>(R.id.item_product_tv_seller_name)
                val temStoreType = holder.getView<TextView>(R.id.store_type)
                // A null seller marks a proprietary item, and any seller gives the
                // business-products label.
                if (item.seller == null) {
                    temStoreType.setText(R.string.proprietary)
                } else {
                    temStoreType.setText(R.string.business_products)
                }
                // A null flag hides the badge. flash, bargain and group_buying each show the badge
                // with their own string.
                when (item.flag) {
                    null -> tvFlash.visibility = View.GONE
                    "flash" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.flash)
                    }
                    "bargain" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.bargain)
                    }
                    "group_buying" -> {
                        tvFlash.visibility = View.VISIBLE
                        tvFlash.text = mContext.getString(R.string.group_buy)
                    }

                }

                tvNewPrice.text = item.price_format
                // Equal prices clear the old-price text. Otherwise origin_price_format is struck
                // through from end to end, so origin_price 120 against price 99 shows the
                // formatted 120 with a line through it.
                if (item.origin_price == item.price) {
                    tvOldPrice.text = ""
                } else {
                    val string = SpannableString(item.origin_price_format)
                    string.setSpan(StrikethroughSpan(),0,string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvOldPrice.text = string
                }
                // When AppConfig.debug is true, the product id is prefixed, so id 42 and name Tea
                // give "[42]Tea".
                tvName.text = if (AppConfig.debug) {
                    "[${item.product_id}]${item.name}"
                } else {
                    item.name
                }


                // The cast requires the image's parent to be a LinearLayoutCompat. The height is
                // reapplied on every bind, so recycled rows keep the same size.
                val layoutParams = img.layoutParams as LinearLayoutCompat.LayoutParams
                layoutParams.height = imagewidth
                img.layoutParams = layoutParams

                // Taps on the image and on the whole row both go to the adapter's item click
                // listener. adapterPosition is read at tap time, so the position stays current
                // after the list changes.
                img.setOnClickListener {
                    onItemClickListener.onItemClick(this,it,holder.adapterPosition)
                }
                holder.itemView.setOnClickListener {
                    onItemClickListener.onItemClick(this,it,holder.adapterPosition)
                }
                // The seller row is always hidden here, whatever the seller value.
                llSeller.visibility = View.GONE
                img.loadUri(item.image)
            }
        }
    }
}
