/*
 * Routes taps on child views of the grouped cart list in CartMultiFragment. Actions apply only
 * when the tapped row is a product; seller header rows fall through with no effect. Product rows
 * can open detail, change quantity, delete, toggle selection or open the product list for the
 * row's marketing discount. Quantity changes and deletes also call switchMode when the fragment's
 * editMode is set, and then show the loading dialog after the viewModel call.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.os.Bundle
import android.view.View
import android.content.Intent

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
*描述：购物车列表item子项点击事件
*/
internal class CartMultiItemChildClickListener(private val fragment: CartMultiFragment) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The row type decides handling; any other type matches no branch and is ignored.
        when (val item = adapter.getItem(position)) {
            is CartMultiBean.ProductGroupsBean.ProductsBean -> {
                when (view.id) {
                    R.id.item_cart_image -> {
                        val bundle = Bundle()
                        bundle.putInt("productId", item.product_id)
                        bundle.putBoolean("isShow", false)
                        // The !! throws if the fragment has no context, for example once it is
                        // detached.
                        val context = fragment.context!!
                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                    // Same as the image tap: opens detail for this product_id with isShow false.
                    R.id.item_cart_tv_name -> {
                        val bundle = Bundle()
                        bundle.putInt("productId", item.product_id)
                        bundle.putBoolean("isShow", false)
                        val context = fragment.context!!
                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                    R.id.item_cart_tv_minus -> {
                        // No request is made once quantity equals minimum; quantity 2 with minimum
                        // 1 becomes and sends 1.
                        if (item.quantity > item.minimum) {
                            // The row's quantity is decremented in place before sending, so the
                            // list shows the new value right away.
                            fragment.viewModel.editCartQuantity(item.cart_id, --item.quantity)
                            // switchMode is called only when editMode is true, so a quantity
                            // change made in edit mode also calls it.
                            if (fragment.editMode) {
                                fragment.switchMode()
                            }
                            fragment.showLoadingDialog()
                        }
                    }
                    R.id.item_cart_tv_plus -> {
                        // The increment is in place; quantity 4 is stored and sent as 5.
                        fragment.viewModel.editCartQuantity(item.cart_id, ++item.quantity)
                        if (fragment.editMode) {
                            fragment.switchMode()
                        }
                        fragment.showLoadingDialog()
                    }
                    R.id.item_cart_ic_del -> {
                        XPopup.Builder(fragment.context)
                                .asConfirm(fragment.getString(R.string.delete),
                                        fragment.getString(R.string.confirm_delect_product),
                                        fragment.getString(R.string.cancel),
                                        fragment.getString(R.string.ok),
                                        OnConfirmListener {
                                            // Runs only on confirm; it deletes this one cart_id
                                            // and, as with quantity changes, calls switchMode if
                                            // editMode is set.
                                            fragment.viewModel.batchDeleteCart(arrayListOf(item.cart_id))
                                            if (fragment.editMode) {
                                                fragment.switchMode()
                                            }
                                            fragment.showLoadingDialog()
                                        },
                                        OnCancelListener { },
                                        false)
                                .show()
                    }
                    R.id.item_cart_check -> {
                        // Selection uses the current isSelected flag to pick between the unselect
                        // and select requests.
                        fragment.showLoadingDialog()
                        if (item.isSelected) {
                            fragment.viewModel.cartUnselected(listOf(item.cart_id))
                        } else {
                            fragment.viewModel.cartSelect(listOf(item.cart_id))
                        }
                    }
                    // Opens the product list for the row's marketing_discount_id.
                    R.id.full_reduction_ll -> {
                        val bundle = Bundle()
                        bundle.putInt("marketing_discount_id", item.marketing_discount_id)
                        // Scans every entry, so if several ids match, the last match's text is
                        // used as the title; with no match, no title is put in the bundle.
                        fragment.marketingDiscountAttentions.forEach {
                            if (it.id == item.marketing_discount_id) {
                                bundle.putString("title", it.text)
                            }
                        }
                        val context = fragment.context!!
                        val intent = Intent(context, ProductListActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
            is CartMultiBean.ProductGroupsBean.SellerBean -> {
            }
        }
    }

}
