/*
 * On confirm, asks the detail activity's view model to cancel this order by its order_id, then
 * shows the loading dialog.
 */
package cn.welrefen.demo.ui.order

import cn.welrefen.demo.bean.cloud.OrderDetailBean
import com.lxj.xpopup.interfaces.OnConfirmListener

internal class OrderDetailCancelConfirmListener(
        private val activity: OrderDetailActivity,
        private val bean: OrderDetailBean,
) : OnConfirmListener {
    override fun onConfirm() {
        activity.viewModel.cancelOrder(bean.order_id)
        activity.showLoadingDialog()
    }
}
