/*
 * Lets the user type a recharge amount, pick a payment method from a list supplied by the server,
 * and hand the resulting payment order to the matching payment handler. initView shows a loading
 * dialog and asks the view model for the method list. The rechargeData observer fills paymentList
 * and refreshes the adapter. Tapping a row stores its code in payCode, and the recharge button
 * sends that code (or the first listed one) with the amount to payInfo. The payData observer
 * passes a successful order to executePayment, whose outcomes end in handleSuccess (RESULT_OK,
 * finish) or a toast.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.PaymentMethod
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.payment.PaymentFactory
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.payment.method.Alipay
import cn.welrefen.demo.payment.method.PayPalWeb
import cn.welrefen.demo.payment.method.Stripe
import cn.welrefen.demo.payment.method.WechatPay
import cn.welrefen.demo.ui.personal.adapter.SelectRechargeAdapter
import cn.welrefen.demo.ui.personal.vm.RechargeViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值界面
 */
class RechargeActivity : ArchActivity<RechargeViewModel>() {
    // Backs the adapter by reference, so it is cleared and refilled in place rather than replaced.
    private val paymentList = mutableListOf<RechargeListBean.PaymentMethodsBean>()
    private lateinit var adapter: SelectRechargeAdapter
    // Stays null until a row is tapped; while null or blank, the button falls back to the first
    // listed method.
    private var payCode: String? = null


    override fun setContentLayout() = R.layout.activity_recharge

    /**
     *初始化布局
     */
    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.p_recharage)
        // Dismissed by the rechargeData observer once chargeInfo answers, whether it succeeds or
        // fails.
        showLoadingDialog()
        //获取充值列表
        viewModel.chargeInfo()
        //初始化适配器
        adapter = SelectRechargeAdapter(paymentList)
        recharge_rv.layoutManager = LinearLayoutManager(this)
        recharge_rv.adapter = adapter
        // 添加 RecyclerView 间隔线（Divider）
        recharge_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(
                    this,
                    R.color.line_color_dark
                ), DimensionCompat.dp2px(this, 0.5f)
            )
        )
    }

    /**
     * 初始化事件
     */
    override fun initListener() {
        // Only remembers the tapped row's code; nothing is requested until recharge_btn is
        // clicked.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = paymentList[position]
            payCode = bean.code
        }
        recharge_btn.setOnClickListener {
            // A blank amount such as "  " stops here with a prompt; otherwise the amount is sent
            // as the typed text.
            if (recharge_money.text.toString().isBlank()) {
                toastShort(this, getString(R.string.place_input_recharage))
                return@setOnClickListener
            }
            if (payCode.isNullOrBlank()) {//默认取第一个
                // With an empty list (not loaded yet, or the load failed), the click does nothing
                // and no dialog is shown.
                if (paymentList.isNotEmpty()) {
                    showLoadingDialog()
                    viewModel.payInfo(paymentList.get(0).code, recharge_money.text.toString())
                }
            } else {
                showLoadingDialog()
                viewModel.payInfo(payCode!!, recharge_money.text.toString())
            }
        }
    }

    /**
     * 设置数据监听
     */
    override fun initLiveDate() {
        viewModel.rechargeData.observe(this, Observer<RechargeListBean> { bean ->
            dismissLoadingDialog()
            if (bean!!.getErrorCode() == HttpCode.SUCCESS.code) {
                // Clearing first means a repeated response replaces the methods instead of listing
                // them twice.
                paymentList.clear()
                val payment_methods = bean.payment_methods
                paymentList.addAll(payment_methods)
                adapter.notifyDataSetChanged()
            } else {
                toastShort(this, bean.message)
            }
        })
        // Dismisses the dialog that the button click opened, then either runs the payment or shows
        // the server message.
        viewModel.payData.observe(this, Observer<PaymentInfo>
        { bean ->
            dismissLoadingDialog()
            if (bean.getErrorCode() == HttpCode.SUCCESS.code) {
                executePayment(bean)
            } else {
                toastShort(this, bean.message)
            }
        })
    }


    // As a property initializer it runs at construction, so it is ready before any observer can
    // call executePayment.
    private val paymentFactory = PaymentFactory()

    /**
     * 根据不同的支付方式执行支付
     */
    private fun executePayment(paymentInfo: PaymentInfo) {
        // Routing uses payment_code from the server's order, not payCode. Alipay, WechatPay,
        // PayPalWeb and Stripe go through the factory, with each callback mapped to a handler.
        // BANK, DELIVERY and FREE have no client step and count as success at once. For example, a
        // FREE code calls handleSuccess, which sets RESULT_OK and finishes.
        if (paymentInfo.payment_code == PaymentMethod.ALIPAY.code) {
            paymentFactory.createPayment(Alipay::class.java)
                .executePay(this, paymentInfo, object : IPaymentCallback {
                    override fun onPaymentSuccess(msg: String) {
                        handleSuccess()
                    }

                    // The message and code are not shown; the generic toast appears and the
                    // activity stays open, so the user can try again.
                    override fun onPaymentFailed(msg: String, code: Int) {
                        handleFailed()
                    }

                    override fun onPaymentCanceled(msg: String) {
                        handleCancel()
                    }
                })
        } else if (paymentInfo.payment_code == PaymentMethod.WECHAT.code) {
            paymentFactory.createPayment(WechatPay::class.java)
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
        } else if (paymentInfo.payment_code == PaymentMethod.PAYPAL_STANDARD.code) {
            paymentFactory.createPayment(PayPalWeb::class.java)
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
        } else if (paymentInfo.payment_code == PaymentMethod.STRIPE.code) {
            paymentFactory.createPayment(Stripe::class.java)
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
        } else if (paymentInfo.payment_code == PaymentMethod.BANK.code) {
            handleSuccess()
        } else if (paymentInfo.payment_code == PaymentMethod.DELIVERY.code) {
            handleSuccess()
        } else if (paymentInfo.payment_code == PaymentMethod.FREE.code) {
            handleSuccess()
        } else {
            // Unknown codes keep the screen open and append the received code to the error text.
            toastShort(this, getString(R.string.payment_err) + paymentInfo.payment_code)
        }
    }

    private fun handleSuccess() {
        toastShort(this, getString(R.string.recharge_success))
        // Only the success path sets a result; the failure and cancel handlers only toast.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun handleFailed() {
        toastShort(this, R.string.recharge_fail)
    }

    private fun handleCancel() {
        toastShort(this, R.string.recharge_cancel)
    }
}
