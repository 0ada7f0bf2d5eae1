/*
 * One shared click listener whose onClick ignores every click.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.view.View

/**
 * 空的点击监听
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
