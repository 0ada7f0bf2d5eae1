/*
 * Shows the outcome of a payment from the integer "code" extra, 1 for success and 2 for failure,
 * and closes when its button is tapped. Whenever it opens with extras, it also asks for a cart
 * refresh through RxBus.
 */
package cn.welrefen.demo.ui.payment

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.payment.vm.PaymentViewModel

/**
 * 支付结果界面
 */

class PaymentFinishActivity : ArchActivity<PaymentViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_payment_finish

    override fun initView() {
        immersiveStyle()

        // With no extras the method returns before the button listener is attached, so the button
        // does nothing.
        if (intent.extras == null) return
        RxBus.post(RxEvents.UpdateCart())
        val bundle = intent.extras

        // getInt gives 0 when "code" is absent, which matches neither branch and leaves the
        // layout's default views in place.
        when (bundle!!.getInt("code")) {
            1 -> {
                findViewById<TextView>(R.id.payment_finish_tv_status).setText(R.string.pay_success)
                findViewById<ImageView>(R.id.payment_finish_img).setImageResource(R.drawable.ic_pay_success)
                findViewById<Button>(R.id.payment_finish_btn).setText(R.string.close)
                findViewById<TextView>(R.id.payment_finish_tv_msg).setText(R.string.pay_over_msg)
            }
            2 -> {
                findViewById<ImageView>(R.id.payment_finish_img).setImageResource(R.drawable.ic_pay_failed)
                findViewById<TextView>(R.id.payment_finish_tv_status).setText(R.string.pay_failed)
                findViewById<Button>(R.id.payment_finish_btn).setText(R.string.try_again)
            }
        }

        // Both outcomes only close this screen; after a failure this returns to PaymentActivity,
        // which is still open.
        findViewById<Button>(R.id.payment_finish_btn).setOnClickListener { finish() }

    }
}
