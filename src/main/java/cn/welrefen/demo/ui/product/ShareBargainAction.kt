/*
 * Opens a share dialog for a bargain inside checkLogin. The product name and image plus the
 * bargain's link become the share parameters, and each share outcome is reported with a short
 * toast.
 */
package cn.welrefen.demo.ui.product

import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.utils.checkLogin
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.ShareDialog

class ShareBargainAction(private val listener: LiveDateListener) :
    (BargainBean) -> Unit {
    override fun invoke(bargain: BargainBean) {
        checkLogin(listener.activity) {
            val dialog = ShareDialog(listener.activity)
            // Success, failure and cancel all toast the message the dialog supplies.
            dialog.setOnShareListener(object : ShareDialog.OnShareListener {
                override fun onShareSuccess(msg: String) {
                    toastShort(listener.activity, msg)
                }

                override fun onShareFailed(msg: String) {
                    toastShort(listener.activity, msg)
                }

                override fun onShareCancel(msg: String) {
                    toastShort(listener.activity, msg)
                }
            })
            // The listener and parameters are set before showDialog, so the dialog already has
            // them when it appears.
            dialog.setShareParams(
                ShareParams(
                    listener.activity.productBean!!.name,
                    listener.activity.productBean!!.name,
                    listener.activity.productBean!!.image,
                    bargain.bargain_link
                )
            )
            dialog.showDialog()
        }
    }
}
