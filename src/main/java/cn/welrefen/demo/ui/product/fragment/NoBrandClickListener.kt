/*
 * Shared click listener whose onClick takes no action on any tap.
 */
package cn.welrefen.demo.ui.product.fragment

import android.view.View

object NoBrandClickListener : View.OnClickListener{
    override fun onClick(v: View?) {

    }

}
