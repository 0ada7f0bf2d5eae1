/*
 * Handles the order-cancel button by opening an XPopup confirm dialog with the cancel-order title
 * and message. Confirming hands the order to OrderDetailCancelConfirmListener, which triggers the
 * cancellation, while cancelling does nothing.
 */
package cn.welrefen.demo.ui.order

import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import com.lxj.xpopup.XPopup

internal class CancelOrderClickListener(
        private val activity: OrderDetailActivity,
        private val bean: OrderDetailBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        XPopup.Builder(activity).asConfirm(
                activity.getString(R.string.cancel_order),
                activity.getString(R.string.make_sure_cancel_order),
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                OrderDetailCancelConfirmListener(activity, bean),
                OrderDetailCancelCancelListener,
                false
        ).show()
    }
}
