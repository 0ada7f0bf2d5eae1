/*
 * Handles taps on the child views of one cart row by reading the tapped row's product from the
 * adapter and acting through the owning CartFragment. The image and name open the product detail
 * screen, and the minus and plus buttons change the quantity. The delete icon asks for
 * confirmation before removing the item, and the check box selects or unselects it. Every
 * server-bound action goes through the fragment's viewModel, and each one shows the fragment's
 * loading dialog.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.os.Bundle
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.ui.product.ProductDetailActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
*描述：购物车列表item点击事件
*/
internal class CartItemChildClickListener(private val fragment: CartFragment) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The cast throws ClassCastException if the adapter holds anything other than a
        // ProductsBean at this position.
        item as CartBean.ProductsBean
        when (view.id) {
            R.id.item_cart_image -> {
                // Both the image and the name open detail for this product_id, with isShow set to
                // false.
                val bundle = Bundle()
                bundle.putInt("productId", item.product_id)
                bundle.putBoolean("isShow", false)
                fragment.launchActivity(ProductDetailActivity::class.java, bundle)
            }
            R.id.item_cart_tv_name -> {
                val bundle = Bundle()
                bundle.putInt("productId", item.product_id)
                bundle.putBoolean("isShow", false)
                fragment.launchActivity(ProductDetailActivity::class.java, bundle)
            }
            R.id.item_cart_tv_minus -> {
                // Decreases only while quantity is above minimum; with quantity 3 and minimum 1
                // this sends 2, and at quantity 1 nothing happens.
                if (item.quantity > item.minimum) {
                    // The prefix decrement changes the row's own quantity before the request is
                    // sent, so the value sent and the value stored locally are the same new
                    // number.
                    fragment.viewModel.editCartQuantity(item.cart_id, --item.quantity)
                    fragment.showLoadingDialog()
                }
            }
            R.id.item_cart_tv_plus -> {
                // The local quantity is raised first, so a quantity of 2 is stored and sent as 3.
                fragment.viewModel.editCartQuantity(item.cart_id, ++item.quantity)
                fragment.showLoadingDialog()
            }
            R.id.item_cart_ic_del -> {
                XPopup.Builder(fragment.context)
                        .asConfirm(fragment.getString(R.string.delete),
                                fragment.getString(R.string.confirm_delect_product),
                                fragment.getString(R.string.cancel),
                                fragment.getString(R.string.ok),
                                OnConfirmListener {
                                    // Runs only after the user confirms; the single cart_id is
                                    // wrapped in a list because batchDeleteCart takes a list.
                                    fragment.viewModel.batchDeleteCart(arrayListOf(item.cart_id))
                                    fragment.showLoadingDialog()
                                },
                                OnCancelListener { },
                                false)
                        .show()
            }
            R.id.item_cart_check -> {
                // The request is chosen from the current isSelected flag; the flag itself is not
                // flipped here.
                fragment.showLoadingDialog()
                if (item.isSelected) {
                    fragment.viewModel.cartUnselected(listOf(item.cart_id))
                } else {
                    fragment.viewModel.cartSelect(listOf(item.cart_id))
                }
            }
        }
    }

}
