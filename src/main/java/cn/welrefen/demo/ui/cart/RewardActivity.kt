/*
 * Lets the user spend reward points at checkout. It shows the points the caller passed in, sends
 * the entered amount to updateCheckout with the type "reward", and handles the reply in
 * checkoutData. Success returns the updated checkout as JSON under "update" with RESULT_OK and
 * closes the screen, and failure shows the server message.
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

class RewardActivity : ArchActivity<RewardViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_reward
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.rewards)

        if (intent.extras == null) return
        val maximum = intent.extras!!.getInt("max")
        val reward = intent.extras!!.getInt("valid")
        // Both numbers come from getInt, so a missing key shows 0; with valid 120 and max 50 the
        // label reads the total_reward text and 120, a comma, then the valid_score text and 50.
        val total = getString(R.string.total_reward) + reward + ", " +
                getString(R.string.valid_score) + maximum
        findViewById<TextView>(R.id.reward_tv_total).text = total
    }

    override fun initListener() {
        findViewById<Button>(R.id.reward_btn_ok).setOnClickListener {
            val score = findViewById<EditText>(R.id.reward_et_score).text.toString()
            // Non-blank text is sent as typed, without comparing it to the max extra shown above.
            if (score.isNotBlank()) {
                val groupBuying = intent.extras!!.getString("groupBuying")
                val bargainId = intent.extras!!.getInt("bargainId")
                viewModel.updateCheckout("reward", score, groupBuying, bargainId)
            } else {
                // UI 显示错误
                findViewById<EditText>(R.id.reward_et_score).error = getString(R.string.input_points)
                // 获取焦点
                findViewById<EditText>(R.id.reward_et_score).requestFocus()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            // Runs for both outcomes, so success and failure alike clear any loading dialog.
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                Intent().let { intent ->
                    Bundle().let { bundle ->
                        bundle.putString("update", Gson().toJson(it))
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        // finish comes after setResult so the caller receives the result data when
                        // this screen closes.
                        finish()
                    }
                }
            } else {
                toastShort(this, it.message)
            }
        })
    }

}
