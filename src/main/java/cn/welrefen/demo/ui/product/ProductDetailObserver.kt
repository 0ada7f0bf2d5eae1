/*
 * Renders the product detail screen once a detail response arrives. On a success code it reveals
 * the button bar, stores the response on the owning activity and feeds the option dialog and
 * wishlist state. It then picks the labels, backgrounds and enabled state of the buy and
 * add-to-cart buttons from stock, group-buying, bargain and flash-sale data. Next it wires the buy
 * button and every bargain dialog listener to action objects built with this observer. Any other
 * code shows the empty view and toasts the server message instead.
 */
package cn.welrefen.demo.ui.product

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.utils.setOnCheckLoginClickListener
import cn.welrefen.demo.utils.toastShort

internal class ProductDetailObserver(val owner: ProductDetailActivity) : Observer<ProductDetailBean>,
    LiveDateListener {
    /**
     * Satisfies LiveDateListener by handing back owner, the activity this observer was built with.
     */
    override val activity get() = owner

    override fun onChanged(productDetailBean: ProductDetailBean?) {
        // The loading dialog is dismissed before the result is checked, so it closes on both the
        // success and failure paths.
        owner.dismissLoadingDialog()
        // Only an errorCode equal to HttpCode.SUCCESS.code takes the rendering path; every other
        // code falls through to the empty view at the end.
        if (productDetailBean!!.errorCode == HttpCode.SUCCESS.code) {
            val linearLayoutCompat: LinearLayoutCompat = owner.findViewById(R.id.ll_button)
            linearLayoutCompat.visibility = View.VISIBLE
            // productBean must be stored here, before the branches below, because they read the
            // data back through owner.productBean.
            owner.productBean = productDetailBean
            owner.optionDialog.setData(productDetailBean)
            owner.isAddedWishList = productDetailBean.isAdded_wishlist
            // The wishlist toggle is driven by the flag just copied onto the owner, keeping the
            // two in step.
            owner.toggleWishList(owner.isAddedWishList)

            // quantity is compared as text, so only exactly "0" counts as sold out; this case wins
            // over any group-buying, bargain or flash-sale data.
            if (owner.productBean!!.quantity == "0") {
                // Sold out: the main button becomes an arrival notice, and add-to-cart gets the
                // white style and is disabled.
                owner.findViewById<TextView>(R.id.product_detail_tv_buy_now).setText(R.string.arrival_notice)
                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                    .setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = false
                owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).visibility = View.GONE
                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.add_cart)
            } else {
                // For in-stock products the order of precedence is group buying first, then
                // bargain data, then the plain default.
                if (owner.productBean!!.group_buying != null) {
                    owner.findViewById<TextView>(R.id.product_detail_tv_buy_now).setText(R.string.grop_buy_now)
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                        .setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                    // Only this group-buying branch shows the separate price text; the sold-out,
                    // bargain, flash-sale and default branches all hide it.
                    owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).text =
                        productDetailBean.group_buying.price
                    owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).visibility = View.VISIBLE
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = true
                    // The add-cart button is relabelled with the original-price string, next to
                    // the group-buy label on the main button.
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.original_price)
                } else if (owner.productBean!!.bargainBean != null) {
                    // A bargainBean that is present but whose flag is false falls through to the
                    // flash-sale check.
                    if (owner.productBean!!.bargainBean.isIs_bargain_product) {
                        // The bargain label is a format string filled with the bargain's
                        // price_format, for example a price text inserted into the button caption.
                        owner.findViewById<TextView>(R.id.product_detail_tv_buy_now).text = String.format(
                            owner.getString(R.string.bargain_buy_now),
                            owner.productBean!!.bargainBean!!.price_format
                        )
                        owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                            .setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                        owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = true
                        owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).visibility = View.GONE
                        owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.original_price)
                    } else {
                        // When flash_sale is null, add-cart keeps whatever background, text and
                        // enabled state it already had; only the main label and the price
                        // visibility are set.
                        if (productDetailBean.flash_sale != null) {
                            // A sale that has begun gets the normal add-cart style and text; one
                            // not yet begun gets the white style with the original-price label;
                            // both leave the button enabled.
                            if (productDetailBean.flash_sale.isBegin) {
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                                    .setBackgroundResource(R.drawable.selector_cart_btn_add)
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.add_cart)
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = true
                            } else {
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                                    .setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.original_price)
                                owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = true
                            }
                        }
                        owner.findViewById<TextView>(R.id.product_detail_tv_buy_now).setText(R.string.buy_now)
                        owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).visibility = View.GONE
                    }
                } else {
                    owner.findViewById<TextView>(R.id.product_detail_tv_buy_now).setText(R.string.buy_now)
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart)
                        .setBackgroundResource(R.drawable.selector_cart_btn_add)
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).isEnabled = true
                    owner.findViewById<TextView>(R.id.product_detail_tv_buy_price).visibility = View.GONE
                    owner.findViewById<TextView>(R.id.product_detail_tv_add_cart).setText(R.string.add_cart)
                }
            }

            // This runs for any bargainBean, including ones whose bargain flag is false, and also
            // when the product is sold out.
            if (owner.productBean!!.bargainBean != null) {
                owner.showBragainDialog(owner.productBean!!.bargainBean)
            }

            // The buy button and all four dialog listeners are reattached on every successful
            // update, each one built with this observer.
            owner.findViewById<LinearLayoutCompat>(R.id.product_detail_tv_buy_btn)
                .setOnCheckLoginClickListener(BuyButtonAction(this))
            owner.bargainDialog.setOnBargaintListener(HelpBargainAction(this))
            owner.bargainDialog.setOnHelpeBargaintListener(GetBargainAction(this))
            owner.bargainDialog.setOnBuyBargaintListener(BuyBargainAction(this))
            owner.bargainDialog.setOnShareListener(ShareBargainAction(this))
        } else {
            // On failure the button bar is left untouched; only the empty view appears, and the
            // server message is shown as a toast.
            owner.findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
            owner.toastShort(productDetailBean.message)
        }
    }
}
