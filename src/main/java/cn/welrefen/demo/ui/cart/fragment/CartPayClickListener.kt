/*
 * Handles the cart's bottom button in CartMultiFragment, which deletes in edit mode and checks out
 * otherwise. A user who is not logged in is sent to sign-in instead. In edit mode it gathers
 * selected product cart ids and deletes them through the viewModel after confirmation. Otherwise
 * it opens checkout. Both paths first require at least one selected product in the fragment's
 * cartList, or else they show a toast.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.cart.CheckoutActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
*描述：购物车批量删除或结算点击事件
*/
internal class CartPayClickListener(private val fragment: CartMultiFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppPreferences.getInstance().isLogin) {
            if (fragment.editMode) {
                // The id list is built before the confirmation dialog and is captured by the
                // confirm callback.
                val idList: ArrayList<Int> = ArrayList()
                val list: List<CartMultiBean.ProductGroupsBean.ProductsBean> = fragment.cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>()
                list.forEach {
                    if (it.isSelected) {
                        // Only selected products whose type is null or blank are added; a selected
                        // product with a non-blank type stays out of idList.
                        if (it.type.isNullOrBlank()) {
                            idList.add(it.cart_id)
                        }
                    }
                }
                // This test counts every selected product, typed ones included. So with one
                // untyped and one typed product selected, the dialog opens and deletes just the
                // one id.
                if (!fragment.cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().any { it.isSelected }) {
                    toastShort(fragment.context, R.string.select_drop_product)
                } else {
                    XPopup.Builder(fragment.context)
                            .asConfirm(fragment.getString(R.string.delete),
                                    fragment.getString(R.string.confirm_delect_product),
                                    fragment.getString(R.string.cancel),
                                    fragment.getString(R.string.ok),
                                    OnConfirmListener {
                                        fragment.viewModel.batchDeleteCart(idList)
                                        fragment.showLoadingDialog()
                                    },
                                    OnCancelListener { },
                                    false)
                            .show()
                }
            } else {
                // Checkout needs at least one selected product; which ones are sent is not decided
                // here.
                if (!fragment.cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().any { it.isSelected }) {
                    toastShort(fragment.context, R.string.select_checkout_product)
                } else {
                    val bundle = Bundle().apply {
                        // groupBuying is put explicitly as null, so the key exists in the extras
                        // with a null value.
                        putString("groupBuying", null)
                    }
                    val context = fragment.context!!
                    val intent = Intent(context, CheckoutActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        } else {
            // A logged-out user goes to sign-in whatever the mode; the !! throws if the fragment
            // has no context.
            val context = fragment.context!!
            context.startActivity(Intent(context, SignInActivity::class.java))
        }
    }

}
