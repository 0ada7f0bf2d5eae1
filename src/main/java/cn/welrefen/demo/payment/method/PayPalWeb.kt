/*
 * Starts PayActivity for the PayPal approval page and maps the result code it returns onto the
 * payment callback.
 */
package cn.welrefen.demo.payment.method

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools

class PayPalWeb : AbstractPayment() {

    override fun executePay(
        activity: AbstractActivity,
        paymentInfo: PaymentInfo,
        callback: IPaymentCallback
    ) {
        Log.i("打印", "支付信息:  $paymentInfo")
        val bundle = Bundle()
        // These keys must match the ones PayActivity reads with getString.
        bundle.putString("url", paymentInfo.payment_params?.paypal_approve_url)
        // String interpolation turns order_id into a String regardless of its declared type.
        bundle.putString("order_id", "${paymentInfo.order_id}")
        bundle.putString("paypal_order_id", paymentInfo.payment_params.paypal_order_id)
        // The result comes back through ActivityResultTools' OnResult under request code 100, not
        // through the activity's own onActivityResult.
        ActivityResultTools(activity).startForResult(
            Intent(activity, PayActivity::class.java).putExtras(bundle),
            100,
            object : ActivityResultFragment.OnResult {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // RESULT_OK comes from a successful server confirmation and RESULT_FIRST_USER
                    // from a failed one. Any other code, including the RESULT_CANCELED left when
                    // the cancel link or the back key closes PayActivity, is reported as a cancel.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onPaymentSuccess("paypal success")
                    } else if (resultCode == Activity.RESULT_FIRST_USER) {
                        callback.onPaymentFailed("paypal failed", resultCode)
                    } else {
                        callback.onPaymentCanceled("paypal canceled")
                    }
                }

            })
    }
}
