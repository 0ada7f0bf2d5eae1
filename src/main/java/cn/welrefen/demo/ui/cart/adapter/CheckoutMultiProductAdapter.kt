/*
 * Renders the checkout list as a flat sequence of seller headers (type 1) and product rows (type
 * 2), with each entry's item type choosing the layout registered in init. A header shows the store
 * name and avatar. It also looks up shppingmethordlist by seller_id to display the chosen shipping
 * method and to forward taps on the shipping row to the item-child click listener. A product row
 * shows the image, name, optional option label, a price line and a gift line, and marks order_gift
 * items with a theme-coloured giveaway prefix.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 结算商品适配器
 */
class CheckoutMultiProductAdapter(
    data: List<MultiItemEntity>,
    var shppingmethordlist: List<CheckoutBean.ShippingMethodsBean>
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * These type numbers must match the when branches in convert; any other type falls to its
     * empty else branch.
     */
    init {
        addItemType(1, R.layout.item_cart_store)
        addItemType(2, R.layout.item_checkout_product)
    }

    /**
     * Suppresses the lint warning about building displayed text by concatenation, as the price
     * line does.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(viewHolder: BaseViewHolder?, item: MultiItemEntity?) {
        when (viewHolder!!.itemViewType) {
            1 -> {
                // The cast throws ClassCastException if a type-1 entry is not a SellerBean.
                item as CheckoutBean.ProductGroupsBean.SellerBean
                val tvName = viewHolder.getView<TextView>(R.id.item_cart_tv_seller_name)
                val itemSellerImg = viewHolder.getView<ImageView>(R.id.item_cart_seller_img)
                val itemShipping = viewHolder.getView<LinearLayoutCompat>(R.id.checkout_ll_shipping)
                val itemShippingTv = viewHolder.getView<TextView>(R.id.checkout_tv_shipping_method)
                // The label is reset first because the holder is reused; if no selected method
                // matches this seller, it stays blank.
                itemShippingTv.text = ""
                for (shippingMethodsBean in shppingmethordlist) {

                    if (item.seller_id == shippingMethodsBean.seller_id) {
                        for (methodsBean in shippingMethodsBean.methods) {
                            // Every selected method is written in turn, so when several are
                            // selected the last one is the one shown.
                            if (methodsBean.isSelected) {
                                itemShippingTv.text = methodsBean.title
                            }
                        }
                        // The click listener is attached only when some shipping entry carries
                        // this seller's id.
                        itemShipping.setOnClickListener {
                            onItemChildClickListener?.onItemChildClick(
                                this@CheckoutMultiProductAdapter, it, viewHolder.adapterPosition
                            )
                        }
                    }
                }
                tvName.text = item.store_name

                Glide.with(mContext).load(item.avatar)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(itemSellerImg)
            }

            2 -> {
                item as CheckoutBean.ProductGroupsBean.ProductsBean
                val itemProductImg = viewHolder.getView<ImageView>(R.id.item_checkout_product_img)
                val tvName = viewHolder.getView<TextView>(R.id.item_checkout_product_tv_name)
                val tvAttr = viewHolder.getView<TextView>(R.id.item_checkout_product_tv_attr)
                val tvPrice = viewHolder.getView<TextView>(R.id.item_checkout_product_tv_price)
                val giftLL: LinearLayoutCompat = viewHolder.getView<LinearLayoutCompat>(R.id.check_giveaway_ll)!!
                val giftTV: TextView = viewHolder.getView<TextView>(R.id.check_giveaway_tv_message)!!

                // Both branches set the name the same way; they differ in whether the gift row is
                // shown.
                if (item.gifts== null || item.gifts.isEmpty()) {
                    giftLL.visibility= View.GONE
                    if (item.type == "order_gift"){
                        val themeColor: Int = mContext.getColor(R.color.themeColor)

                        // API 24 added the flags overload of Html.fromHtml; older devices use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {
                            tvName.text = Html.fromHtml(
                                "<font color=${themeColor}>" + mContext.getString(R.string.giveaway) + "</font>" + "" + item.name,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            tvName.text = Html.fromHtml(
                                "<font color=${themeColor}>" + mContext.getString(R.string.giveaway) + "</font>" + "" + item.name
                            )
                        }
                    }else{
                        tvName.text = item.name

                        val stringBuilder = StringBuilder()
                        // Because gifts is null or empty here, this loop runs zero times and the
                        // gift text becomes an empty string.
                        for (i in 0 until (item.gifts?.size ?: 0)) {
                            val gitftBean = item.gifts[i]
                            stringBuilder.append(gitftBean.name + "x1")
                            if (i != item.gifts.lastIndex) {
                                stringBuilder.append("，")
                            }
                        }
                        giftTV.text = stringBuilder.toString()
                    }

                }else{
                    giftLL.visibility=View.VISIBLE
                    if (item.type == "order_gift"){
                        val themeColor: Int = mContext.getColor(R.color.themeColor)

                        if (Build.VERSION.SDK_INT >= 24) {
                            tvName.text = Html.fromHtml(
                                "<font color=${themeColor}>" + mContext.getString(R.string.giveaway) + "</font>" + "" + item.name,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            tvName.text = Html.fromHtml(
                                "<font color=${themeColor}>" + mContext.getString(R.string.giveaway) + "</font>" + "" + item.name
                            )
                        }
                        // Example: gifts named A and B give "Ax1，Bx1", the same text the loop in
                        // the other branch builds.
                        giftTV.text = item.gifts.joinToString("，") { it.name + "x1" }
                    }else{
                        tvName.text = item.name

                        val stringBuilder = StringBuilder()
                        for (i in 0 until item.gifts.size) {
                            val gitftBean = item.gifts[i]
                            stringBuilder.append(gitftBean.name + "x1")
                            if (i != item.gifts.lastIndex) {
                                stringBuilder.append("，")
                            }
                        }
                        giftTV.text = stringBuilder.toString()
                    }
                }

                //商品图片
                Glide.with(mContext).load(item.image)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(itemProductImg)

                // Example: price_format "10.00", quantity 3 and subtotal_format "30.00" give
                // "10.00 × 3 = 30.00".
                val attPrice = item.price_format+" × "+item.quantity+" = "+item.subtotal_format
                tvPrice.text =attPrice

                // The label is hidden for null, empty or whitespace-only values so the row takes
                // no space.
                if (item.option_label.isNullOrBlank()) {
                    tvAttr.visibility = View.GONE
                } else {
                    tvAttr.visibility = View.VISIBLE
                    tvAttr.text = item.option_label
                }


            }

            else -> {}
        }
    }
}
