/*
 * Declares a view model that adds no members of its own to BaseViewModel.
 */
package cn.welrefen.demo.ui.payment.vm

import cn.welrefen.demo.arch.BaseViewModel

class PaymentViewModel : BaseViewModel() {

}
