/*
 * Shows a list of payment methods passed in as JSON, lets the user pick one, and hands the updated
 * checkout back to the activity that started it. initView decodes the "payment" extra into
 * paymentList and gives "paymentCode" to SelectPaymentAdapter as the preselected row. initListener
 * sends a tap on a row's button to the view model's updateCheckout. initLiveDate waits for
 * checkoutData, then either finishes with the new checkout under "update" or shows the error
 * message. The adapter is a lateinit field set in initView, so initView has to run before
 * initListener.
 */
package cn.welrefen.demo.ui.payment

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.payment.vm.SelectPaymentViewMode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SelectPaymentActivity : ArchActivity<SelectPaymentViewMode>() {

    /**
     * Backing list handed to the adapter, filled once from the "payment" extra.
     */
    private val paymentList = ArrayList<CheckoutBean.PaymentMethodsBean>()
    private lateinit var adapter: SelectPaymentAdapter

    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.pay_method)

        // Without extras nothing is decoded and the adapter is never assigned.
        if (intent.extras == null) {
            return
        }
        val paymentCode: String? = intent.extras!!.getString("paymentCode")
        val string: String? = intent.extras!!.getString("payment")
        // The TypeToken keeps the generic element type, so Gson builds PaymentMethodsBean objects
        // instead of plain maps.
        val type: Type = object : TypeToken<List<CheckoutBean.PaymentMethodsBean?>?>() {}.type
        val objectList = Gson().fromJson<List<CheckoutBean.PaymentMethodsBean>>(string, type)
        paymentList.addAll(objectList)

        adapter = SelectPaymentAdapter(paymentList).apply {
            // Rows whose code equals this value start checked until the user taps one.
            setDefaultPayment(paymentCode!!)
        }

        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this@SelectPaymentActivity)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(
            ContextCompat.getColor(this, R.color.line_color_light),
            DimensionCompat.dp2px(this, 0.5f)
        ))

    }

    override fun initListener() {
        val groupBuying: String? = intent.extras!!.getString("groupBuying")
        // Bundle.getInt returns 0 when "bargainId" is absent, so that is the value sent then.
        val bargainId: Int = intent.extras!!.getInt("bargainId")

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CheckoutBean.PaymentMethodsBean
            if (view.id == R.id.item_select_payment_btn) {
                // Asks to change the checkout's "payment" field to the tapped method's code. The
                // answer arrives through checkoutData, where initLiveDate closes the loading
                // dialog shown next.
                viewModel.updateCheckout("payment", bean.code!!, groupBuying, bargainId)
                showLoadingDialog()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, object : Observer<CheckoutBean> {
            override fun onChanged(bean: CheckoutBean?) {
                dismissLoadingDialog()
                // Only a response whose errorCode equals HttpCode.SUCCESS.code closes the screen.
                // Any other code leaves it open and shows the server message.
                if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                    val intent = Intent()
                    val bundle = Bundle()
                    // The whole checkout is sent back as JSON under "update", so the caller can
                    // read it from the RESULT_OK intent.
                    bundle.putString("update", Gson().toJson(bean))
                    intent.putExtras(bundle)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    toastShort(this@SelectPaymentActivity, bean.message)
                }
            }
        })
    }

}
