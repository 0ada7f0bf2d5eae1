/*
 * Callable action for the bargain button that runs inside checkLogin. For the user's own bargain,
 * it opens the order detail screen. Otherwise it asks the view model to create a bargain for the
 * activity's id.
 */
package cn.welrefen.demo.ui.product

import android.content.Intent
import android.os.Bundle

import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.utils.checkLogin

class GetBargainAction(private val listener: LiveDateListener):
        () -> Unit{
    override fun invoke() {
        checkLogin(listener.activity) {
            // Own bargain: open its order if one exists; otherwise start a new bargain
            if (listener.activity.productBean!!.bargainBean.isBargain_self){
                // An order_id of 0 is treated as no order, and then an own bargain does nothing on
                // click.
                if (listener.activity.productBean!!.bargainBean.order_id!=0){
                    val bundle = Bundle()
                    bundle.putInt("id", listener.activity.productBean!!.bargainBean.order_id)
                    val context = listener.activity
                    val intent = Intent(context,
                        OrderDetailActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }else
                listener.activity.viewModel.createBargain(listener.activity.id!!)
        }
    }

}
