package cn.welrefen.demo.ui.product

import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.utils.checkLogin

class ProductDetailActivityInitLiveDateClosure1x2(private val listener: LiveDateListener):
        (BargainBean) -> Unit{
    override fun invoke(p1: BargainBean) {
        checkLogin(listener.activity){
            listener.activity.viewModel.helpeBargain(listener.activity.id_2!!,p1.bargain_id)
        }
    }

}
