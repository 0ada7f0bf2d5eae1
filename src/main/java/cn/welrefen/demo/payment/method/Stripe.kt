/*
 * Opens StripeActivity with the whole PaymentInfo serialized to JSON plus the order id. It then
 * registers a result listener on the launching activity that turns request code 100's result into
 * a callback with a localized message.
 */
package cn.welrefen.demo.payment.method

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.payment.StripeActivity
import com.google.gson.Gson

class Stripe : AbstractPayment() {
    override fun executePay(
        activity: AbstractActivity,
        paymentInfo: PaymentInfo,
        callback: IPaymentCallback
    ) {
        //Open stripe payment page.
        val intent = Intent(activity, StripeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("paymentInfo", Gson().toJson(paymentInfo))
        bundle.putString("orderId", "${paymentInfo.order_id}")
        intent.putExtras(bundle)
        // The listener is attached right after this call. The result can only be delivered after
        // executePay returns, so it is in place in time.
        activity.startActivityForResult(intent, 100)
        //Listen for the reply of this task.
        activity.setOnActivityResultListener { requestCode, resultCode, _ ->
            if (requestCode == 100) {
                // Only these three result codes reach the callback. For any other code, no
                // callback is called.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val message = activity.getString(R.string.pay_success)
                        callback.onPaymentSuccess(message)
                    }
                    Activity.RESULT_CANCELED -> {
                        val message = activity.getString(R.string.pay_canceled)
                        callback.onPaymentCanceled(message)
                    }
                    // A result code of 500 is reported as a failure with code 0.
                    500 -> {
                        val message = activity.getString(R.string.pay_failed)
                        callback.onPaymentFailed(message, 0)
                    }
                }
            }
        }
    }
}
