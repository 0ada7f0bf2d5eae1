/*
 * Click handler that, through checkLogin, flips the product's wish-list state, deleting or adding
 * it via the view model according to isAddedWishList.
 */
package cn.welrefen.demo.ui.product

import android.view.View

import cn.welrefen.demo.utils.checkLogin

class WishListClickListener(private val activity: ProductDetailActivity)
    :View.OnClickListener{
    override fun onClick(v: View?) {
        checkLogin(activity){
            // Toggle the product's wish list state
            if (activity.isAddedWishList){
                activity.viewModel.deleteWishList(activity.productBean!!.product_id)
            } else {
                activity.viewModel.addWishList(activity.productBean!!.product_id)
            }
            // The loading dialog is shown after either request is sent.
            activity.showLoadingDialog()
        }

    }

}
