/*
 * Pays an order through Stripe, either with a saved card picked from a list or with a new card
 * typed into a dialog. On start it asks the view model for saved cards in "test" or "live" mode.
 * When stripPayList answers, the shared dataList is refilled and the adapter is refreshed. Both
 * pay paths call stripPay with orderId plus either a saved card id or a JSON card. The
 * stripPayData observer then sets the activity result and closes the screen.
 */
package cn.welrefen.demo.ui.payment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.bean.cloud.StripeCardBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.payment.vm.StripeViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.StripeAddCardDialog
import com.google.gson.Gson

class StripeActivity : ArchActivity<StripeViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_stripe
    private lateinit var stripeAdapter: StripeAdapter
    private lateinit var stripeCardDialog: StripeAddCardDialog
    private val dataList = arrayListOf<StripeBean.CardsBean>()
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.stripe_pay)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.add)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            stripeCardDialog.showDialog()
        }
        // The default result reports cancellation to the caller if the screen is left before any
        // payment reply arrives.
        setResult(Activity.RESULT_CANCELED)
        // Stripe mode: "test" in debug builds, "live" otherwise
        val model = if (AppConfig.debug) "test" else "live"
        // All setup below runs only when the launching intent carries extras, including creating
        // the adapter and the dialog. The order to pay is read from the "orderId" key.
        intent.extras?.apply {
            val orderId = getString("orderId")
            stripeAdapter = StripeAdapter(dataList)
            findViewById<RecyclerView>(R.id.stripe_rc).layoutManager = LinearLayoutManager(this@StripeActivity)
            findViewById<RecyclerView>(R.id.stripe_rc).adapter = stripeAdapter
            viewModel.stripListData(model)
            stripeCardDialog = StripeAddCardDialog(this@StripeActivity)
            stripeCardDialog.setOnAcceptListener { card, isSaveCard ->
                val cardModel = StripeCardBean(
                    number = card.number!!,
                    exp_month = card.expMonth.toString(),
                    exp_year = card.expYear.toString(),
                    cvc = card.cvc,
                    save_card = isSaveCard
                )
                // This path sends the new card as a JSON string of StripeCardBean, with the expiry
                // month and year turned into strings, and passes a null saved-card id.
                val stripeCard = Gson().toJson(cardModel)
                showLoadingDialog()
                viewModel.stripPay(orderId!!, null, stripeCard, model)
            }

            // This dismisses the loading dialog shown before a new-card payment. Success returns
            // RESULT_OK. Any other errorCode toasts the message and returns result code 500. Both
            // outcomes close the screen.
            viewModel.stripPayData.observe(this@StripeActivity, Observer<BaseBean> {
                dismissLoadingDialog()
                if (it == null) throw NullPointerException()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    toastShort(this@StripeActivity, it.message)
                    setResult(500)
                    finish()
                }
            })
            viewModel.stripPayList.observe(this@StripeActivity, Observer<StripeBean> {
                if (it == null) throw NullPointerException()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // The list is replaced in place because the adapter holds this same list
                    // object. Clearing first keeps a repeated reply from duplicating cards.
                    dataList.clear()
                    if (it.cards.isNotEmpty())
                        dataList.addAll(it.cards)
                    stripeAdapter.notifyDataSetChanged()
                } else {
                    toastShort(this@StripeActivity, it.message)
                }
            })

            // Tapping a saved card asks for confirmation and shows its last four digits. OK pays
            // with that card's stripe_card_id and no JSON card, and shows no loading dialog.
            stripeAdapter.setOnItemClickListener { adapter, view, position ->
                val cards = dataList[position]
                val dialog = AlertDialog.Builder(this@StripeActivity).setTitle(R.string.text_payment_title)
                    .setMessage(String.format(getString(R.string.text_payment_detail), cards.last_four))
                    .setNegativeButton(R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            viewModel
                                .stripPay(orderId!!, cards.stripe_card_id, null, model)
                        }
                    })
                    .setPositiveButton(R.string.cancel,
                        DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).create()
                // The dialog can't be cancelled, so the user must press one of its two buttons.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }
}
