/*
 * executePay takes the activity, the payment details and a callback for the result.
 */
package cn.welrefen.demo.payment.base

import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.ui.AbstractActivity

abstract class AbstractPayment {
    abstract fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback)
}
