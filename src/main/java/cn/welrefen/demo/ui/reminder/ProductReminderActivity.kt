/*
 * Subscribes the user to an arrival notice or a price reminder for one product. The "type" extra
 * picks the mode and the "id" extra gives the product. initView adapts the title, tip and price
 * row to the mode, observes the matching result, and fills in phone and email from the user info
 * request. Submitting runs commitData, which validates the fields and sends the request for that
 * mode.
 */
package cn.welrefen.demo.ui.reminder

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.reminder.vm.ProductReminderViewModel
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

class ProductReminderActivity : ArchActivity<ProductReminderViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_price_reminder
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        val id = intent?.extras?.getInt("id")
        val type = intent?.extras?.getBoolean("type")
        // true selects arrival-notice mode, which hides the price row because no target price is
        // needed. false selects price-reminder mode and shows it.
        if (type!!) {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.arrival_notice)
            findViewById<TextView>(R.id.top_tip).setText(R.string.arrival_notice_tip)
            findViewById<LinearLayout>(R.id.price_ll).setVisibility(View.GONE)
            viewModel.arrivalNoticeData.observe(this, Observer {
                toastShort(this, it!!.message)
                // Every result's message is toasted, but only a success code finishes the
                // activity, so a failed request leaves the filled form open.
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    finish()
                }
            })
        } else {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.price_reminder)
            findViewById<TextView>(R.id.top_tip).setText(R.string.price_reminder_tip)
            findViewById<LinearLayout>(R.id.price_ll).setVisibility(View.VISIBLE)
            viewModel.piceReminderData.observe(this, Observer {
                toastShort(this, it!!.message)
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    finish()
                }
            })
        }
        findViewById<TextView>(R.id.reminder_submission_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                commitData(id!!, type)
            }
        })
        // The request goes out before the observer below is attached. This still works because
        // LiveData hands a new observer its latest value once the activity is active.
        viewModel.getUserInfo()
        LogUtil.i("PersonalNewFragment:" , "akjsd")
        viewModel.userInfoData.observe(this, Observer {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                findViewById<EditText>(R.id.phone_et).setText(it.telephone)
                findViewById<EditText>(R.id.mail_et).setText(it.email)
            } else {
                toastShort(this, it.message)
            }
        });
    }

    /**
     * Checks the form for the chosen mode in a fixed order. The first failing check shows its
     * toast and returns without any request.
     */
    private fun commitData(id: Int, type: Boolean) {
        val phoneNumber = findViewById<EditText>(R.id.phone_et).text.toString()
        val mailNumber = findViewById<EditText>(R.id.mail_et).text.toString()
        if (type!!) {
            if (phoneNumber.isNullOrBlank()) {
                toastShort(this, getString(R.string.input_telephone))
                return
            }
            if (mailNumber.isNullOrBlank()) {
                toastShort(this, getString(R.string.email_required))
                return
            }
            viewModel.arrivalNotice(id, mailNumber, phoneNumber)
        } else {
            val money = findViewById<EditText>(R.id.little_price).text.toString()
            // toIntOrNull rejects text such as "abc", "12.5" or a value beyond Int range, so toInt
            // below cannot throw.
            if (money.isNullOrBlank() || money.toIntOrNull() == null) {
                toastShort(this, getString(R.string.little_price_tip))
                return
            }
            var moneyZoo = money.toInt()
            // Parsing accepts "0" or "-5", but such prices are refused here.
            if (moneyZoo <= 0) {
                toastShort(this, getString(R.string.commit_money_zoo_tip))
                return
            }
            if (phoneNumber.isNullOrBlank()) {
                toastShort(this, getString(R.string.input_telephone))
                return
            }
            if (mailNumber.isNullOrBlank()) {
                toastShort(this, getString(R.string.email_required))
                return
            }
            // Price mode needs a positive whole price plus phone and email. These are checked in
            // that order before the reminder is created.
            viewModel.createReminder(id, mailNumber, phoneNumber, money.toInt())
        }
    }


}
