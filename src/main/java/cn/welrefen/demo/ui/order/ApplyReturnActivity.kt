/*
 * Screen for filing an after-sale return on one order product. initView reads the product id and
 * purchased quantity from the intent extras and prefills the phone field. initListener then shows
 * that quantity and wires the stepper, reason picker and save button, so it relies on initView
 * having run first. The reason comes from the first reason the view model loads, or from the JSON
 * that ReturnReasonActivity returns. saveReturn checks the phone and reason before calling
 * createReturn, and the returnData observer either finishes the screen or toasts the server
 * message.
 */
package cn.welrefen.demo.ui.order

import android.content.Intent
import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.vm.ApplyReturnViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_apply_return.*

/**
 * 申请售后页面
 */
class ApplyReturnActivity : ArchActivity<ApplyReturnViewModel>() {
    // Both stay 0 when the intent has no extras.
    private var orderProductId = 0
    // Upper bound for the stepper. With 0, the display starts at "0" and neither button changes
    // it, because 0 < 0 and 0 > 1 are both false.
    private var maxQuantity = 0
    // Stays null until a reason is loaded or picked, and saveReturn refuses to submit while it is
    // null.
    internal var reasonId: Int? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.apply_return)
        // With no extras, the ids stay 0 and the phone field is not prefilled.
        intent.extras ?: return
        orderProductId = intent.extras!!.getInt("orderProductId")
        maxQuantity = intent.extras!!.getInt("quantity")
        // A missing logged-in account gives a null phone, which leaves the field blank.
        val accountBean = DBHelper.getRoom().accountDao().loginUser
        apply_return_et_phone.setText(accountBean?.phone)
    }

    override fun initListener() {
        apply_return_tv_minus.setOnClickListener { editQuantity(false) }
        apply_return_tv_plus.setOnClickListener { editQuantity(true) }

        // The count starts at the full purchased quantity, so the user steps it down.
        apply_return_tv_quantity.text = maxQuantity.toString()
        apply_return_ll_reason.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 100 is checked again in the callback. The "result" extra holds a
                // ReasonsBean as JSON, which replaces the default reason.
                ActivityResultTools(this@ApplyReturnActivity).startForResult(
                        Intent(this@ApplyReturnActivity, ReturnReasonActivity::class.java),
                        100,
                        object : ActivityResultFragment.OnResult {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                if (requestCode == 100 && data != null && data.extras != null) {
                                    val resultString = data.extras!!.getString("result")
                                    val reason =
                                            Gson().fromJson(resultString, ReturnReasonBean.ReasonsBean::class.java)
                                    apply_return_tv_reason.text = reason.name
                                    reasonId = reason.return_reason_id
                                }
                            }
                        })
            }
        })

        apply_return_btn_save.setOnClickListener { saveReturn() }
    }

    override fun initLiveDate() {
        // The reason request and the loading dialog start together, and both observers below
        // dismiss the dialog.
        viewModel.getReason()
        showLoadingDialog()
        viewModel.returnData.observe(this, {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, R.string.commit_success)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })

        viewModel.reasonData.observe(this, {
            dismissLoadingDialog()
            // Only a non-empty list sets a default, so reasonId can stay null and saveReturn will
            // then ask the user to pick a reason.
            if (it.errorCode == HttpCode.SUCCESS.code && it.reasons.isNotEmpty()) {
                apply_return_tv_reason.text = it.reasons[0].name
                reasonId = it.reasons[0].return_reason_id
            }
        })
    }

    override fun setContentLayout(): Int = R.layout.activity_apply_return

    // Reads the current count back from the text view, then clamps it to 1..maxQuantity. For
    // example, with max 3, a plus at 3 stays 3 and a minus at 1 stays 1.
    private fun editQuantity(isAdd: Boolean) {
        var quantity = Integer.parseInt(apply_return_tv_quantity.text.toString())
        if (isAdd) {
            quantity = if (quantity < maxQuantity) quantity + 1 else quantity
        } else {
            quantity = if (quantity > 1) quantity - 1 else quantity
        }
        apply_return_tv_quantity.text = quantity.toString()
    }

    // Checks the phone before the reason, so a blank phone is reported first. The switch is sent
    // as 1 or 0.
    private fun saveReturn() {
        val phone = apply_return_et_phone.text.toString()
        val opened = if (apply_return_switch.isChecked) 1 else 0
        val quantity = Integer.parseInt(apply_return_tv_quantity.text.toString())
        val desc = apply_return_et_desc.text.toString()
        if (phone.isBlank()) {
            apply_return_et_phone.error = getString(R.string.phone_required)
            apply_return_et_phone.requestFocus()
            return
        }
        if (reasonId == null) {
            toastShort(this, R.string.please_select_return_reason)
            return
        }
        // reasonId is non-null after the check above. The loading dialog is closed by the
        // returnData observer.
        viewModel.createReturn(orderProductId, phone, opened, quantity, reasonId!!, desc)
        showLoadingDialog()
    }
}
