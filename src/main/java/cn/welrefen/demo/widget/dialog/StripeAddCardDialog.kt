/*
 * Centered dialog that collects a card number, CVC, expiry date and a save checkbox, then builds a
 * Stripe Card and hands it to the accept listener. Fields are checked in a fixed order: expiry
 * first, then number, then CVC. The first failed check shows a short toast and leaves the dialog
 * open. The cancel button only dismisses.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.CheckBox

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

import com.stripe.android.model.Card
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.ExpiryDateEditText
import com.stripe.android.view.StripeEditText

class StripeAddCardDialog(context: Context) : AbstractCenterDialog(context) {

    /**
     * Receives the built card and whether the save box was checked.
     */
    private var listener: ((Card, Boolean) -> Unit)? = null

    fun setOnAcceptListener(listener: (Card, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<Button>(R.id.d_add_credit_btn_ok).setOnClickListener {
            addCreditCard()
        }

        findViewById<Button>(R.id.d_add_credit_btn_cancel).setOnClickListener {
            this@StripeAddCardDialog.dismiss()
        }
    }

    private fun addCreditCard() {
        val number = findViewById<CardNumberEditText>(R.id.d_add_credit_et_number).text.toString()
        val cvc = findViewById<StripeEditText>(R.id.d_add_credit_et_cvc).text.toString()
        val isSave = findViewById<CheckBox>(R.id.d_add_credit_ck_save).isChecked

        //日期选择框
        val isDate = findViewById<ExpiryDateEditText>(R.id.d_add_credit_et_date).validDateFields != null
        // A non-null validDateFields is read as the month at index 0 and the year at index 1.
        if (isDate) {
            val date = findViewById<ExpiryDateEditText>(R.id.d_add_credit_et_date).validDateFields!!
            val month = date[0]
            val year = date[1]

            //校验cart
            if (number.isBlank()) {
                // isBlank also rejects input made only of whitespace.
                toastShort(context, "卡号空")
                return
            }
            if (cvc.isBlank()) {
                toastShort(context, "校验空")
                return
            }
            // The Card is built from the raw number and CVC strings plus the parsed month and
            // year.
            val card = Card(number, month, year, cvc)


            // The dialog closes after a successful build, whether or not a listener was set.
            listener?.invoke(card, isSave)
            this.dismiss()


        } else {
            toastShort(context, "日期空")
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_strip_add_card
    }
}
