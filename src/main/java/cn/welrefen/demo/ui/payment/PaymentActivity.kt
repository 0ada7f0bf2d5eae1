/*
 * Shows an order's payment details, passed in as JSON, and starts the payment as soon as the
 * screen is built, then again on each tap of the pay button. executePayment picks a payment class
 * from the factory by the order's payment code and sends its three callbacks to handleSuccess,
 * handleFailed and handleCancel. Those handlers either open PaymentFinishActivity with a result
 * code or relabel the pay button for a retry. The Braintree drop-in flow returns through
 * onActivityResult, whose nonce confirmPay sends to the server before the same handlers run.
 * paymentInfo is shared state that initView sets and the later methods read.
 */
package cn.welrefen.demo.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.enums.PaymentMethod
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.payment.PaymentFactory
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.payment.method.Alipay
import cn.welrefen.demo.payment.method.PayPal
import cn.welrefen.demo.payment.method.PayPalWeb
import cn.welrefen.demo.payment.method.Stripe
import cn.welrefen.demo.payment.method.WechatPay
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.payment.vm.PaymentViewModel
import cn.welrefen.demo.utils.toastShort
import com.braintreepayments.api.dropin.DropInResult
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 支付界面
 */

class PaymentActivity : ArchActivity<PaymentViewModel>() {

    /**
     * Set only by initView from the "paymentInfo" extra; the pay button, the Braintree result and
     * confirmPay all read it, so they rely on that parse having run first.
     */
    private lateinit var paymentInfo: PaymentInfo
    /**
     * One factory instance serves every payment attempt on this screen, including retries from the
     * pay button.
     */
    private val paymentFactory = PaymentFactory()

    override fun setContentLayout(): Int = R.layout.activity_payment

    override fun initView() {
        //沉浸式状态栏.
        immersiveStatus()
        // Without extras the screen keeps its layout defaults and no payment is started.
        if (intent.extras == null) return
        val bundle = intent.extras
        val paymentStr = bundle!!.getString("paymentInfo")
        // Expects the extra to be a JSON string of PaymentInfo, whose payment_code later selects
        // the payment route.
        paymentInfo = Gson().fromJson(paymentStr, PaymentInfo::class.java)

        findViewById<TextView>(R.id.payment_tv_method).text =
            getString(R.string.pay_method).plus(":").plus(paymentInfo.payment_method)

        findViewById<TextView>(R.id.payment_tv_id).text =
            String.format(getString(R.string.order_number), paymentInfo.number)

        findViewById<TextView>(R.id.payment_tv_amount).text = paymentInfo.total_format

        // The payment starts as soon as the screen opens, so the pay button is only needed for
        // retries after a cancel or a failure.
        executePayment(paymentInfo)

        // Posted once the payment has been started, not after it succeeds, so the cart refresh
        // happens whatever the outcome.
        RxBus.post(RxEvents.UpdateCart())
    }

    override fun initListener() {

        findViewById<Button>(R.id.payment_btn_pay).setOnClickListener {
            executePayment(paymentInfo)
        }

        findViewById<TextView>(R.id.payment_tv_cancel).setOnClickListener { finish() }

    }

    /**
     * Maps payment_code to a route. The SDK-backed methods get a payment object from the factory
     * and an anonymous callback that ignores msg and code and calls the matching handler. BANK,
     * DELIVERY and FREE count as paid at once, and a code that matches no branch does nothing.
     */
    private fun executePayment(paymentInfo: PaymentInfo) {
        val payCode = paymentInfo.payment_code

        when (payCode) {
            PaymentMethod.ALIPAY.code -> paymentFactory.createPayment(Alipay::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }

                    })

            PaymentMethod.WECHAT.code -> paymentFactory.createPayment(WechatPay::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }
                    })

            // PAYPAL and PAYPALBRAINTREE make the same call with the PayPal class, so the only
            // difference between them is the paymentInfo passed in.
            PaymentMethod.PAYPAL.code -> paymentFactory.createPayment(PayPal::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }
                    })

            PaymentMethod.PAYPAL_STANDARD.code -> paymentFactory.createPayment(PayPalWeb::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }
                    })

            //paypal-braintree的SDK已经集成进PayPal了
            PaymentMethod.PAYPALBRAINTREE.code -> paymentFactory.createPayment(PayPal::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }
                    })

            PaymentMethod.STRIPE.code -> paymentFactory.createPayment(Stripe::class.java)
                    .executePay(this, paymentInfo, object : IPaymentCallback {
                        override fun onPaymentSuccess(msg: String) {
                            handleSuccess()
                        }

                        override fun onPaymentFailed(msg: String, code: Int) {
                            handleFailed()
                        }

                        override fun onPaymentCanceled(msg: String) {
                            handleCancel()
                        }
                    })

            // These three methods have no client-side payment step here, so they go straight to
            // the success screen.
            PaymentMethod.BANK.code -> handleSuccess()

            PaymentMethod.DELIVERY.code -> handleSuccess()

            PaymentMethod.FREE.code -> handleSuccess()
        }
    }


    /**
     * Result code 1 tells PaymentFinishActivity to show the success state; this screen then
     * finishes, so Back leads past it rather than to the paid order.
     */
    private fun handleSuccess() {
        dismissLoadingDialog()
        val bundle = Bundle().apply {
            putInt("code", 1)
        }
        startActivity(Intent(this, PaymentFinishActivity::class.java).apply { putExtras(bundle) })
        finish()
    }

    /**
     * Code 2 shows the failed state. Unlike handleSuccess, this screen is not finished, so closing
     * the result screen returns here, where the pay button can retry.
     */
    private fun handleFailed() {
        dismissLoadingDialog()
        val bundle = Bundle().apply {
            putInt("code", 2)
        }
        startActivity(Intent(this, PaymentFinishActivity::class.java).apply { putExtras(bundle) })

    }

    /**
     * Keeps the user on this screen; the relabelled button still calls executePayment with the
     * same paymentInfo.
     */
    private fun handleCancel() {
        dismissLoadingDialog()
        toastShort(this, R.string.pay_canceled)

        findViewById<Button>(R.id.payment_btn_pay).setText(R.string.try_again)
    }

    /**
     * Handles the result of the Braintree drop-in under request code 596. An OK result with a
     * nonce goes to the server through confirmPay, a cancel behaves like a user cancel, and any
     * other result counts as a failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Braintree drop-in result
        if (requestCode == 596) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // data is asserted non-null on RESULT_OK. If the result or its nonce is
                    // missing, no handler runs, so neither the result screen nor a retry label
                    // appears.
                    val intent: DropInResult? = data!!.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT)
                    val nonce = intent?.paymentMethodNonce
                    if (nonce != null) {
                        confirmPay(paymentInfo.order_id, nonce.nonce)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    handleCancel()
                }
                else -> {
                    handleFailed()
                }
            }
        }
        // Called for every request code, so other results still reach the parent classes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends the order id as a string together with the nonce. The request runs on the io scheduler
     * and the handlers on the main thread, because both touch views and start activities; any
     * error from the call counts as a failed payment.
     */
    private fun confirmPay(orderId: Int, nonce: String) {
        subscribeEvent(RetrofitClient.serverApi
                .payPaypal(orderId.toString(), nonce)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess() },
                        { handleFailed() }
                ))
    }

}
