/*
 * Receives a payment's outcome: success, failure with a code, or cancellation.
 */
package cn.welrefen.demo.payment.base

interface IPaymentCallback {
    fun onPaymentSuccess(msg: String)

    fun onPaymentFailed(msg: String, code: Int)

    fun onPaymentCanceled(msg: String)
}
