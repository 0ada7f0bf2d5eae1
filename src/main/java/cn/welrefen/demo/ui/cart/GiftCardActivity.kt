/*
 * Lets the user enter a gift card code and applies it to the checkout through updateCheckout with
 * the type "voucher_code". The result arrives in checkoutData. Success returns the updated
 * checkout as JSON under "update" with RESULT_OK and closes the screen. Any other error code shows
 * the fixed gift_cart_unuseable message rather than the server's text.
 */
package cn.welrefen.demo.ui.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.vm.GiftCardViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

class GiftCardActivity : ArchActivity<GiftCardViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_gift_card
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.gift_card)
    }

    override fun initListener() {
        // groupBuying and bargainId are read once, when listeners are set up, and the click
        // handler reuses these captured values on every click.
        val groupBuying = intent.extras!!.getString("groupBuying")
        val bargainId = intent.extras!!.getInt("bargainId")
        findViewById<Button>(R.id.gift_card_btn_ok).setOnClickListener {
            val giftCard = findViewById<EditText>(R.id.gift_card_et_code).text.toString()
            // A blank code is not sent; the field shows the input_gift_card error and takes focus.
            if (giftCard.isNotBlank()) {
                viewModel.updateCheckout("voucher_code", giftCard, groupBuying, bargainId)
                showLoadingDialog()
            } else {
                findViewById<EditText>(R.id.gift_card_et_code).error = getString(R.string.input_gift_card)
                findViewById<EditText>(R.id.gift_card_et_code).requestFocus()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                Intent().let { intent ->
                    Bundle().let { bundle ->
                        bundle.putString("update", Gson().toJson(it))
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            } else {
                // Every failure gets the same message, whatever errorCode or message the server
                // sent.
                toastShort(this, R.string.gift_cart_unuseable)
            }
        })
    }

}
