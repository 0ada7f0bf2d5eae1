/*
 * Hosts the cart screen by applying the immersive style and placing a new CartMultiFragment in the
 * cart_content container, with no listeners or observers of its own.
 */
package cn.welrefen.demo.ui.cart

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.cart.fragment.CartMultiFragment
import cn.welrefen.demo.ui.cart.vm.CartViewModel

class CartActivity : ArchActivity<CartViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_cart
    }

    override fun initView() {
        immersiveStyle()

        supportFragmentManager.beginTransaction().replace(R.id.cart_content, CartMultiFragment.newInstance()).commit()
    }

}
