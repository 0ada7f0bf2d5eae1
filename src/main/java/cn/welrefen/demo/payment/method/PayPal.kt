/*
 * Launches the Braintree drop-in UI with the client token from payment_params. Its result returns
 * to PaymentActivity's onActivityResult under request code 596, so the callback is used here only
 * when building the request fails.
 */
package cn.welrefen.demo.payment.method

import androidx.core.app.ActivityCompat
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.payment.PaymentActivity
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.exceptions.InvalidArgumentException

class PayPal : AbstractPayment() {

    override fun executePay(
        activity: AbstractActivity,
        paymentInfo: PaymentInfo,
        callback: IPaymentCallback
    ) {
        try {
            // For any other activity type, nothing is launched and the callback is never called.
            if (activity is PaymentActivity) {
                val dropInRequest = DropInRequest()
                    .clientToken(paymentInfo.payment_params.token)
                //Launch the Braintree drop-in UI.
                ActivityCompat.startActivityForResult(
                    activity,
                    dropInRequest.getIntent(activity),
                    596,
                    null
                )
            }
        } catch (e: InvalidArgumentException) {
            // Reports the failure with an empty message and code 0.
            callback.onPaymentFailed("", 0)
        }
    }
}
