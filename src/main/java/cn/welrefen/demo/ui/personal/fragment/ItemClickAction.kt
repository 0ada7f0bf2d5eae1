/*
 * Adapts a no-argument action into a grid click handler, ignoring the index and item.
 */
package cn.welrefen.demo.ui.personal.fragment

import cn.welrefen.demo.bean.local.TextImageResBean

//grid item 点击时执行 click
internal class ItemClickAction(private val click: () -> Unit) :
    (Int, TextImageResBean) -> Unit {
    override fun invoke(index: Int, item: TextImageResBean) {
        click()
    }
}
