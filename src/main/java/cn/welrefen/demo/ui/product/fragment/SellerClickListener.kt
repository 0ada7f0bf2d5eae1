/*
 * Opens the seller detail screen when the view is clicked. It passes the product's seller id as
 * the "sellerId" extra and starts the screen from the fragment's context.
 */
package cn.welrefen.demo.ui.product.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.ui.seller.SellerDetailActivity

class SellerClickListener(private val fragment: ProductDetailFragment, val product: ProductDetailBean): View.OnClickListener{
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putInt("sellerId", product.seller.seller_id)
        val context = fragment.context!!
        val intent = Intent(context, SellerDetailActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
