/*
 * Takes a BargainBean and, through checkLogin, calls the view model's helpeBargain with the
 * activity's id and that bargain's bargain_id.
 */
package cn.welrefen.demo.ui.product

import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.utils.checkLogin

class HelpBargainAction(private val listener: LiveDateListener):
        (BargainBean) -> Unit{
    override fun invoke(bargain: BargainBean) {
        checkLogin(listener.activity){
            listener.activity.viewModel.helpeBargain(listener.activity.id!!,bargain.bargain_id)
        }
    }

}
