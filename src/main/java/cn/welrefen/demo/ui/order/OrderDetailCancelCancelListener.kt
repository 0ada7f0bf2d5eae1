/*
 * No-op handler for the dialog's cancel button, shared as a single object.
 */
package cn.welrefen.demo.ui.order

import com.lxj.xpopup.interfaces.OnCancelListener

internal object OrderDetailCancelCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
