/*
 * Collects a withdrawal request from five text fields. It checks locally that the amount is a
 * positive number and that the account name, bank account and opening bank are filled in, then
 * hands all five values to the view model. The withdrawsData result is observed once in initView,
 * and every result is toasted. Only a success code posts an amount-update event on RxBus, returns
 * RESULT_OK to the caller and closes the screen.
 */
package cn.welrefen.demo.ui.distribution

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.distribution.vm.CashWithdrawalViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 提现
 */
class CashWithdrawalActivity : ArchActivity<CashWithdrawalViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_cash_withdrawal
    }

    override fun initView() {
        immersiveStyle()
        this.showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.cash_withdrawal)

        this.findViewById<TextView>(R.id.submission_btn).setOnClickListener {
            commitData()
        }
        viewModel.withdrawsData.observe(this, Observer {
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                RxBus.post(RxEvents.UpdateAmount())
                this.setResult(Activity.RESULT_OK)
                this.finish()
            }
        })
    }

    private fun commitData() {
        val withdrawalAmount = findViewById<EditText>(R.id.cash_withdrawal_amount_et).text.toString()
        val accountName = findViewById<EditText>(R.id.account_name_et).text.toString()
        val bankAccount = findViewById<EditText>(R.id.bank_account_et).text.toString()
        val openingBank = findViewById<EditText>(R.id.opening_bank_et).text.toString()
        // Remarks are the only field not checked, so they may be sent empty.
        val remarks = findViewById<EditText>(R.id.remarks_et).text.toString()

        if (withdrawalAmount.isBlank()) {
            toastShort(this, this.getString(R.string.commit_money_tip))
            return
        }
        // A non-numeric amount such as "abc" parses to null, falls back to 0.0 and is rejected
        // here, as are "0" and "-5", while "12.5" passes. The raw text, not the parsed number, is
        // what gets sent.
        if ((withdrawalAmount.toDoubleOrNull() ?: 0.0) <= 0) {
            toastShort(this, this.getString(R.string.commit_money_zoo_tip))
            return
        }
        if (accountName.isBlank()) {
            toastShort(this, this.getString(R.string.account_tip))
            return
        }
        if (bankAccount.isBlank()) {
            toastShort(this, this.getString(R.string.bank_account_tip))
            return
        }
        if (openingBank.isBlank()) {
            toastShort(this, this.getString(R.string.account_bank))
            return
        }
        viewModel.getWithdraws(withdrawalAmount, bankAccount, openingBank, accountName, remarks)
    }
}
