/*
 * Picks what the buy button does from the loaded product. With stock, it either starts a bargain
 * or opens the option dialog. With a quantity of exactly "0", it opens the restock reminder
 * screen.
 */
package cn.welrefen.demo.ui.product

import android.content.Intent
import android.os.Bundle

import cn.welrefen.demo.ui.reminder.ProductReminderActivity

class BuyButtonAction(private val listener: LiveDateListener) :
    () -> Unit {
    override fun invoke() {
        // Quantity is compared as text, so only the exact string "0" counts as out of stock;
        // productBean must already be set or !! throws.
        if (listener.activity.productBean!!.quantity != "0") {
            if (listener.activity.productBean!!.bargainBean != null &&
                listener.activity.productBean!!.bargainBean.isIs_bargain_product
            ) {
                listener.activity.viewModel.createBargain(listener.activity.id!!)
                return
            }

            listener.activity.showOptionDialog(true)
            return
        }

        // Out of stock: open the restock reminder screen
        val context = listener.activity
        val bundle = Bundle()
        bundle.putInt("id", listener.activity.productBean!!.product_id)
        bundle.putBoolean("type", true)

        val intent = Intent(context,
            ProductReminderActivity::class.java)
        intent.putExtras(bundle)

        context.startActivity(intent)
    }

}
