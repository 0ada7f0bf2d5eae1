package cn.welrefen.demo.payment.method

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity

/**
 * Alipay: no Alipay SDK is part of the app, so the payment cannot be made and is reported as failed.
 */
class Alipay : AbstractPayment() {
    override fun executePay(
        activity: AbstractActivity,
        paymentInfo: PaymentInfo,
        callback: IPaymentCallback
    ) {
        callback.onPaymentFailed(activity.getString(R.string.pay_failed), 0)
    }
}
