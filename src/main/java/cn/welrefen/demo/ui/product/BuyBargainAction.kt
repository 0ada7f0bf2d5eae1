/*
 * Callable action that, through checkLogin, adds the current product to the cart via the view
 * model with fixed arguments.
 */
package cn.welrefen.demo.ui.product

import cn.welrefen.demo.utils.checkLogin

class BuyBargainAction(private val listener: LiveDateListener) :
    () -> Unit {
    override fun invoke() {
        checkLogin(listener.activity){
            listener.activity.viewModel.addCart(
                listener.activity.productBean!!.product_id,
                "1", "0", null, 1)
        }
    }

}
