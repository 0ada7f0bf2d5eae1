/*
 * Lets the user pay part of the checkout from stored balance, shows the balance the caller passed
 * in, and sends the result back to the caller. A click checks the input and calls updateCheckout
 * with the type "credit". The reply comes through checkoutData: success returns the checkout as
 * JSON under "update" and closes the screen, and failure shows the server message.
 */
package cn.welrefen.demo.ui.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.vm.RewardViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

/**
 * 储值消费
 */
class BalanceActivity : ArchActivity<RewardViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_balance
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.balance)

        if (intent.extras == null) return
        val balance = intent.extras?.getString("valid")
        // If "valid" is "88.00" the label reads the total_balance text followed by 88.00; a
        // missing value is added as the text null.
        val total = getString(R.string.total_balance) + balance
        findViewById<TextView>(R.id.balance_tv_total).text = total
    }

    override fun initListener() {
        findViewById<Button>(R.id.balance_btn_ok).setOnClickListener {
            val num = findViewById<EditText>(R.id.balance_et_num).text.toString()
            // isNotBlank rejects empty and whitespace-only input, which marks the field with an
            // error and focuses it instead.
            if (num.isNotBlank()) {
                showLoadingDialog()
                val groupBuying = intent.extras!!.getString("groupBuying")
                val bargainId = intent.extras!!.getInt("bargainId")
                viewModel.updateCheckout("credit", num, groupBuying, bargainId)
            } else {
                findViewById<EditText>(R.id.balance_et_num).error = getString(R.string.input_points)
                findViewById<EditText>(R.id.balance_et_num).requestFocus()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            dismissLoadingDialog()
            // On success the whole CheckoutBean is serialized with Gson, so the caller can rebuild
            // it from the "update" extra after RESULT_OK.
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
                toastShort(this, it.message)
            }
        })
    }

}
